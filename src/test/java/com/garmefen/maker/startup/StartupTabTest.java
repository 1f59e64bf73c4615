/*
 * Opens the home page's startup tab and works through its project rows: a like by tapping, a vote
 * made twice, and a share through the arc menu that a long press opens. Each test must call
 * openTab first, because it sets the tab field that arc() reads.
 */
package com.garmefen.maker.startup;

import static com.garmefen.maker.startup.Startup.row;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.fragment.StartupPageFrament;
import com.garmefen.maker.holder.StartupViewHolder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h2000dp")
public class StartupTabTest extends AppTestCase {

    private StartupPageFrament tab;

    private RecyclerView openTab() {
        Startup.loginXiaoMing(prefs());
        HomePageActivity home = start(HomePageActivity.class);
        home.switchTab(3);
        idle();
        tab = (StartupPageFrament) home.getCurrentFragment();
        RecyclerView list = tab.getView().findViewById(R.id.item_frament_startup_recommend_xrv);
        // Needs both more than 3 items and a bound StartupViewHolder at position 4, so that rows 2
        // and 3 used below are in place.
        waitFor(() -> list.getAdapter().getItemCount() > 3 && row(list, 4) instanceof StartupViewHolder);
        return list;
    }

    /** Long-presses a row and lets go over one of the arc menu's icons. */
    private void arc(StartupViewHolder row, int icon) {
        row.ll_parent.performLongClick();
        later(300);
        View v = tab.getActivity().findViewById(icon);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The release goes straight to the fragment's handleTouchEvent at the icon's centre in
        // screen coordinates: an icon at (100, 300) sized 60×40 is released at (130, 320); no down
        // or move event is sent.
        tab.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        later(300);
    }

    @Test
    public void tabListsContestsAndProjectsToLikeVoteForAndShare() {
        RecyclerView list = openTab();
        RecyclerView contests = tab.getView().findViewById(R.id.rv_startup_head);
        assertEquals(2, contests.getAdapter().getItemCount());
        // 已审核项目按创建时间倒序
        StartupViewHolder newest = row(list, 2);
        assertEquals("乡村少儿美育公益课堂", newest.tvName.getText().toString());
        // The count reaches 2 with two stored likes for project 3, so one like was already stored
        // before this tap.
        newest.ll_like.performClick();
        waitFor(() -> "2".equals(newest.tv_startup_like.getText().toString()));
        assertEquals(2, kept("project_likes", "project_id", "3").size());

        StartupViewHolder books = row(list, 3);
        assertEquals("校园二手书循环平台", books.tvName.getText().toString());
        arc(books, R.id.imgVote);
        waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, kept("project_votes", "project_id", "1").size());
        // 同一项目再投一次
        arc(books, R.id.imgVote);
        waitFor(() -> "您已投过票".equals(ShadowToast.getTextOfLatestToast()));
        // The repeated vote adds no record: the count for project 1 stays at 2.
        assertEquals(2, kept("project_votes", "project_id", "1").size());

        arc(books, R.id.imgShare);
        // Waits for the dialog to show and to hold the WeChat (微信) option; with no WeChat
        // installed, choosing it gives the not-installed toast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Startup.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null);
        Startup.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}

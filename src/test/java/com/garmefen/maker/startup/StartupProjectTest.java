/*
 * Drives the startup-project screens as a logged-in user would, checking both the text on screen
 * and the records that kept(table, column, value) returns. Each test logs in, starts a screen,
 * polls with waitFor until rows or texts have loaded, clicks a view, and takes the screen that
 * click started with next(). Row positions come from the seeded data, except in the audit test,
 * which finds rows by the project name they show.
 */
package com.garmefen.maker.startup;

import static com.garmefen.maker.messages.Screens.next;
import static com.garmefen.maker.startup.Startup.row;
import static com.garmefen.maker.startup.Startup.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.GalleryActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.IntentionalPersonActivity;
import com.garmefen.maker.activity.MyProjectActivity;
import com.garmefen.maker.activity.StartupProjectDetailActivity;
import com.garmefen.maker.fragment.StartupPageFrament;
import com.garmefen.maker.holder.IntenionalPersonViewHolder;
import com.garmefen.maker.holder.StartupProjectDetailImgViewHolder;
import com.garmefen.maker.holder.StartupProjectViewHolder;
import com.garmefen.maker.holder.StartupViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The very tall screen lets a list lay out many rows at once, so positions such as 4 get a bound
 * view holder without any scrolling.
 */
@Config(qualifiers = "h2000dp")
public class StartupProjectTest extends AppTestCase {

    /**
     * The result is cast to TextView, so an id whose view is of another type fails with
     * ClassCastException.
     */
    private static TextView view(StartupProjectDetailActivity a, int id) {
        return a.findViewById(id);
    }

    /** The row showing this project name (the other tests of the class may have deleted rows before it). */
    private static StartupProjectViewHolder holder(RecyclerView list, String name) {
        // Null when no row shows the name, which the waitFor in the audit test reads as not loaded
        // yet.
        View v = find(list, name);
        return v == null ? null : (StartupProjectViewHolder) list.findContainingViewHolder(v);
    }

    @Test
    public void projectDetailFromTheTabTakesALikeAndAnIntentionToJoin() {
        Startup.loginXiaoMing(prefs());
        HomePageActivity home = start(HomePageActivity.class);
        // Tab 3 is the one whose fragment is a StartupPageFrament, and idle() comes before
        // getCurrentFragment so that the switch has been carried out.
        home.switchTab(3);
        idle();
        StartupPageFrament tab = (StartupPageFrament) home.getCurrentFragment();
        RecyclerView list = tab.getView().findViewById(R.id.item_frament_startup_recommend_xrv);
        // Polled rather than read once, because position 4 is empty or holds another holder type
        // until the recommended projects have loaded.
        waitFor(() -> row(list, 4) instanceof StartupViewHolder);
        ((StartupViewHolder) row(list, 4)).ll_parent.performClick();
        StartupProjectDetailActivity detail = next(home, StartupProjectDetailActivity.class);
        // The project name shows that the detail for project id 2 has loaded; before anyone joins,
        // the participation line says no one intends to take part.
        waitFor(() -> "智慧农业大棚监测系统".equals(view(detail, R.id.startup_project_detail_name_tv).getText().toString()));
        assertEquals("（共有0人有意向参与）", view(detail, R.id.startup_project_detail_title_participation_tv).getText().toString());

        // Liking moves the count text to 1 and leaves exactly one like record for project 2.
        detail.findViewById(R.id.llLike).performClick();
        waitFor(() -> "1".equals(view(detail, R.id.tvLikeNum).getText().toString()));
        assertEquals(1, kept("project_likes", "project_id", "2").size());

        TextView join = view(detail, R.id.startup_project_detail_participation_btn_tv);
        // Joining asks for confirmation first; the OK button (确定) is found by its text in the
        // latest dialog's window.
        join.performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Once joined, the button reads 已参与 (joined) and is disabled, and the stored intention for
        // project 2 has pi_type "1".
        waitFor(() -> "已参与".equals(join.getText().toString()));
        assertFalse(join.isEnabled());
        assertEquals("1", kept("project_intentions", "p_id", "2").get(0).get("pi_type").getAsString());
    }

    @Test
    public void myProjectsDeleteOneAndShowWhoIsInterestedInAnother() {
        Startup.loginXiaoMing(prefs());
        MyProjectActivity mine = start(MyProjectActivity.class);
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        // Waiting for position 3 makes sure the rows after the draft at position 1 are also in
        // place.
        waitFor(() -> row(list, 3) instanceof StartupProjectViewHolder);
        StartupProjectViewHolder draft = row(list, 1);
        assertEquals("AI简历助手", draft.tvName.getText().toString());

        // Item 0 of the action menu carries a custom action view; clicking it before the row click
        // and tvDeleteMsg is what leads to the deletion of project 4 that is checked below.
        View menu = ((ActionMenuView) mine.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView();
        menu.performClick();
        draft.ll.performClick();
        mine.findViewById(R.id.tvDeleteMsg).performClick();
        waitFor(() -> kept("projects", "project_id", "4").isEmpty());
        // Project 4 must first be gone from the stored records, and then the adapter must have
        // shrunk to 4 items.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // After a second click on the same action view, a row click opens the detail screen, which
        // next() requires.
        menu.performClick();
        StartupProjectViewHolder left = row(list, 1);
        left.ll.performClick();
        StartupProjectDetailActivity detail = next(mine, StartupProjectDetailActivity.class);
        TextView intents = view(detail, R.id.tvCheckIntents);
        // The owner's view of the project shows how many people want to join (1 here) and hides
        // the voting layout.
        waitFor(() -> "查看有意向的人(1)".equals(intents.getText().toString()));
        assertTrue(detail.findViewById(R.id.layoutVote).getVisibility() == View.GONE);
        intents.performClick();
        IntentionalPersonActivity people = next(detail, IntentionalPersonActivity.class);
        RecyclerView rows = people.findViewById(R.id.mRecyclerView);
        // The first person row is at position 1.
        waitFor(() -> row(rows, 1) instanceof IntenionalPersonViewHolder);
        assertEquals("王芳", ((IntenionalPersonViewHolder) row(rows, 1)).tv_intentionperson.getText().toString());
    }

    @Test
    public void myProjectsShowTheAuditStateAndAnApprovedOneCanBeShared() {
        Startup.loginXiaoMing(prefs());
        MyProjectActivity mine = start(MyProjectActivity.class);
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        // The wait is on the under-review row, the last one checked; both rows are then read by
        // name.
        waitFor(() -> holder(list, "校园跑腿互助") != null);
        StartupProjectViewHolder books = holder(list, "校园二手书循环平台");
        StartupProjectViewHolder errands = holder(list, "校园跑腿互助");
        // 已通过 means approved and 审核中 means under review.
        assertEquals("已通过", books.tvStatus.getText().toString());
        assertEquals("审核中", errands.tvStatus.getText().toString());

        View menu = ((ActionMenuView) mine.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView();
        menu.performClick();
        // With the action view clicked, a row under review is refused with a toast saying projects
        // under review cannot be edited.
        errands.ll.performClick();
        assertEquals("审核中项目不可进行编辑操作", ShadowToast.getTextOfLatestToast());
        // A second click, then the approved row opens its detail; its holder is found again by
        // name rather than reusing books.
        menu.performClick();
        holder(list, "校园二手书循环平台").ll.performClick();
        StartupProjectDetailActivity detail = next(mine, StartupProjectDetailActivity.class);
        // The menu is read only after the status says the review passed; its first item must be
        // Share (分享).
        waitFor(() -> "项目审核通过".equals(view(detail, R.id.tvStatus).getText().toString()));
        Menu share = ((ActionMenuView) detail.findViewById(R.id.action_menu_view)).getMenu();
        assertEquals("分享", share.getItem(0).getTitle().toString());
    }

    @Test
    public void tappingAProjectsPictureOpensTheGallery() {
        Startup.loginXiaoMing(prefs());
        // Built directly with STARTUP_LIST_TYPE "2" instead of being reached from a list; it still
        // loads a project that has pictures.
        StartupProjectDetailActivity detail = Robolectric.buildActivity(StartupProjectDetailActivity.class,
                new Intent().putExtra("STARTUP_LIST_TYPE", "2")).setup().get();
        RecyclerView pics = detail.findViewById(R.id.mRecyclerViewPic);
        waitFor(() -> row(pics, 0) != null);
        ((StartupProjectDetailImgViewHolder) row(pics, 0)).container.performClick();
        GalleryActivity gallery = next(detail, GalleryActivity.class);
        // The gallery opens on the tapped picture: 1/2 means the first of two.
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.tvDots)).getText().toString());
    }
}

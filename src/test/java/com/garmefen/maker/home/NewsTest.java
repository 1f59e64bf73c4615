/*
 * Tests the school news and notice lists, the news detail with its like, share and comment
 * buttons, and the comment list and thread screens. Screens are reached by clicking a row or
 * button and then starting the intent that click queued, through next. count leaves out
 * XRecyclerView's header and footer, so the numbers are real items. badge reads the second child
 * of the target's FrameLayout parent, where the count sits once one is shown.
 */
package com.garmefen.maker.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.CampusNoticeDetailActivity;
import com.garmefen.maker.activity.CommentDetailActivity;
import com.garmefen.maker.activity.CommentListActivity;
import com.garmefen.maker.activity.NewsAndNoticesActivity;
import com.garmefen.maker.activity.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends HomeCase {

    /** The count BadgeView shows on the target, "" before it has one. */
    private static String badge(View target) {
        ViewGroup box = (ViewGroup) target.getParent();
        // Before any badge exists the parent is not a FrameLayout, or holds only the target, and
        // the result is "", so waits for "0" or "2" cannot pass early.
        return box instanceof FrameLayout && box.getChildCount() > 1 ? ((TextView) box.getChildAt(1)).getText().toString() : "";
    }

    /** The screen the last click opened, started with the intent the click sent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each call reads the next
        // start, and a wrong screen fails the test at once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    @Test
    public void schoolNewsAndNoticesPageToTheEnd() {
        // value 1 picks school 1, whose first tab lists 6 items.
        NewsAndNoticesActivity a = start(NewsAndNoticesActivity.class, extra("value", "1"));
        View list = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 6);
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> count(list) == 2);
        loadMore(list);
        waitFor(() -> text(list, "没有更多了") != null);
        assertEquals(3, count(list));

        click(list, "创业孵化基地入驻项目申报通知");
        CampusNoticeDetailActivity notice = next(a, CampusNoticeDetailActivity.class);
        // The notice detail shows the body text of the clicked notice.
        assertEquals("有意入驻的创业团队请于4月10日前提交申报材料。", ((TextView) notice.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void readLikeCommentAndShareNews() {
        loginXiaoMing();
        NewsAndNoticesActivity a = start(NewsAndNoticesActivity.class, extra("value", "1"));
        View list = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 6);
        click(list, "信息工程系学子获省级创新创业大赛一等奖");
        NewsDetailActivity d = next(a, NewsDetailActivity.class);
        View like = d.findViewById(R.id.imgLike);
        View comment = d.findViewById(R.id.imgComment);
        // The comment badge shows the 2 comments the news already has.
        waitFor(() -> "2".equals(badge(comment)));

        d.findViewById(R.id.imgShare).performClick();
        waitFor(() -> dialog() != null && text(dialog().getWindow().getDecorView(), "微信") != null);
        clickInDialog("微信");
        // Sharing to a client that isn't installed shows a toast and shares nothing.
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Like toggles: the first tap takes the count from 0 to 1, the second back to 0.
        like.performClick();
        waitFor(() -> "1".equals(badge(like)));
        like.performClick();
        waitFor(() -> "0".equals(badge(like)));

        d.findViewById(R.id.tvComment).performClick();
        clickInDialog("评论");
        // An empty comment is refused with a toast.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.tvComment).performClick();
        ((EditText) dialog().findViewById(R.id.edComment)).setText("一起去看看");
        clickInDialog("评论");
        // A sent comment raises the badge from 2 to 3.
        waitFor(() -> "3".equals(badge(comment)));

        comment.performClick();
        CommentListActivity comments = next(d, CommentListActivity.class);
        View rows = comments.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 2);
        // The new comment is in the comment list.
        assertNotNull(text(rows, "一起去看看"));
    }

    @Test
    public void replyInACommentThread() {
        loginXiaoMing();
        NewsAndNoticesActivity a = start(NewsAndNoticesActivity.class, extra("value", "1"));
        View news = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(news) == 6);
        click(news, "我校举办2024年春季校园双选会");
        NewsDetailActivity d = next(a, NewsDetailActivity.class);
        d.findViewById(R.id.imgComment).performClick();
        CommentListActivity c = next(d, CommentListActivity.class);
        View rows = c.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) > 0);
        EditText box = c.findViewById(R.id.edComment);
        c.findViewById(R.id.tvSend).performClick();
        // Sending with an empty box is refused with a toast.
        assertEquals("输点东西吐槽一下吧~", ShadowToast.getTextOfLatestToast());

        // Tapping a reply makes the next sent text part of that thread; afterwards the thread's
        // link counts 5 comments.
        click(rows, "@阿伟 记得带简历。");
        box.setText("我也去");
        c.findViewById(R.id.tvSend).performClick();
        waitFor(() -> text(rows, "查看全部5条评论") != null);

        click(rows, "查看全部5条评论");
        // The thread is opened for a result, so its intent is read from the for-result queue.
        Intent open = shadowOf(c).getNextStartedActivityForResult().intent;
        CommentDetailActivity detail = start(CommentDetailActivity.class, open);
        View replies = detail.findViewById(R.id.mRecyclerView);
        // The thread lists its 5 replies; liking raises the like count to 2, sending adds a sixth
        // reply, and loading more then adds nothing.
        waitFor(() -> count(replies) == 5);
        detail.findViewById(R.id.imgLike).performClick();
        waitFor(() -> "2".equals(((TextView) detail.findViewById(R.id.tvLikeNum)).getText().toString()));
        ((EditText) detail.findViewById(R.id.edComment)).setText("到时见");
        detail.findViewById(R.id.btnSend).performClick();
        waitFor(() -> count(replies) == 6);
        loadMore(replies);
        assertEquals(6, count(replies));
    }

    @Test
    public void commentsPageToTheEnd() {
        loginXiaoMing();
        // Without a value extra the list shows a different set of 3 items.
        NewsAndNoticesActivity a = start(NewsAndNoticesActivity.class, new Intent());
        View news = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(news) == 3);
        click(news, "全国大学生创新创业大赛启动报名");
        NewsDetailActivity d = next(a, NewsDetailActivity.class);
        d.findViewById(R.id.imgComment).performClick();
        CommentListActivity c = next(d, CommentListActivity.class);
        View rows = c.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 1);
        // Adds comments 2 to 11 one at a time, waiting for each, so the list ends with 11 rows.
        for (int i = 2; i <= 11; i++) {
            ((EditText) c.findViewById(R.id.edComment)).setText("第" + i + "条");
            c.findViewById(R.id.tvSend).performClick();
            int n = i;
            waitFor(() -> count(rows) == n);
        }
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) rows).refresh();
        waitFor(() -> count(rows) == 10);
        loadMore(rows);
        // The wait accepts 11 or more so it passes once the page arrives; the assert below then
        // pins it to exactly 11.
        waitFor(() -> count(rows) >= 11);
        loadMore(rows);
        assertEquals(11, count(rows));
    }
}

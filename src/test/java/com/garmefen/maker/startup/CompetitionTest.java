/*
 * Robolectric tests walk a logged-in user through the contest screens: the home tab's contest
 * entry, the contest list, detail, voting list, ranking, comments and WeChat sharing, plus a
 * closed contest and a ranking opened without a contest. Most screens are reached by clicking
 * their control and taking the activity the previous one started through next. Asynchronous loads
 * are awaited with waitFor on what the views show. Besides the UI, tests count records through
 * kept and call CompetitionModel.vote directly to read the refusal a repeated or late vote gets.
 * Tests that need a user call Startup.loginXiaoMing on the prefs before opening any screen.
 */
package com.garmefen.maker.startup;

import static com.garmefen.maker.messages.Screens.next;
import static com.garmefen.maker.startup.Startup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.CompetitionCommentListActivity;
import com.garmefen.maker.activity.CompetitionDetailActivity;
import com.garmefen.maker.activity.CompetitionListActivity;
import com.garmefen.maker.activity.CompetitionRankingListActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.MyLeaveMsgActivity;
import com.garmefen.maker.activity.VoteListActivity;
import com.garmefen.maker.fragment.StartupPageFrament;
import com.garmefen.maker.holder.CompetitionCommentViewHolder;
import com.garmefen.maker.holder.CompetitionViewHolder;
import com.garmefen.maker.holder.RankingViewHolder;
import com.garmefen.maker.holder.VoteViewHolder;
import com.garmefen.maker.model.CompetitionModel;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.view.AnFQNumEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A 2000dp-high screen lets each RecyclerView lay out more than its first row, so row(list, 1) and
 * later rows have holders to read.
 */
@Config(qualifiers = "h2000dp")
public class CompetitionTest extends AppTestCase {

    /**
     * Casts the found view to TextView, so an id that is missing or not a TextView fails the test
     * with an exception rather than an assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the voting list for contest ccId directly, with extras "value" set to the id and "tag"
     * set to false, and runs idle() so work posted during setup has run before the caller looks at
     * the screen.
     */
    private static VoteListActivity voting(String ccId) {
        Intent i = new Intent().putExtra("value", ccId).putExtra("tag", false);
        VoteListActivity a = Robolectric.buildActivity(VoteListActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** The refusal a second request gets from the stand-in, through the app's own model. */
    private static String refusal(String ccId, String applyId) {
        // A one-element array because the lambdas can only write to an effectively final variable;
        // success stores "" and an error stores its message, so waitFor ends on either outcome and
        // an empty result means the vote was accepted.
        String[] answer = new String[1];
        new CompetitionModel().vote(ccId, applyId).subscribe(ok -> answer[0] = "", e -> answer[0] = e.getMessage());
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void contestFromTheTabToItsDetailVotingAndRanking() {
        Startup.loginXiaoMing(prefs());
        HomePageActivity home = start(HomePageActivity.class);
        // Tab index 3 is the fourth tab, whose fragment is StartupPageFrament; the cast below
        // fails if another fragment is current.
        home.switchTab(3);
        idle();
        StartupPageFrament tab = (StartupPageFrament) home.getCurrentFragment();
        // The contest entry is only in the view once the fragment has loaded, so clicking before
        // this would hit a null view.
        waitFor(() -> tab.getView().findViewById(R.id.layoutCompetition) != null);
        tab.getView().findViewById(R.id.layoutCompetition).performClick();
        CompetitionListActivity contests = next(home, CompetitionListActivity.class);
        RecyclerView list = contests.findViewById(R.id.mRecyclerView);
        // Waiting for the second row ensures both rows have been bound before either is read.
        waitFor(() -> row(list, 1) instanceof CompetitionViewHolder);
        CompetitionViewHolder first = row(list, 0);
        assertEquals("第五届“创课杯”大学生创新创业大赛", first.tvName.getText().toString());
        assertEquals("已结束", ((CompetitionViewHolder) row(list, 1)).tvStatus.getText().toString());

        first.itemLayout.performClick();
        CompetitionDetailActivity detail = next(contests, CompetitionDetailActivity.class);
        // The join count is the last text the detail fills in, so once it reads one project the
        // data has arrived and the vote button is ready.
        waitFor(() -> text(detail, R.id.tvJoinNum).equals("已有项目：1"));
        detail.findViewById(R.id.btnVote).performClick();
        VoteListActivity vote = next(detail, VoteListActivity.class);
        RecyclerView entries = vote.findViewById(R.id.mRecyclerView);
        waitFor(() -> row(entries, 0) instanceof VoteViewHolder);
        assertEquals("第五届“创课杯”网络人气投票", text(vote, R.id.tvName));
        VoteViewHolder farm = row(entries, 0);
        assertEquals("1", farm.tvVoteNum.getText().toString());
        farm.btnVote.performClick();
        // Waiting on the button text ensures the vote request finished; the count moves from 1 to
        // 2, and two stored votes for apply 1 mean one was already there before this click.
        waitFor(() -> "已投".equals(farm.btnVote.getText().toString()));
        assertEquals("2", farm.tvVoteNum.getText().toString());
        assertEquals(2, kept("contest_votes", "apply_id", "1").size());
        // 每人每个作品一票
        assertEquals("您已投过票", refusal("1", "1"));
        // The refused second vote must leave the stored count at 2.
        assertEquals(2, kept("contest_votes", "apply_id", "1").size());

        vote.findViewById(R.id.layoutRankingList).performClick();
        CompetitionRankingListActivity ranking = next(vote, CompetitionRankingListActivity.class);
        // The RecyclerView is checked for null first because the ranking layout may not be set up
        // yet, and row would then throw.
        waitFor(() -> ranking.findViewById(R.id.mRecyclerView) != null
                && row((RecyclerView) ranking.findViewById(R.id.mRecyclerView), 0) instanceof RankingViewHolder);
        RankingViewHolder top = row((RecyclerView) ranking.findViewById(R.id.mRecyclerView), 0);
        assertEquals("智慧农业大棚监测系统", top.tvName.getText().toString());
        assertEquals("2", top.tvTickNum.getText().toString());
    }

    @Test
    public void leavingACommentAddsItToTheContestsComments() {
        Startup.loginXiaoMing(prefs());
        VoteListActivity vote = voting("1");
        // Waiting for the title ensures the activity has loaded before its action menu item is
        // clicked.
        waitFor(() -> "第五届“创课杯”网络人气投票".equals(text(vote, R.id.tvName)));
        ((ActionMenuView) vote.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView().performClick();
        CompetitionCommentListActivity comments = next(vote, CompetitionCommentListActivity.class);
        RecyclerView list = comments.findViewById(R.id.mRecyclerView);
        waitFor(() -> row(list, 0) instanceof CompetitionCommentViewHolder);
        assertEquals("大棚监测很实用，支持！", ((CompetitionCommentViewHolder) row(list, 0)).tvContent.getText().toString());

        comments.findViewById(R.id.btnSubmit).performClick();
        MyLeaveMsgActivity leave = next(comments, MyLeaveMsgActivity.class);
        // The submit button stays disabled while the text is empty and is enabled once text is
        // typed.
        assertFalse(leave.findViewById(R.id.btnSubmitMsg).isEnabled());
        ((AnFQNumEditText) leave.findViewById(R.id.anetDemo)).getEditText().setText("期待决赛！");
        assertTrue(leave.findViewById(R.id.btnSubmitMsg).isEnabled());
        leave.findViewById(R.id.btnSubmitMsg).performClick();
        waitFor(leave::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());
        // Robolectric does not deliver the result on its own, so the RESULT_OK is fed back to the
        // comment list with the intent that started the message screen, which makes it reload.
        shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The new comment appears as the first row, and two stored comments for contest 1 mean one
        // existed before.
        waitFor(() -> "期待决赛！".equals(((CompetitionCommentViewHolder) row(list, 0)).tvContent.getText().toString()));
        assertEquals("李明", ((CompetitionCommentViewHolder) row(list, 0)).tvName.getText().toString());
        assertEquals(2, kept("contest_comments", "cc_id", "1").size());
    }

    @Test
    public void aContestSharedToWechatIsReportedBack() {
        Startup.loginXiaoMing(prefs());
        // 同意过隐私条款，启动时各 SDK 已初始化；本机装有微信
        MyApplication.getInstance().initSDK();
        // Registering a package named com.tencent.mm with the shadow package manager makes the app
        // see WeChat as installed, so the share dialog offers it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        VoteListActivity vote = voting("1");
        waitFor(() -> "第五届“创课杯”网络人气投票".equals(text(vote, R.id.tvName)));
        vote.findViewById(R.id.layoutShare).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Startup.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null);
        Startup.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").performClick();
        // The success toast is shown by the click itself, while the share record is written later,
        // hence the waitFor that follows.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !kept("startup_shares", "cc_id", "1").isEmpty());
        assertEquals("2", kept("startup_shares", "cc_id", "1").get(0).get("share_type").getAsString());
    }

    /** The ranking opened without a contest closes at once, with no loading dialog and no request. */
    @Test
    public void rankingWithoutAContestCloses() {
        // Built with no intent extras, so the activity has no contest id.
        CompetitionRankingListActivity ranking = Robolectric.buildActivity(CompetitionRankingListActivity.class).setup().get();
        assertTrue(ranking.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aClosedContestTakesNoVotes() {
        Startup.loginXiaoMing(prefs());
        // Contest 2 is closed: its entry shows a disabled vote button, and a direct vote through
        // the model is refused with nothing stored.
        VoteListActivity vote = voting("2");
        RecyclerView entries = vote.findViewById(R.id.mRecyclerView);
        waitFor(() -> row(entries, 0) instanceof VoteViewHolder);
        VoteViewHolder entry = row(entries, 0);
        assertEquals("乡村少儿美育公益课堂", entry.tvName.getText().toString());
        assertFalse(entry.btnVote.isEnabled());
        assertEquals("投票已结束", refusal("2", "2"));
        assertTrue(kept("contest_votes", "apply_id", "2").isEmpty());
    }
}

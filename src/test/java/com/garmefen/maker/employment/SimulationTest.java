/*
 * Drives the mock-interview screens through Robolectric on a screen 2000dp tall. Each test logs in
 * a seed student, starts a screen, clicks views by the text they show, and checks what the click
 * started. next yields the started intent, so its extras can be checked, and follow yields the
 * started screen itself. waitFor polls until an asynchronous load has drawn the awaited text or
 * queued a start. The tests expect student 10001 to have the simulation open, so its flows go on,
 * while 10002's flows turn to the privacy settings.
 */
package com.garmefen.maker.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.DeliveringResumesActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.PrivacySettingActivity;
import com.garmefen.maker.activity.SearchJobActivity;
import com.garmefen.maker.activity.SimulationApplyJobActivity;
import com.garmefen.maker.activity.SimulationDetailActivity;
import com.garmefen.maker.activity.SimulationEntryActivity;
import com.garmefen.maker.activity.SimulationRecordActivity;
import com.garmefen.maker.activity.SimulationRecruitActivity;
import com.garmefen.maker.activity.SimulationTypeActivity;
import com.garmefen.maker.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;


/**
 * Sets the screen height to 2000dp, so long lists lay out more rows before any scroll is needed.
 */
@Config(qualifiers = "h2000dp")
public class SimulationTest extends JobTestCase {

    /** Clicks a drawer entry of the home page; the screen opens once the drawer has closed. */
    private static void drawer(HomePageActivity home, String entry) {
        click(home.findViewById(R.id.mRecyclerView), entry);
        // idleFor moves the main looper's clock forward 500 ms and runs what was posted within
        // that time; without it the following check would still see no started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void drawerEntersSimulationThroughThePrivacyCheck() {
        login("10001");
        HomePageActivity home = start(HomePageActivity.class);
        // The delivered-resumes entry is opened first, so the simulation entry is reached on a
        // second pass through the drawer.
        drawer(home, "已投递简历");
        next(home, DeliveringResumesActivity.class);
        drawer(home, "模拟面试");
        // The simulation screen is started only after the privacy check answers, so the test polls
        // until a start is queued instead of reading it at once.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        SimulationEntryActivity entry = follow(home, SimulationEntryActivity.class);
        click(entry, "我是求职者");
        // The job-seeker choice opens a web page whose URL carries the student id and token as
        // query parameters; endsWith keeps the check independent of the host part.
        assertTrue(next(entry, WebViewActivity.class).getStringExtra("URL").endsWith(
                "/index.php/Mobile/Simulation/job_wanted_list?student_id=10001&token=a3f1c9e07b2d4e58"));
    }

    @Test
    public void simulationNotOpenLeadsToThePrivacySettings() {
        login("10002");
        HomePageActivity home = start(HomePageActivity.class);
        // For student 10002 the drawer entry shows a dialog asking whether to go to the privacy
        // settings, and no simulation screen starts.
        drawer(home, "模拟面试");
        waitFor(() -> find(dialog(), "是否前往隐私设置") != null);
        click(dialog(), "确定");
        next(home, PrivacySettingActivity.class);

        // The type screen makes its own check: 模拟求职 there shows a different dialog, whose 前往开启
        // button also leads to the privacy settings.
        SimulationTypeActivity type = start(SimulationTypeActivity.class);
        click(type, "模拟求职");
        waitFor(() -> find(dialog(), "您当前未开启模拟简历，开启后可开始模拟面试哦~") != null);
        click(dialog(), "前往开启");
        next(type, PrivacySettingActivity.class);
    }

    @Test
    public void simulatedJobSeekingListsOnlySimulationJobs() {
        login("10001");
        SimulationTypeActivity type = start(SimulationTypeActivity.class);
        click(type, "模拟求职");
        // The apply screen starts only after an asynchronous answer, hence the poll before follow.
        waitFor(() -> shadowOf(type).peekNextStartedActivity() != null);
        SimulationApplyJobActivity apply = follow(type, SimulationApplyJobActivity.class);
        View menu = apply.findViewById(R.id.dropDownMenu);
        // The drop-down menu must list the simulation job and must not list the real UI designer
        // job, so it holds simulation jobs only.
        waitFor(() -> find(menu, "前端开发工程师（模拟招聘）") != null);
        assertFalse(texts(menu).contains("UI设计师"));
        ((ActionMenuView) apply.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView().performClick();
        // The first action-menu item opens job search, and the isSimulateMode extra must be true
        // there; the false default makes a missing extra fail the check.
        assertTrue(next(apply, SearchJobActivity.class).getBooleanExtra("isSimulateMode", false));
    }

    @Test
    public void simulatedRecruiterAccountIsMadeOnce() {
        login("10001");
        SimulationTypeActivity type = start(SimulationTypeActivity.class);
        click(type, "模拟招聘");
        SimulationRecruitActivity recruit = follow(type, SimulationRecruitActivity.class);
        TextView account = recruit.findViewById(R.id.tvAccount);
        // Before any account is generated, the account line is empty.
        assertTrue(account.getText().toString().isEmpty());
        click(recruit, "生成账号");
        // Generating fills the account line from the student id and disables the button, so a
        // second account can't be asked for from this screen.
        waitFor(() -> !account.getText().toString().isEmpty());
        assertEquals("账号：sl10001@example.com", account.getText().toString());
        assertFalse(recruit.findViewById(R.id.btnGenerateAccount).isEnabled());
        String password = ((TextView) recruit.findViewById(R.id.tvPassword)).getText().toString();

        // A fresh instance of the screen shows the same password and a disabled button, which
        // shows the account is kept and read back, not made again.
        SimulationRecruitActivity again = start(SimulationRecruitActivity.class);
        waitFor(() -> !((TextView) again.findViewById(R.id.tvAccount)).getText().toString().isEmpty());
        assertEquals(password, ((TextView) again.findViewById(R.id.tvPassword)).getText().toString());
        assertFalse(again.findViewById(R.id.btnGenerateAccount).isEnabled());
    }

    @Test
    public void simulationRecordsAndTheirEvaluations() {
        login("10001");
        SimulationRecordActivity records = start(SimulationRecordActivity.class);
        View list = records.findViewById(R.id.mRecyclerView);
        waitFor(() -> find(list, "面试时长：12分钟") != null);
        List<String> shown = texts(list);
        // The record of 8 minutes must be listed before the record of 12 minutes.
        assertTrue(shown.indexOf("面试时长：8分钟") < shown.indexOf("面试时长：12分钟"));
        click(list, "面试时长：12分钟");
        SimulationDetailActivity detail = follow(records, SimulationDetailActivity.class);
        // The detail loads asynchronously; 4分 is awaited because it appears only once the
        // evaluation has arrived.
        waitFor(() -> find(detail, "4分") != null);
        List<String> review = texts(detail.getWindow().getDecorView());
        // Passing review.toString() as the message prints every shown text when any expected one
        // is missing.
        assertTrue(review.toString(), review.containsAll(Arrays.asList("广州云启信息科技有限公司", "沟通顺畅", "准时守约", "评价：面试官很专业", "3分", "基础扎实")));
        click(detail, "前端开发工程师（模拟招聘）");
        // Tapping the job title opens its job detail with job id 6 in the value extra.
        assertEquals("6", next(detail, JobDetailActivity.class).getStringExtra("value"));

        // The records list is still live after the first detail opened, so the second record is
        // opened from the same view.
        click(list, "面试时长：8分钟");
        SimulationDetailActivity unrated = follow(records, SimulationDetailActivity.class);
        waitFor(() -> find(unrated, "8分钟") != null);
        // A record without evaluations hides both the student's and the company's comment blocks
        // entirely, as GONE rather than empty.
        assertEquals(View.GONE, unrated.findViewById(R.id.layoutStudentComment).getVisibility());
        assertEquals(View.GONE, unrated.findViewById(R.id.layoutEnterpriseComment).getVisibility());
    }
}

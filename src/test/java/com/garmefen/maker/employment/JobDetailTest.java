/*
 * Drives the job detail screen through its collect and apply flows and checks both the screen and
 * the kept backend rows. Collecting toggles the toolbar icon and a job collection, and applying
 * changes the bottom button to 已投递. The blocking cases (a repeat within seven days, a resume under
 * 90%, no login) show a dialog and record nothing.
 */
package com.garmefen.maker.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.MyResumeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class JobDetailTest extends JobTestCase {

    /** A job's detail as the job lists open it (value = job id), loaded. */
    private static JobDetailActivity detail(String jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("value", jobId);
        JobDetailActivity a = start(intent, JobDetailActivity.class);
        // The job name is filled only once the detail answer is shown, so an empty name means it
        // is still loading.
        waitFor(() -> !((TextView) a.findViewById(R.id.tvJobName)).getText().toString().isEmpty());
        return a;
    }

    private static String label(JobDetailActivity a) {
        return ((TextView) a.findViewById(R.id.bottom_btn_text_tv)).getText().toString();
    }

    /** The toolbar's collect menu. */
    private static View collect(JobDetailActivity a) {
        return ((ActionMenuView) a.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView();
    }

    private static int icon(JobDetailActivity a) {
        // Compares the drawable's source resource id, which the Robolectric shadow records,
        // because the images themselves can't be compared.
        return shadowOf(((ImageView) collect(a).findViewById(R.id.imgMenu)).getDrawable()).getCreatedFromResId();
    }

    private static List<JsonObject> applies(String studentId, String jobId) {
        List<JsonObject> list = kept("job_applies", "student_id", studentId);
        // Keeps only this job's applies of the student.
        list.removeIf(r -> !jobId.equals(r.get("job_id").getAsString()));
        return list;
    }

    @Test
    public void jobDetailCollectAndApply() {
        login("10001");
        JobDetailActivity a = detail("3");
        assertEquals("UI设计师", ((TextView) a.findViewById(R.id.tvJobName)).getText().toString());
        assertEquals("5000-8000", ((TextView) a.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("广州市-天河区", ((TextView) a.findViewById(R.id.tvLocation)).getText().toString());
        assertTrue(texts(a.findViewById(R.id.layoutTag)).contains("年终奖"));
        assertEquals("投递简历", label(a));
        assertEquals(R.drawable.ic_collection_white_normal, icon(a));

        collect(a).performClick();
        waitFor(() -> icon(a) == R.drawable.ic_collection_white_press);
        // Counts only job collections, since topic_id 3 may also belong to other collection types.
        assertEquals(1, kept("collections", "topic_id", "3").stream().filter(c -> "job".equals(c.get("type").getAsString())).count());

        click(a, "投递简历");
        waitFor(() -> "已投递".equals(label(a)));
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", applies("10001", "3").get(0).get("ja_status").getAsString());

        // 再开详情：已收藏、已投递；再点收藏即取消
        JobDetailActivity again = detail("3");
        waitFor(() -> icon(again) == R.drawable.ic_collection_white_press);
        assertEquals("已投递", label(again));
        collect(again).performClick();
        waitFor(() -> icon(again) == R.drawable.ic_collection_white_normal);
        assertTrue(kept("collections", "topic_id", "3").stream().noneMatch(c -> "job".equals(c.get("type").getAsString())));
    }

    @Test
    public void applyingTwiceWithinSevenDaysAndWithAnIncompleteResume() {
        login("10001");
        JobDetailActivity a = detail("2");
        assertEquals("投递简历", label(a));
        click(a, "投递简历");
        waitFor(() -> "已投递".equals(label(a)));
        assertEquals(1, applies("10001", "2").size());

        // The button still takes clicks after applying, but a second apply is refused and the
        // count stays at 1.
        click(a, "已投递");
        waitFor(() -> find(dialog(), "亲~您已经投递过该简历了\n7天内不能重复投递") != null);
        assertEquals(1, applies("10001", "2").size());

        // Student 10002's seeded resume is below 90%, so applying stops at the completion dialog.
        login("10002");
        JobDetailActivity other = detail("3");
        click(other, "投递简历");
        waitFor(() -> find(dialog(), "请将简历完善至90%以上再进行投递") != null);
        click(dialog(), "去完善");
        next(other, MyResumeActivity.class);
        assertTrue(applies("10002", "3").isEmpty());
    }

    @Test
    public void applyingWithoutLoginAsksToLogIn() {
        JobDetailActivity a = detail("1");
        click(a, "投递简历");
        // The dialog is checked right after the click settles, without waiting for any server
        // answer.
        assertNotNull(find(dialog(), "请先登录"));
        click(dialog(), "前往登录");
        next(a, LoginActivity.class);
        // The seeded apply for job 1 is still the only one, so leaving for login added none.
        assertEquals(1, kept("job_applies", "job_id", "1").size());
    }
}

/*
 * Checks the delivered-resumes screen for seeded student 10001. It covers the full list in order
 * with statuses and interview time, and a status tab that narrows it. It also covers a row opening
 * the job's detail, and deleting one application, which must remove it from the stored applies
 * too.
 */
package com.garmefen.maker.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ActionMenuView;
import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.DeliveringResumesActivity;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.entity.JobInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Tall enough for every row to be laid out, since find and texts only see attached views.
 */
@Config(qualifiers = "h2000dp")
public class DeliveringResumesTest extends JobTestCase {

    @Test
    public void deliveredResumesByStatusAndRemovingOne() {
        login("10001");
        DeliveringResumesActivity a = start(DeliveringResumesActivity.class);
        View list = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> find(list, "新媒体运营专员") != null);
        List<String> shown = texts(list);
        assertTrue(shown.indexOf("兼职家教") < shown.indexOf("课程顾问") && shown.indexOf("课程顾问") < shown.indexOf("新媒体运营专员"));
        assertTrue(shown.contains("不合适") && shown.contains("邀约面试") && shown.contains("2024-03-13 09:00:00"));

        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(3).select();
        waitFor(() -> find(list, "新媒体运营专员") == null && find(list, "课程顾问") != null);
        assertFalse(texts(list).contains("兼职家教"));
        click(list, "课程顾问");
        Intent detail = next(a, JobDetailActivity.class);
        assertEquals("4", detail.getStringExtra("value"));
        assertEquals(2, ((JobInfo) detail.getSerializableExtra("jobInfo")).getInterview_type());

        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(0).select();
        waitFor(() -> find(list, "兼职家教") != null);
        ((ActionMenuView) a.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView().performClick();
        settle();
        click(list, "兼职家教");
        click(a, "删除");
        waitFor(() -> find(list, "兼职家教") == null);
        // Only the removed apply, ja_id 3, is gone; the student's other two remain.
        assertTrue(kept("job_applies", "ja_id", "3").isEmpty());
        assertEquals(2, kept("job_applies", "student_id", "10001").size());
    }
}

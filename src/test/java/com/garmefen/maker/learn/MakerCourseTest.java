/*
 * Opens the maker-course screen for the logged-in student and checks the points and credit summary
 * and the three course rows. A course that is not ready shows a dialog rather than starting a
 * screen, while a ready course opens a web page whose URL points at the local test backend and is
 * then fetched to check the page it serves.
 */
package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.MakerCourseActivity;
import com.garmefen.maker.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class MakerCourseTest extends LearnTestCase {

    @Test
    public void makerCoursesShowTheCreditsAndOpenOnlyReadyCourses() throws IOException {
        loginLiMing();
        // The cast picks the Intent overload of start, so the screen is built with no intent of
        // its own.
        MakerCourseActivity maker = start(MakerCourseActivity.class, (Intent) null);
        RecyclerView list = maker.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("70", text(maker, R.id.tvObtainedIntegral));
        assertEquals("1", text(maker, R.id.tvObtainedCredit));
        assertEquals("260", text(maker, R.id.tvAvailableTotalIntegral));
        assertEquals("4", text(maker, R.id.tvAvailableTotalCredit));
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 2 is a course that is not ready; its click shows a dialog, found by searching the
        // dialog's view tree for the text.
        clickRow(list, 2);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "课程准备中..."));
        clickRow(list, 0);
        Intent page = opened(maker, WebViewActivity.class);
        assertEquals("创新创业基础", page.getStringExtra("TITLE"));
        // The detail URL is built on the test backend's port with course_id 1, the first row's
        // course.
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/Mobile/MakerCourse/detail?course_id=1", page.getStringExtra("URL"));
        // The \A delimiter makes next() return the whole response body as one token, so the check
        // covers the full page.
        try (Scanner in = new Scanner(new URL(page.getStringExtra("URL")).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<title>创课课程</title>"));
        }
    }
}

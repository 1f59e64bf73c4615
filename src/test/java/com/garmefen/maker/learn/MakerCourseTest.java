package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.MakerCourseActivity;
import com.garmefen.maker.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MakerCourseTest extends LearnTestCase {

    @Test
    public void makerCoursesShowTheCreditsAndOpenOnlyReadyCourses() {
        loginLiMing();
        MakerCourseActivity maker = start(MakerCourseActivity.class, (android.content.Intent) null);
        RecyclerView list = maker.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("70", text(maker, R.id.tvObtainedIntegral));
        assertEquals("1", text(maker, R.id.tvObtainedCredit));
        assertEquals("260", text(maker, R.id.tvAvailableTotalIntegral));
        assertEquals("4", text(maker, R.id.tvAvailableTotalCredit));
        assertEquals(3, list.getAdapter().getItemCount());

        clickRow(list, 2);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "课程准备中..."));
        clickRow(list, 0);
        assertEquals("创新创业基础", opened(maker, WebViewActivity.class).getStringExtra("TITLE"));
    }
}

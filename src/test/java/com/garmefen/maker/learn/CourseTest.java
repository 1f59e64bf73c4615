/*
 * Opens a course's detail screen as a logged-in user and checks its header, chapter tabs and
 * section list. Learning the course starts play and raises the learner count. An empty first
 * chapter must not hide the next one's sections. The second test moves rows in the shared kept
 * data and moves them back in a finally block, so later tests see that data unchanged.
 */
package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.VideoDetailActivity;
import com.garmefen.maker.activity.VideoPlayActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

public class CourseTest extends LearnTestCase {

    @Test
    public void courseDetailShowsSectionsAndLearnNowJoinsIt() {
        loginWangFang();
        // value holds the course id 1.
        VideoDetailActivity detail = start(VideoDetailActivity.class, value("1"));
        waitFor(() -> !text(detail, R.id.tvLearn).isEmpty());
        assertEquals("立即学习", text(detail, R.id.tvLearn));
        assertEquals("1286人学过", text(detail, R.id.tvLearnNum));
        assertEquals("可获得创客学分：3.0分，其中理论学分2分，实践学分1分", text(detail, R.id.tvScore));

        // llList brings up the chapter tabs and the section list.
        detail.findViewById(R.id.llList).performClick();
        assertEquals(2, ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabCount());
        RecyclerView sections = detail.findViewById(R.id.mRecyclerViewSection);
        assertEquals(2, sections.getAdapter().getItemCount());
        clickRow(sections, 0);
        // Tapping the first row adds two rows below it, so 2 becomes 4.
        assertEquals(4, sections.getAdapter().getItemCount());

        detail.findViewById(R.id.btnRight).performClick();
        // Peeking leaves the intent in place for opened to read next.
        waitFor(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("1", opened(detail, VideoPlayActivity.class).getStringExtra("value"));
        VideoDetailActivity again = start(VideoDetailActivity.class, value("1"));
        waitFor(() -> !text(again, R.id.tvLearn).isEmpty());
        assertEquals("开始学习", text(again, R.id.tvLearn));
        // Joining raised the learner count by one, from 1286 to 1287, and the button now reads
        // 开始学习.
        assertEquals("1287人学过", text(again, R.id.tvLearnNum));
    }

    /** With no sections in the first chapter, choosing the second chapter's tab lists its sections, which open. */
    @Test
    public void anEmptyFirstChapterStillListsTheNextOne() {
        // Every section of chapter 1 is re-parented under id 4, leaving chapter 1 empty.
        List<JsonObject> moved = kept("course_sections", "parent_id", "1");
        moved.forEach(s -> s.addProperty("parent_id", "4"));
        try {
            loginWangFang();
            VideoDetailActivity detail = start(VideoDetailActivity.class, value("1"));
            waitFor(() -> !text(detail, R.id.tvLearn).isEmpty());
            detail.findViewById(R.id.llList).performClick();
            ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
            RecyclerView sections = detail.findViewById(R.id.mRecyclerViewSection);
            // There are three rows instead of two; the first tap then adds two more, giving five.
            assertEquals(3, sections.getAdapter().getItemCount());
            clickRow(sections, 0);
            assertEquals(5, sections.getAdapter().getItemCount());
        } finally {
            // Restoring parent_id keeps the shared data intact for later tests.
            moved.forEach(s -> s.addProperty("parent_id", "1"));
        }
    }
}

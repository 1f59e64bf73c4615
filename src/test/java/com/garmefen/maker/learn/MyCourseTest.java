/*
 * Checks the study summary and course list on the student's course screen, that each kind of
 * course row opens its own screen, and that the full course list and the search page work. A
 * student with no courses gets the empty page and a zero chapter count. Screens reached by a tap
 * are started again from the intent that opened returns, so they get exactly the extras the caller
 * sent.
 */
package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.AllCourseActivity;
import com.garmefen.maker.activity.EbookChapterListActivity;
import com.garmefen.maker.activity.MyCourseActivity;
import com.garmefen.maker.activity.SearchCourseActivity;
import com.garmefen.maker.activity.VideoDetailActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.model.MyCourseModel;

import org.junit.Test;

public class MyCourseTest extends LearnTestCase {

    @Test
    public void myCoursesShowTheStudySummaryAndOpenEachKindOfCourse() {
        loginLiMing();
        MyCourseActivity mine = start(MyCourseActivity.class, (android.content.Intent) null);
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        // Waiting frame by frame lets the rows lay out and the header text fill in before the
        // summary is read.
        waitFrames(() -> list.getAdapter().getItemCount() == 4 && !text(mine, R.id.tvName).isEmpty());
        assertEquals("今日学习：0分钟　累计学习：40分钟", text(mine, R.id.tvDuration));
        assertEquals("已完成章节：1/5", text(mine, R.id.tvProgress));
        assertEquals("创客学分：0　高校学分：0", text(mine, R.id.tvCredit));

        clickRow(list, 0);
        // The web page is started only after an asynchronous step, so peekNextStartedActivity
        // polls without taking the intent, leaving it for opened to consume.
        waitFor(() -> org.robolectric.Shadows.shadowOf(mine).peekNextStartedActivity() != null);
        assertTrue(opened(mine, WebViewActivity.class).getStringExtra("URL").endsWith("&student_course_id=1"));
        // Asks the backend again after the tap and expects the first course's study_state to read
        // "1", which shows that opening the row recorded the study state.
        CourseStoreInfo store = fetch(new MyCourseModel().getCourseStoreInfoList("1", ""));
        assertEquals("1", store.getCourse_list().get(0).getStudy_state());
        // Row 1 is an e-book and opens its chapter list with the book as the value extra; row 2 is
        // a video course and passes its id.
        clickRow(list, 1);
        assertEquals("1", ((EbookItemInfo.ListBean) opened(mine, EbookChapterListActivity.class).getSerializableExtra("value")).getId());
        clickRow(list, 2);
        assertEquals("1", opened(mine, VideoDetailActivity.class).getStringExtra("value"));

        mine.findViewById(R.id.tvAllCourse).performClick();
        opened(mine, AllCourseActivity.class);
        toolbarMenu(mine).performClick();
        opened(mine, SearchCourseActivity.class);
    }

    @Test
    public void allCoursesListBothKindsAndSearchFindsByName() {
        loginLiMing();
        AllCourseActivity all = start(AllCourseActivity.class, (android.content.Intent) null);
        RecyclerView list = all.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Java Web 项目实战", ((TextView) row(list, 3).findViewById(R.id.tv_title_imc)).getText().toString());

        toolbarMenu(all).performClick();
        // Search is started from the intent the full list sent, so it runs exactly as a tap would
        // leave it.
        SearchCourseActivity search = start(SearchCourseActivity.class, opened(all, SearchCourseActivity.class));
        EditText box = search.findViewById(R.id.edSearch);
        box.setText("Java");
        // Sends the keyboard's search action, which starts the query the same way pressing search
        // on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.mRecyclerViewIndex);
        waitFor(() -> ((MultiTypeAdapter) found.getAdapter()).getDataList().size() == 1);
        clickRow(found, 0);
        // The single match for "Java" opens the video course with id "4".
        assertEquals("4", opened(search, VideoDetailActivity.class).getStringExtra("value"));
    }

    @Test
    public void aStudentWithNoCoursesSeesTheEmptyPage() {
        loginWangFang();
        MyCourseActivity mine = start(MyCourseActivity.class, (android.content.Intent) null);
        // The error view is looked up on each check because it can be absent until the empty
        // answer arrives.
        waitFor(() -> mine.findViewById(R.id.tvError) != null && !text(mine, R.id.tvProgress).isEmpty());
        assertEquals("暂无数据", text(mine, R.id.tvError));
        assertEquals("已完成章节：0/0", text(mine, R.id.tvProgress));
    }

    private static View toolbarMenu(android.app.Activity a) {
        // Takes the action view of the toolbar's first menu item, since that view, not the item,
        // holds the click listener.
        return ((ActionMenuView) a.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView();
    }
}

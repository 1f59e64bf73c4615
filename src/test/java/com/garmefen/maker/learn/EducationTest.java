/*
 * Drives the home page's education tab and the course-category screen against the test backend,
 * checking what each list loads and which screen each tap starts. Each test logs a student in,
 * starts an activity through LearnTestCase, polls with waitFor until the asynchronous loads
 * settle, then clicks rows and reads the started intent with opened. The category screen's lists
 * carry a refresh header and footer, so rows and rowText shift counts and positions past them,
 * while data reads an adapter's backing list directly.
 */
package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.EbookChapterListActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.MakerCourseActivity;
import com.garmefen.maker.activity.MyCourseActivity;
import com.garmefen.maker.activity.SpecialActivity;
import com.garmefen.maker.activity.VideoDetailActivity;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoMenuInfo;

import org.junit.Test;

import java.time.Duration;

import java.util.List;

public class EducationTest extends LearnTestCase {

    @Test
    public void educationTabShowsCategoriesBannerBooksAndCourses() {
        loginLiMing();
        HomePageActivity home = start(HomePageActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpagerHome)).setCurrentItem(1);
        RecyclerView menu = home.findViewById(R.id.mRecyclerViewMenu);
        RecyclerView books = home.findViewById(R.id.rv_ebook);
        RecyclerView courses = home.findViewById(R.id.mRecyclerViewCourse);
        // The menu's adapter is checked for null before its count because it may not be set yet;
        // data gives an empty list in that case, so the book and course checks simply stay false
        // until loading ends.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 4
                && data(books).size() == 3 && data(courses).size() == 4
                && home.findViewById(R.id.banner_edu).getVisibility() == View.VISIBLE);
        // Reads the backing item rather than the row's view, so this does not depend on the row
        // being laid out.
        assertEquals("大学生就业指导手册", ((EbookItemInfo.ListBean) data(books).get(0)).getName());

        // Menu row 1 passes its category object as the extra keyed "SpecialActivity", the same key
        // entrepreneurship uses to open that screen directly.
        clickRow(menu, 1);
        assertEquals("创新创业", ((VideoMenuInfo) opened(home, SpecialActivity.class).getSerializableExtra("SpecialActivity")).getVc_name());
        clickRow(books, 0);
        assertEquals("1", ((EbookItemInfo.ListBean) opened(home, EbookChapterListActivity.class).getSerializableExtra("value")).getId());
        ((TabLayout) home.findViewById(R.id.tab_education_course)).getTabAt(1).select();
        // The expected id comes from the same backing item that was clicked, so this checks the
        // item-to-intent mapping rather than a fixed id.
        clickRow(courses, 1);
        assertEquals(((VideoCourseInfo) data(courses).get(1)).getVce_id(), opened(home, VideoDetailActivity.class).getStringExtra("value"));
    }

    @Test
    public void theDrawerOpensMyCoursesAndMakerCourses() {
        loginLiMing();
        HomePageActivity home = start(HomePageActivity.class);
        RecyclerView nav = home.findViewById(R.id.mRecyclerView);
        clickMenu(nav, "我的课程");
        opened(home, MyCourseActivity.class);
        clickMenu(nav, "创课课程");
        opened(home, MakerCourseActivity.class);
    }

    /** Clicks a drawer entry; the drawer opens the screen once it has closed. */
    private static void clickMenu(RecyclerView nav, String name) {
        int i = 0;
        // Walks rows from the top until one holds a view showing exactly the name; i is then that
        // entry's adapter position.
        while (withText(row(nav, i), name) == null) {
            i++;
        }
        clickRow(nav, i);
        // Half a second of main-looper time lets the close run and the posted start happen, so
        // opened finds the intent afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void courseCategoryListsItsBooksAndCourses() {
        SpecialActivity special = entrepreneurship();
        RecyclerView books = special.findViewById(R.id.rv_ebook);
        RecyclerView courses = special.findViewById(R.id.special_xrv);
        // With header and footer removed, the category loads one book and two courses.
        waitFor(() -> rows(books) == 1 && rows(courses) == 2);
        assertEquals("创业基础", rowText(books, 0, R.id.tv_ebook_name));

        ((TabLayout) special.findViewById(R.id.tab_education_course)).getTabAt(1).select();
        assertEquals("创新思维与创业实践", rowText(courses, 0, R.id.tvName));
        assertEquals("电子商务运营实务", rowText(courses, 1, R.id.tvName));
        // The second course row, at adapter position 2 behind the header, opens the course with id
        // "2".
        clickRow(courses, 1);
        assertEquals("2", opened(special, VideoDetailActivity.class).getStringExtra("value"));
    }

    @Test
    public void feeFiltersListThePaidAndTheFreeCourses() {
        SpecialActivity special = entrepreneurship();
        RecyclerView courses = special.findViewById(R.id.special_xrv);
        ((TabLayout) special.findViewById(R.id.tab_education_course)).getTabAt(1).select();
        // Both courses must be shown before filtering, so each filter's result is seen to shrink
        // from two to one.
        waitFor(() -> rows(courses) == 2);

        // Each fee filter reloads the list, so the test waits again for the single remaining row
        // before reading it.
        special.findViewById(R.id.special_top_charge_tv).performClick();
        waitFor(() -> rows(courses) == 1);
        assertEquals("电子商务运营实务", rowText(courses, 0, R.id.tvName));
        special.findViewById(R.id.special_top_free_tv).performClick();
        waitFor(() -> rows(courses) == 1);
        assertEquals("创新思维与创业实践", rowText(courses, 0, R.id.tvName));
    }

    /** Li Ming opens the course category 创新创业. */
    private static SpecialActivity entrepreneurship() {
        loginLiMing();
        // Builds the category object the home menu would pass, with id "2", so the screen can be
        // opened without going through the home page.
        VideoMenuInfo menu = new VideoMenuInfo();
        menu.setVc_id("2");
        menu.setVc_name("创新创业");
        Bundle extras = new Bundle();
        extras.putSerializable("SpecialActivity", menu);
        return start(SpecialActivity.class, extras);
    }

    /** Rows of an XRecyclerView list, without its refresh header and footer. */
    private static int rows(RecyclerView rv) {
        // Subtracts the refresh header and footer; an adapter count of 4 gives 2 rows, and an
        // empty list with only header and footer gives 0.
        return rv.getAdapter().getItemCount() - 2;
    }

    private static String rowText(RecyclerView rv, int row, int id) {
        // Position row + 1 skips the header; the wait lasts until that row is bound, since
        // findViewHolderForAdapterPosition gives null for a row not yet laid out.
        waitFor(() -> rv.findViewHolderForAdapterPosition(row + 1) != null);
        return ((TextView) rv.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(id)).getText().toString();
    }

    private static List<?> data(RecyclerView rv) {
        return rv.getAdapter() == null ? java.util.Collections.emptyList() : ((MultiTypeAdapter) rv.getAdapter()).getDataList();
    }
}

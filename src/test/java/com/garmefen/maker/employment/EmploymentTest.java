/*
 * Checks the jobs tab of the home page and the job search screen against seeded data: filtering by
 * area and experience, the empty state, hot job order and search history. Both tests wait for list
 * text to appear before clicking. They then read the extras of the next started activity to check
 * what a tap opens.
 */
package com.garmefen.maker.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.SearchJobActivity;
import com.garmefen.maker.activity.SearchUnifyResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A 2000dp tall screen lets the lists lay out enough rows for every asserted title to be found in
 * the view tree.
 */
@Config(qualifiers = "h2000dp")
public class EmploymentTest extends JobTestCase {

    /** The jobs tab of the home page, its list loaded. */
    private HomePageActivity jobsTab() {
        cacheOptions();
        HomePageActivity home = start(HomePageActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpagerHome)).setCurrentItem(2);
        // The list counts as loaded once a known job title is found inside the menu view.
        waitFor(() -> find(home.findViewById(R.id.dropDownMenu), "UI设计师") != null);
        return home;
    }

    /** Opens the drop-down tab at index (地点, 经验, 学历, 其它). */
    private static void tab(View menu, int index) {
        ((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(index).performClick();
        // Settling lets the tab's panel finish opening before the next click looks for its
        // entries.
        settle();
    }

    @Test
    public void browseJobsFilterByAreaAndExperience() {
        HomePageActivity home = jobsTab();
        View menu = home.findViewById(R.id.dropDownMenu);
        List<String> shown = texts(menu);
        // The message shows the full list if the order check fails.
        assertTrue(shown.toString(), shown.indexOf("兼职家教") < shown.indexOf("UI设计师"));
        // A simulated-recruitment job is not listed on this tab.
        assertFalse(shown.contains("前端开发工程师（模拟招聘）"));

        click(menu, "地点");
        waitFor(() -> find(menu, "湖北省") != null);
        click(menu, "湖北省");
        waitFor(() -> find(menu, "武汉市") != null);
        click(menu, "武汉市");
        waitFor(() -> find(menu, "洪山区") != null);
        click(menu, "洪山区");
        click(menu, "确定");
        // Waiting both for one title to go and for another to show avoids reading the list in the
        // middle of a refresh.
        waitFor(() -> find(menu, "UI设计师") == null && find(menu, "课程顾问") != null);
        assertTrue(texts(menu).contains("兼职家教"));
        assertTrue(texts(menu).contains("已选择"));

        // 没有符合的职位时显示暂无数据，选回不限后列表恢复
        tab(menu, 1);
        // Three to five years of experience matches none of the jobs left in the district, so the
        // empty text shows.
        click(menu, "3-5年");
        waitFor(() -> find(menu, "暂无数据") != null);
        tab(menu, 1);
        click(menu, "不限");
        waitFor(() -> find(menu, "暂无数据") == null);

        click(menu, "课程顾问");
        // The tapped row's job id is passed as the value extra.
        assertEquals("4", next(home, JobDetailActivity.class).getStringExtra("value"));
    }

    @Test
    public void searchJobsWithHistoryAndHotJobs() {
        login("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchJobActivity.class).putExtra("isSimulateMode", false);
        SearchJobActivity search = start(intent, SearchJobActivity.class);
        View root = search.getWindow().getDecorView();
        // Both the history entry Java and the hot job UI设计师 must be present before the order
        // checks run.
        waitFor(() -> find(root, "Java") != null && find(root, "UI设计师") != null);
        List<String> shown = texts(root);
        // In the history, 运营 comes before Java, and 家教 is not among the entries.
        assertTrue(shown.indexOf("运营") < shown.indexOf("Java"));
        assertFalse(shown.contains("家教"));
        // 热门职位：投递多的在前，没人投递的在后
        assertTrue(shown.indexOf("兼职家教") < shown.indexOf("课程顾问") && shown.indexOf("课程顾问") < shown.indexOf("UI设计师"));

        ((ViewGroup) find(root, "Java").getParent()).getChildAt(0).performClick();
        // The first child of the history entry's parent is its delete control, so the entry leaves
        // the list and the kept search_records row with content Java is gone too.
        waitFor(() -> find(root, "Java") == null);
        assertTrue(kept("search_records", "content", "Java").isEmpty());

        click(root, "运营");
        assertEquals("运营", next(search, SearchUnifyResultActivity.class).getStringExtra("value"));
        EditText word = search.findViewById(R.id.edSearch);
        word.setText("设计");
        waitFor(() -> find(search.findViewById(R.id.mRecyclerViewIndex), "UI设计师") != null);
        // The search action with typed text opens results tagged searchResume with the typed word.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = next(search, SearchUnifyResultActivity.class);
        assertEquals("searchResume", result.getStringExtra("tag"));
        assertEquals("设计", result.getStringExtra("value"));
    }
}

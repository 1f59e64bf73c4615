/*
 * Tests the search screens: the unified result list reached from the startup tab, job search split
 * by the isSimulateMode extra, and the overall search that first shows counts per category. search
 * types a query and sends IME_ACTION_SEARCH through onEditorAction, the way the keyboard's search
 * key reaches the box's listener, then idles the main looper. Each found row is tapped and the
 * intent it queued is checked.
 */
package com.garmefen.maker.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.NewsDetailActivity;
import com.garmefen.maker.activity.SearchActivity;
import com.garmefen.maker.activity.SearchUnifyResultActivity;
import com.garmefen.maker.activity.StartupProjectDetailActivity;
import com.garmefen.maker.entity.NewsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends HomeCase {

    private static void search(android.app.Activity a, String query) {
        EditText box = a.findViewById(R.id.edSearch);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void searchProjectsFromTheStartupTab() {
        loginXiaoMing();
        HomePageActivity home = start(HomePageActivity.class);
        // Tab index 3 is the startup tab, whose search button opens the unified result screen.
        home.switchTab(3);
        home.findViewById(R.id.imgSearch).performClick();
        // Runs 600 ms of main-looper time so the search screen's start is queued before its intent
        // is read.
        later(600);
        SearchUnifyResultActivity a = start(SearchUnifyResultActivity.class, shadowOf(home).getNextStartedActivity());
        search(a, "");
        // An empty query is refused with a toast and searches nothing.
        assertEquals("请输入你要搜索的东西哦~", ShadowToast.getTextOfLatestToast());
        search(a, "农业");
        View rows = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 1);
        loadMore(rows);
        // The single match is the whole result; loading more shows the end marker.
        waitFor(() -> text(rows, "暂无更多数据") != null);
        click(rows, "智慧农业大棚监测系统");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StartupProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        // The project detail is opened with list type 2.
        assertEquals("2", next.getStringExtra("STARTUP_LIST_TYPE"));
    }

    @Test
    public void jobSearchKeepsRealAndSimulatedJobsApart() {
        // Runs the same search with the flag off, then on; each run must find one job, the real
        // one without the flag and the simulation one with it.
        for (boolean simulated : new boolean[]{false, true}) {
            SearchUnifyResultActivity a = start(SearchUnifyResultActivity.class,
                    extra("tag", "searchResume").putExtra("value", "开发").putExtra("isSimulateMode", simulated));
            View rows = a.findViewById(R.id.mRecyclerView);
            waitFor(() -> count(rows) == 1);
            assertNotNull(text(rows, simulated ? "前端开发工程师（模拟招聘）" : "Java开发实习生"));
        }
    }

    @Test
    public void countsThenNewsResults() {
        SearchActivity a = start(SearchActivity.class);
        search(a, "创新");
        TextView news = a.findViewById(R.id.tvNumWxNews);
        // The counts arrive asynchronously; once the news count has text, the other two are read
        // right away.
        waitFor(() -> news.length() > 0);
        assertEquals("2条相关信息", news.getText().toString());
        assertEquals("1条相关信息", ((TextView) a.findViewById(R.id.tvNumEduMedia)).getText().toString());
        assertEquals("0条相关信息", ((TextView) a.findViewById(R.id.tvNumResume)).getText().toString());

        // The news block opens the results for that category.
        a.findViewById(R.id.layoutWXNewsPopup).performClick();
        SearchUnifyResultActivity found = start(SearchUnifyResultActivity.class, shadowOf(a).getNextStartedActivity());
        View rows = found.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 2);
        click(rows, "信息工程系学子获省级创新创业大赛一等奖");
        Intent open = shadowOf(found).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row passes its whole NewsInfo as a Serializable extra, whose id is 4.
        assertEquals("4", ((NewsInfo) open.getSerializableExtra("value")).getNews_id());
    }
}

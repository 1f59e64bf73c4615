/*
 * Tests what the home page shows for a verified student, an unverified one and a guest. Each test
 * builds HomePageActivity, waits for its cached data or a dialog, and inspects the current
 * fragment's view through page. The guest test drives the school picker by hand: it reads the
 * intent sent for a result, starts SchoolListActivity with it, and hands the picker's result back
 * between pause and resume of the home controller.
 */
package com.garmefen.maker.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.NewsAndNoticesActivity;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.entity.SchoolInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomePageTest extends HomeCase {

    private View page(HomePageActivity home) {
        // The current fragment is cast to the support Fragment; its root view holds the page's
        // blocks and lists.
        return ((android.support.v4.app.Fragment) home.getCurrentFragment()).getView();
    }

    @Test
    public void studentSeesOwnSchoolHome() {
        loginXiaoMing();
        HomePageActivity home = start(HomePageActivity.class);
        // cacheHomePage is written once the home data has loaded, so the counts below are read
        // only after that.
        waitFor(() -> !prefs().getString("cacheHomePage").isEmpty());
        View page = page(home);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutMakerItem).getVisibility());
        assertEquals(5, count(page.findViewById(R.id.mRecyclerViewNews)));
        assertEquals(2, count(page.findViewById(R.id.mRecyclerViewNotice)));
        // A verified student gets no prompt dialog.
        assertNull(dialog());

        page.findViewById(R.id.layoutTopNews).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsAndNoticesActivity.class.getName(), next.getComponent().getClassName());
        // The top news block opens the news list with value 1.
        assertEquals("1", next.getStringExtra("value"));
    }

    @Test
    public void unverifiedStudentIsAskedToVerify() {
        // Student 10002 of school 2 is expected to be shown a verification prompt.
        login("10002", "13800000002", "7c6772f9cb88c913", "2", "南湖师范学院");
        start(HomePageActivity.class);
        waitFor(() -> dialog() != null);
        assertNotNull(text(dialog().getWindow().getDecorView(), "去认证"));
    }

    @Test
    public void guestGetsNoticeAndPicksSchools() {
        // No login is stored, so the page opens as a guest's.
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = c.get();
        waitFor(() -> !prefs().getString("cache_mask_notice").isEmpty());
        View page = page(home);
        page.findViewById(R.id.layoutSelectSchool).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        SchoolListActivity list = start(SchoolListActivity.class, pick);
        View rows = list.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 4);
        click(rows, "南湖师范学院");
        // The result is delivered between pause and resume, in the order a return from the picker
        // takes.
        c.pause();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        c.resume();
        // The news list reloads for the picked school, which has one news item.
        waitFor(() -> count(page.findViewById(R.id.mRecyclerViewNews)) == 1);
        assertEquals("南湖师范学院", ((TextView) page.findViewById(R.id.tvSchool)).getText().toString());

        // 平台这一行没有学校 id 与合作标记：回到平台首页
        SchoolInfo platform = new SchoolInfo();
        platform.setSchool_name("星河人才服务平台");
        c.pause();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectSchool", platform));
        c.resume();
        // The platform row switches the page to its platform data block.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutPlatformData).getVisibility());
    }
}

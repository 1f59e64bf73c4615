/*
 * Checks the app's start chain and the home screen's first-run behaviour against the local
 * backend. The first start fills the option caches with exactly the tags served in the start data
 * and passes through the guide, while later starts skip the guide. Leaving the splash early starts
 * nothing, and the privacy dialog's accept and refuse paths and tab switching are exercised.
 * Before each test the app's singletons are reset and the backend host is set, so no stored flag
 * or activity from another test carries over.
 */
package com.garmefen.maker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.GuideActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.SplashActivity;
import com.garmefen.maker.entity.QQKefu;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.fragment.EducationMediaFragment;
import com.garmefen.maker.fragment.EmploymentFragment;
import com.garmefen.maker.fragment.HomePageFragment;
import com.garmefen.maker.fragment.SchoolSpectrumFragment;
import com.garmefen.maker.fragment.StartupPageFrament;
import com.garmefen.maker.fragment.WebViewFragment;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.ObjectUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestCase {

    @Before
    public void freshProcess() throws ReflectiveOperationException {
        StartChain.freshProcess();
        pointAtBackend();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstStartGoesFromSplashThroughGuideToHomeWithTheOptionCaches() throws IOException {
        Activity splash = start(SplashActivity.class);
        waitFor(() -> StartChain.cachesFilled(prefs()));
        // The expected values come from the same start data the server answers with, so the test
        // follows changes to that file.
        JsonObject data = JsonParser.parseReader(Files.newBufferedReader(Paths.get("stubs/server/data/start.json"))).getAsJsonObject();
        for (String[] c : StartChain.CACHES) {
            List<String> served = new ArrayList<>();
            // For each cache, the served tags of its type are kept in file order, each as tag_id
            // followed by tag_name, and must equal the cached list in the same order; the key name
            // is the assertion message.
            for (JsonElement t : data.getAsJsonArray("tags")) {
                if (c[1].equals(t.getAsJsonObject().get("type").getAsString())) {
                    served.add(t.getAsJsonObject().get("tag_id").getAsString() + t.getAsJsonObject().get("tag_name").getAsString());
                }
            }
            List<String> cached = new ArrayList<>();
            // The cache holds a serialized list read back through ObjectUtil.getObject, hence the
            // unchecked cast.
            for (TagInfo t : (List<TagInfo>) ObjectUtil.getObject(prefs().getString(c[0]))) {
                cached.add(t.getTag_id() + t.getTag_name());
            }
            assertEquals(c[0], served, cached);
        }
        // Only the first customer-service entry is compared, against settings.qq.
        QQKefu qq = ((List<QQKefu>) ObjectUtil.getObject(prefs().getString("QQKefu"))).get(0);
        assertEquals(data.getAsJsonObject("settings").get("qq").getAsString(), qq.getQq());

        Activity guide = StartChain.next(splash);
        assertTrue(guide instanceof GuideActivity);
        Activity home = StartChain.throughGuide(guide);
        // Passing the guide records showGuide, which later starts use to skip it.
        assertTrue(prefs().getBoolean("showGuide"));
        // Both earlier screens are finishing once the next one has started, so Back cannot return
        // to them.
        assertTrue(home instanceof HomePageActivity && guide.isFinishing() && splash.isFinishing());
        waitFor(() -> StartChain.homeLoaded(home));
        // One tab per fragment that tabsSwitchTheCurrentFragment cycles through.
        assertEquals(6, ((TabLayout) home.findViewById(R.id.tabLayout)).getTabCount());
        // 首次进入首页只弹出隐私协议（已是最新版本，没有升级提示）
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(StartChain.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains("用户协议与隐私政策"));
        // 侧滑菜单：nav_menu.json 的各条目（未登录时没有考勤记录）
        JsonObject menu = JsonParser.parseReader(Files.newBufferedReader(Paths.get("src/main/assets/nav_menu.json"))).getAsJsonObject();
        assertEquals(menu.getAsJsonArray("menuList").size(),
                ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void laterStartGoesStraightHome() {
        // With showGuide stored, the splash goes home without the guide.
        prefs().putBoolean("showGuide", true);
        assertTrue(StartChain.next(start(SplashActivity.class)) instanceof HomePageActivity);
        // The flag is removed so that the second start shows a stored login alone is also enough
        // to skip the guide.
        prefs().remove("showGuide");
        // 登录时存下的学生 10001
        prefs().putString("studentId", "10001");
        prefs().putString("token", "a3f1c9e07b2d4e58");
        prefs().putString("school_id", "1");
        prefs().putBoolean("isLogin", true);
        assertTrue(StartChain.next(start(SplashActivity.class)) instanceof HomePageActivity);
    }

    /** Leaving the splash within its two seconds opens no next screen. */
    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        // showGuide is set so that home would be started if the splash's delayed start still ran.
        prefs().putBoolean("showGuide", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed well within its 2 s; the following 2 s idle gives any pending
        // delayed start the chance to run.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null means the delayed start did nothing once the splash was gone.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void agreeingToPrivacyStoresItAndStartsTheSdks() {
        // Opened directly, so the privacy dialog is the latest dialog shown.
        HomePageActivity home = start(HomePageActivity.class);
        waitFor(() -> StartChain.homeLoaded(home));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // tap also runs the main looper, so the dialog's effects are in place for the checks.
        StartChain.tap(privacy.getWindow().getDecorView(), "同意");
        assertFalse(privacy.isShowing());
        assertTrue(prefs().getBoolean("showPrivacy"));
        // The SDK start is seen only through the application's log line.
        assertTrue(ShadowLog.getLogsForTag("MyApplication").stream().anyMatch(l -> l.msg.equals("initSDK 成功")));
    }

    @Test
    public void refusingPrivacyThenLeavingFinishesEveryActivity() {
        HomePageActivity home = start(HomePageActivity.class);
        waitFor(() -> StartChain.homeLoaded(home));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Refusing once opens a second dialog asking again, rather than leaving.
        StartChain.tap(privacy.getWindow().getDecorView(), "不同意");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(StartChain.shownText(hint.getWindow().getDecorView(), new ArrayList<>()).contains("您必须同意才能进入APP，再想想？"));
        // Choosing to look again reopens the privacy dialog and closes the hint.
        StartChain.tap(hint.getWindow().getDecorView(), "再次看看");
        assertTrue(privacy.isShowing() && !hint.isShowing());
        StartChain.tap(privacy.getWindow().getDecorView(), "不同意");
        // Refusing a second time and confirming exit finishes home and empties the app's activity
        // stack, and no consent is stored.
        StartChain.tap(hint.getWindow().getDecorView(), "不同意并退出");
        assertTrue(home.isFinishing());
        assertTrue(AppStackUtils.getInstance().getMapActivity().isEmpty());
        assertFalse(prefs().getBoolean("showPrivacy"));
    }

    @Test
    public void tabsSwitchTheCurrentFragment() {
        HomePageActivity home = start(HomePageActivity.class);
        Class<?>[] tabs = {HomePageFragment.class, EducationMediaFragment.class, EmploymentFragment.class,
                StartupPageFrament.class, SchoolSpectrumFragment.class, WebViewFragment.class};
        ViewGroup tabViews = (ViewGroup) ((TabLayout) home.findViewById(R.id.tabLayout)).getChildAt(0);
        // Tabs are visited from 5 down to 0, each different from the one before. Even indices use
        // switchTab and odd ones click the tab view, so i=5 is a click and 4 a switchTab, ending
        // with a switchTab at 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            if (i % 2 == 0) {
                home.switchTab(i);
            } else {
                tabViews.getChildAt(i).performClick();
            }
            // Fragment transactions run on the main looper, so the current fragment is read only
            // after idle.
            idle();
            assertSame(tabs[i], home.getCurrentFragment().getClass());
        }
    }
}

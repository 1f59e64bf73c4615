package com.garmefen.maker.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.SplashActivity;
import com.garmefen.maker.activity.StartupProjectDetailActivity;
import com.garmefen.maker.fragment.WebViewFragment;
import com.garmefen.maker.utils.PathManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LinkAndUpdateTest extends HomeCase {

    /** Home opened by a link, after the 500 ms the home page waits before reading it. */
    private static HomePageActivity open(String link) {
        // The link travels as the intent's data with ACTION_VIEW.
        HomePageActivity home = start(HomePageActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        later(600);
        return home;
    }

    @Test
    public void splashPassesProjectLinkToHome() {
        loginXiaoMing();
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("maker://project_detail?projectId=2&caId=1")));
        // 3000 ms carries the splash past its wait so that it starts the home page.
        later(3000);
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), toHome.getComponent().getClassName());

        // The home page gets the very intent the splash issued, link included.
        HomePageActivity home = start(HomePageActivity.class, toHome);
        later(600);
        Intent project = shadowOf(home).getNextStartedActivity();
        assertEquals(StartupProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        // projectId=2 ends up as STARTUP_LIST_TYPE 2, and caId=1 as value 1.
        assertEquals("2", project.getStringExtra("STARTUP_LIST_TYPE"));
        assertEquals("1", project.getStringExtra("value"));
    }

    @Test
    public void guestIsAskedToLogInForProjectLink() {
        HomePageActivity home = open("maker://project_detail?projectId=2&caId=1");
        // Cancelling the login prompt leaves the link unopened.
        clickInDialog("取消");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void storeLinkOpensStoreInWebTab() {
        HomePageActivity home = open("maker://StoreDetail?store_id=8&shareCode=ab12");
        assertTrue(home.getCurrentFragment() instanceof WebViewFragment);
        WebView web = ((WebViewFragment) home.getCurrentFragment()).getView().findViewById(R.id.webview);
        // store_id goes into the URL path and shareCode into its query.
        assertEquals("http://mall.example.com/Mobile/Store/StoreDetail/store_id/8?shareCode=ab12", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unknownLinksLeaveHomeAsItIs() {
        // One link has an unknown host; the other has no // and so no host at all.
        for (String link : new String[]{"maker://video_detail?id=3", "maker:project_detail"}) {
            HomePageActivity home = open(link);
            // Page 0 stays selected.
            assertEquals(0, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpagerHome)).getCurrentItem());
            assertNull(shadowOf(home).getNextStartedActivity());
            // the home page's loading dialog closes when its answer comes; no prompt stays
            waitFor(() -> dialog() == null);
        }
    }

    @Test
    public void newerVersionIsDownloaded() {
        Application app = RuntimeEnvironment.getApplication();
        // Version code 0 makes any version the server offers count as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(HomePageActivity.class);
        waitFor(() -> dialog() != null && text(dialog().getWindow().getDecorView(), "升级到1.0版本？") != null);
        clickInDialog("好的");
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The APK lands in the disk cache dir, named from the package name and the offered
        // version.
        File apk = new File(PathManager.getDiskCacheDir(app), app.getPackageName() + "_1.0_1.apk");
        // The whole body was written: 22 bytes.
        assertEquals(22, apk.length());
        Intent install = shadowOf(app).getNextStartedActivity();
        // The finished download starts an installer intent typed as an Android package archive.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}

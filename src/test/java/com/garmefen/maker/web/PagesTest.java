/*
 * Exercises the screens that lead out of the app: the settings pages, the mall page's JavaScript
 * bridge (shares, Alipay and WeChat binding) and hand-offs to other apps and stores. WebCase sends
 * HTTP requests to the test backend, and its next() takes the screen that was started last. Bridge
 * methods are called directly on the object the web view registered as mMallClient, as the page's
 * script would call them. Their effects are read from toasts, dialogs, started intents and the
 * script evaluated back into the page. Adding packages through the shadow package manager decides
 * whether a client app counts as installed.
 */
package com.garmefen.maker.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.JumpTo7zActivity;
import com.garmefen.maker.activity.NetStoreListActivity;
import com.garmefen.maker.activity.SafetyCenterActivity;
import com.garmefen.maker.activity.SettingActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.activity.X5WebViewActivity;
import com.garmefen.maker.interfaces.UserInterface;
import com.garmefen.maker.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

public class PagesTest extends WebCase {

    /** Cache size and clearing (an empty cache asks nothing), about and policy pages, update check, safety centre. */
    @Test
    public void settingsPages() throws IOException {
        SettingActivity setting = start(SettingActivity.class);
        // With an empty cache directory the size reads 0K.
        assertEquals("0K", ((TextView) setting.findViewById(R.id.tvCache)).getText().toString());
        setting.findViewById(R.id.layoutClearcache).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Writes a 2048-byte file into the cache directory, then starts a new SettingActivity to
        // read the size with it present: 2048 / 1024 = 2.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(setting.getCacheDir(), "page.cache"))) {
            out.write(new byte[2048]);
        }
        setting = start(SettingActivity.class);
        TextView size = setting.findViewById(R.id.tvCache);
        assertEquals("2.00KB", size.getText().toString());
        setting.findViewById(R.id.layoutClearcache).performClick();
        // With something to clear, a confirmation dialog appears; confirming it empties the cache,
        // and the same text view goes back to 0K.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("0K", size.getText().toString());

        // The pages are served by the test backend, so the expected addresses carry its port.
        String host = "http://127.0.0.1:" + backend.getPort();
        // Each entry opens a WebViewActivity with the given title; the about page's address keeps
        // the ?&is_h5=1 query.
        assertEquals(host + "/Mobile/Register/AboutSchool?&is_h5=1", page(setting, R.id.layoutAbout, "关于校园创客"));
        assertEquals(host + "/Mobile/Register/privacy", page(setting, R.id.rl_privacy, "隐私政策"));
        assertEquals(host + "/Mobile/Register/useragreement", page(setting, R.id.rl_useragreement, "用户协议"));

        // The update check answers with a toast saying this is already the latest version.
        setting.findViewById(R.id.layoutCheckUpdate).performClick();
        waitFor(() -> "已经是最新版本了".equals(toast()));
        setting.findViewById(R.id.rl_safe).performClick();
        // next() throws AssertionError unless the safety-centre screen was the one started.
        next(setting, SafetyCenterActivity.class);
    }

    /** The mall page's goods and code shares go through ShareSDK, which finds no client; binding Alipay needs Alipay. */
    @Test
    public void mallSharesAndAlipayBinding() {
        member();
        HomePageActivity home = start(HomePageActivity.class);
        WebView web = mallTab(home);
        UserInterface mall = bridge(web);
        // Calling the bridge as the page would opens the share dialog; its QQ entry gives the
        // not-installed toast, just as the WeChat entry does for shareCode below.
        mall.appGoodsShare("创客笔记本", "校园创客专属笔记本", MALL + "/uploads/goods/1.jpg", MALL, "", "创客笔记本", "69.00", "59.00");
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutShareQQ).performClick();
        assertEquals("未安装QQ客户端", toast());
        mall.shareCode("{\"shareTitle\":\"创客笔记本\",\"url\":\"" + MALL + "\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutShareWechat).performClick();
        assertEquals("未安装微信客户端", toast());

        // With no app that handles alipays: links, binding stops at a toast asking the user to
        // install Alipay.
        mall.bindAccount("alipay", "apiname=com.alipay.account.auth&app_id=standin");
        assertEquals("请您先安装支付宝", toast());
        // Registers an activity with a VIEW filter for the alipays scheme, so an implicit intent
        // with that scheme now resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.eg.android.AlipayGphone", "Auth"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.eg.android.AlipayGphone", "Auth"), filter("alipays"));
        // Clears the earlier toast so that the null check below sees only toasts from the second
        // call.
        ShadowToast.reset();
        mall.bindAccount("alipay", "apiname=com.alipay.account.auth&app_id=standin");
        // After 500 ms of main-looper time, the second call has shown no toast and evaluated no
        // script in the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(toast());
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }

    /** Binding WeChat: WeChat gets the login request and answers its code; the page's getCallAuth gets it. */
    @Test
    public void weChatBinding() throws Exception {
        member();
        // weChat() installs a WeChat package signed with the certificate the SDK checks, so that
        // the SDK sends the login request.
        weChat();
        HomePageActivity home = start(HomePageActivity.class);
        WebView web = mallTab(home);
        bridge(web).bindAccount("wechat", "");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // The answer must carry the state of the request, read back from the extras of the intent
        // sent to WeChat; the page receives it as state wxmaker, next to code wx-code-1 and type
        // wechat.
        resp.state = new SendAuth.Req(weChatGot().getExtras()).state;
        weChatAnswers(WXEntryActivity.class, resp);
        assertEquals("javascript:getCallAuth({\"code\":\"wx-code-1\",\"state\":\"wxmaker\",\"type\":\"wechat\"})",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The 7z house opens in the browser without the 7z app, and in the app through JumpTo7z with it; net stores; X5 page. */
    @Test
    public void otherAppsAndStores() throws Exception {
        member();
        HomePageActivity home = start(HomePageActivity.class);
        UserInterface mall = bridge(mallTab(home));
        // houseId 301, cityId 27 and is_parking 1 become the extras value, tag and KEY_TAG2 of the
        // app screen checked below.
        String house = "{\"url\":\"" + MALL + "/Mobile/Seven/index\",\"houseId\":\"301\",\"cityId\":\"27\",\"is_parking\":1}";
        mall.open7zMallHouseDetail(house);
        // With no 7z app installed, the house page opens as an ACTION_VIEW of its URL, taken from
        // the home activity's started intents.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(MALL + "/Mobile/Seven/index", browser.getDataString());

        PackageInfo seven = new PackageInfo();
        seven.packageName = "com.garmefen.seven.kid.mall";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(seven);
        // With the package installed, the same call goes through JumpTo7zActivity, which gets 3
        // seconds and must finish; the house screen is then the application's next started intent.
        mall.open7zMallHouseDetail(house);
        JumpTo7zActivity jump = next(home, JumpTo7zActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(jump::isFinishing);
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.garmefen.seven.kid.mall.activity.house.HouseDetailActivity", app.getComponent().getClassName());
        assertEquals("301", app.getStringExtra("value"));
        assertEquals("27", app.getStringExtra("tag"));
        assertTrue(app.getBooleanExtra("KEY_TAG2", false));

        home.switchTab(0);
        idle();
        home.findViewById(R.id.layoutNetStore).performClick();
        NetStoreListActivity stores = next(home, NetStoreListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = stores.findViewById(R.id.mRecyclerView);
        // The first store row is at adapter position 1 and holds name0.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("name0", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvStoreName)).getText().toString());

        Intent x5 = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class).putExtra("URL", MALL + "/Mobile/Order/OrderList");
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, x5).setup().get();
        // The X5 screen puts its web view inside the mWebview container, so the loaded URL is read
        // from the container's first child.
        WebView inner = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.mWebview)).getChildAt(0);
        assertEquals(MALL + "/Mobile/Order/OrderList", url(inner));
    }

    /**
     * Clicks the entry, requires a WebViewActivity with the given title, and returns the URL its
     * webview loaded last.
     */
    private static String page(Activity from, int entry, String title) {
        from.findViewById(entry).performClick();
        WebViewActivity web = next(from, WebViewActivity.class);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        return url(web.findViewById(R.id.webview));
    }

    private static void clickText(Dialog d, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches every view whose text contains the string, ignoring case, and
        // the first match is clicked; with no match, get(0) throws IndexOutOfBoundsException.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private static IntentFilter filter(String scheme) {
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme(scheme);
        // CATEGORY_DEFAULT is needed because startActivity resolves implicit intents only against
        // filters that declare it.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        return f;
    }
}

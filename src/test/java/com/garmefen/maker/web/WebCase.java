package com.garmefen.maker.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.fragment.WebViewFragment;
import com.garmefen.maker.interfaces.UserInterface;
import com.garmefen.maker.model.LoginModel;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The mall host is the one SharedFileUtils.getMallHostUrl derives from the stored head host (MALL_URL_RELEASE for
 * the stand-in's address); its name reaches the stand-in through the JVM's HTTP proxy setting.
 */
abstract class WebCase extends AppTestCase {

    /**
     * Requests to this host reach the backend only while the proxy properties below are set.
     */
    static final String MALL = "http://mall.example.com";
    static final String MALL_TOKEN = "mall-7f3a21";

    @Before
    public void mallAtBackend() {
        // Set before each test so the JVM's HTTP connections to MALL go to the local backend.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    @After
    public void mallAway() {
        // These are cleared after each test, along with any pay result a test set, so that neither
        // carries into the next test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        PayTask.setTestResult(null);
    }

    /** 陈静 (account.json) logs in with her password, which also signs in her mall member of web.json. */
    static void member() {
        // The login completes asynchronously; it counts only once the stored state says logged in
        // and the mall member id and token are stored.
        new LoginModel().doCodeLogin("13800000004", "abc123", "南湖师范学院", "陈静", "", "", "").subscribe();
        waitFor(() -> prefs().isLogin());
        assertEquals("50004", prefs().getShopMemberId());
        assertEquals(MALL_TOKEN, prefs().getShopToken());
    }

    /** The mall tab of the home page, with its web view. */
    static WebView mallTab(HomePageActivity home) {
        // Tab 5 is the mall tab; idling lets its fragment attach its view.
        home.switchTab(5);
        idle();
        return ((WebViewFragment) home.getCurrentFragment()).getView().findViewById(R.id.webview);
    }

    static UserInterface bridge(WebView web) {
        // The page's bridge object, registered under mMallClient; this gives null if none was
        // added.
        return (UserInterface) shadowOf(web).getJavascriptInterface("mMallClient");
    }

    static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Starts the screen the activity asked for last (it must be cls). */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This consumes the intent, so each call checks the next start; a missing screen or a
        // different one fails with the intent in the message.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError(cls.getSimpleName() + " not started: " + i);
        }
        // setup runs create, start and resume; idling then runs what they posted.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    /** WeChat on the device: signed with the certificate the SDK checks for, its pay screen named where the SDK looks. */
    static void weChat() throws ReflectiveOperationException {
        // The SDK's expected signature is read from its private field, so the installed WeChat
        // package passes the SDK's check.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The request the app sent to WeChat, once it has gone. */
    static Intent weChatGot() {
        // peek waits without consuming; get then removes the request from the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        return req;
    }

    /** WeChat answers: the SDK's own send side builds the intent (token, checksum) and the entry screen takes it. */
    static void weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token marks the intent as a WeChat message for the receiving SDK.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The message is sent as if from com.tencent.mm, the sender package the receiving side
        // expects.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The intent that send started is taken from the application and run through the entry
        // activity.
        Robolectric.buildActivity(entry, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

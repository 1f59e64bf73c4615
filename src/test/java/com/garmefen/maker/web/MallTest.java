/*
 * Robolectric tests of the mall web pages' JavaScript bridge, calling its UserInterface methods
 * directly rather than through page script. A test either logs a member in with member() or stays
 * a guest, opens the mall tab, then checks which activity starts, the toast shown and the URL the
 * web view ends on. Paying goes through PayOrderActivity, which is started by the bridge or built
 * directly from extras by pay, and always finishes; its outcome is read from the toast and from
 * the page it loads in the web view. Alipay's answer is set with PayTask.setTestResult and
 * WeChat's by sending a PayResp to WXPayEntryActivity.
 */
package com.garmefen.maker.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.PayOrderActivity;
import com.garmefen.maker.activity.SettingActivity;
import com.garmefen.maker.activity.ShopWebViewActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.fragment.WXMallFragment;
import com.garmefen.maker.interfaces.UserInterface;
import com.garmefen.maker.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MallTest extends WebCase {

    @Test
    public void anOrderIsPaidFromTheMallTab() {
        member();
        HomePageActivity home = start(HomePageActivity.class);
        WebView web = mallTab(home);
        // A logged-in member's tab URL carries the student id, member id, mall token and type=3 as
        // query parameters.
        assertEquals(MALL + "/Mobile/Index/index?student_id=10004&member_id=50004&token=" + MALL_TOKEN + "&type=3", url(web));
        UserInterface mall = bridge(web);

        // Alipay's stand-in answers unpaid: the tab shows the order, which can be paid again
        mall.payPage("9001", "alipay", "goods", MALL_TOKEN, "50004", "1");
        PayOrderActivity pay = next(home, PayOrderActivity.class);
        waitFor(pay::isFinishing);
        assertEquals("支付取消", toast());
        // After a cancelled payment the tab is sent to the order's detail page so the order can be
        // paid again.
        assertEquals(MALL + "/Mobile/Order/Orderdetail?order_id=9001", url(web));

        // the order page opened from the tab pays it when a test makes Alipay answer paid
        mall.homeWebView(MALL + "/Mobile/Order/Orderdetail?order_id=9001");
        ShopWebViewActivity shop = next(home, ShopWebViewActivity.class);
        WebView page = shop.findViewById(R.id.webview);
        // A mall URL opened through homeWebView gets the same member parameters appended after its
        // own query.
        assertEquals(MALL + "/Mobile/Order/Orderdetail?order_id=9001&student_id=10004&member_id=50004&token=" + MALL_TOKEN + "&type=3", url(page));
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        bridge(page).payPage("9001", "alipay", "goods", MALL_TOKEN, "50004", "1");
        pay = next(shop, PayOrderActivity.class);
        waitFor(pay::isFinishing);
        // A paid order takes the page that started the payment to the success page, carrying the
        // payment code used.
        assertEquals(MALL + "/index.php/Mobile/Order/orderSuccess?order_id=9001&is_merge=1&pay_type=alipay", url(page));
    }

    /** WeChat Pay: WeChat gets the order's pay request and answers paid; the tab shows the success page. */
    @Test
    public void weChatPaysAnOrder() throws Exception {
        // errCode 0 is WeChat's success code, so the payment succeeds and the tab lands on the
        // success page.
        assertEquals(MALL + "/index.php/Mobile/Order/orderSuccess?order_id=9001&is_merge=1&pay_type=wxpay", weChatPay(0));
    }

    /** WeChat answers cancelled: the tab shows the order again. */
    @Test
    public void weChatPayIsCancelled() throws Exception {
        // errCode -2 is WeChat's user-cancel code, which gives the same cancel toast and order
        // page as an unpaid Alipay answer.
        assertEquals(MALL + "/Mobile/Order/Orderdetail?order_id=9001", weChatPay(-2));
        assertEquals("支付取消", toast());
    }

    /** Merged orders, recharges and appointments; refused orders; WeChat Pay without WeChat. */
    @Test
    public void payRules() {
        member();
        HomePageActivity home = start(HomePageActivity.class);
        WebView web = mallTab(home);
        String index = url(web);
        // An order id starting with M and order type 2 is accepted but cancelled, and the tab
        // moves to the order list instead of an order detail.
        assertEquals("支付取消", pay("M900", "alipay", "goods", MALL_TOKEN, "2", null));
        assertEquals(MALL + "/Mobile/Order/OrderList", url(web));
        assertEquals("支付取消", pay("R9201", "alipay", PayOrderActivity.BALANCE, MALL_TOKEN, "1", null));
        // Order 9005 is only found when the type extra is given: with type 9 it is cancelled, and
        // without it (below) it is refused as missing.
        assertEquals("支付取消", pay("9005", "alipay", "goods", MALL_TOKEN, "1", "9"));
        assertEquals(MALL + "/Mobile/Order/OrderList", url(web));
        assertEquals("订单已支付", pay("9004", "alipay", "goods", MALL_TOKEN, "1", null));
        assertEquals("订单不存在", pay("9101", "alipay", "goods", MALL_TOKEN, "1", null));
        assertEquals("订单不存在", pay("9005", "alipay", "goods", MALL_TOKEN, "1", null));
        // A token other than the member's mall token is refused as not logged in.
        assertEquals("请先登录商城", pay("9001", "alipay", "goods", "mall-0", "1", null));
        // No weChat() call here, so WeChat is not installed and a wxpay request is refused before
        // anything is sent.
        assertEquals("请安装微信客户端之后再进行支付", pay("9001", "wxpay", "goods", MALL_TOKEN, "1", null));
        // With no extras at all the activity finishes during setup and reports the missing order
        // id.
        PayOrderActivity none = Robolectric.buildActivity(PayOrderActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("支付失败,没有订单ID", toast());
    }

    /** A guest's mall tab has no member; its bridge calls ask for login and the mall refuses to pay. */
    @Test
    public void bridgeWithoutLogin() {
        HomePageActivity home = start(HomePageActivity.class);
        WebView web = mallTab(home);
        assertEquals(MALL + "/Mobile/Index/index", url(web));
        UserInterface mall = bridge(web);
        assertEquals("{\"student_id\":\"\",\"member_id\":\"\",\"token\":\"\",\"type\":\"3\"}", mall.storeReload());
        mall.appGetToken();
        idle();
        // appGetToken answers through posted work, so idle() must run before the evaluated script
        // can be read; it passes the same JSON that storeReload returns.
        assertEquals("javascript:appSetToken('{\"student_id\":\"\",\"member_id\":\"\",\"token\":\"\",\"type\":\"3\"}')",
                shadowOf(web).getLastEvaluatedJavascript());
        mall.loginPage();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // With an empty token and member id the payment is refused as not logged in.
        mall.payPage("9001", "alipay", "goods", "", "", "1");
        PayOrderActivity pay = next(home, PayOrderActivity.class);
        waitFor(pay::isFinishing);
        assertEquals("请先登录商城", toast());
    }

    /** openWeb and homeWebView open the mall's own pages in the app's web views and any other site in the browser. */
    @Test
    public void pageLinksToOtherSitesGoToTheBrowser() {
        HomePageActivity home = start(HomePageActivity.class);
        UserInterface mall = bridge(mallTab(home));
        mall.openWeb(MALL + "/Mobile/Goods/detail?id=3");
        Intent inApp = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals(MALL + "/Mobile/Goods/detail?id=3", inApp.getStringExtra("URL"));
        mall.openWeb("other.example.com/page");
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example.com/page", browser.getDataString());
        mall.homeWebView("http://other.example.com/shop");
        assertEquals("http://other.example.com/shop", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** The 7z mall entry asks student.getAutoToken for its address and opens it; an expired login is dropped. */
    @Test
    public void sevenMallOpensWithItsAutoToken() {
        member();
        SettingActivity host = start(SettingActivity.class);
        WXMallFragment tab = WXMallFragment.newInstance();
        // commitNow adds the fragment synchronously, so its view exists for the click right after.
        host.getSupportFragmentManager().beginTransaction().add(tab, "7z").commitNow();
        tab.getView().findViewById(R.id.tv_7z_enter).performClick();
        // The address comes back from a request, so the test waits until an activity has been
        // started.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        WebViewActivity page = next(host, WebViewActivity.class);
        // The page URL carries the token stored in prefs as auto_token.
        assertEquals(MALL + "/Mobile/Seven/index?auto_token=" + prefs().getString("token"), url(page.findViewById(R.id.webview)));
        assertEquals("7z商城", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // With a token the server does not accept, the entry logs the user out and shows a
        // login-expired toast instead of opening the page.
        prefs().putString("token", "expired");
        tab.getView().findViewById(R.id.tv_7z_enter).performClick();
        waitFor(() -> !prefs().isLogin());
        assertEquals("登录已失效，请重新登录", toast());
    }

    /** Pays order 9001 with WeChat from the mall tab, WeChat answering errCode; the tab's URL after. */
    private static String weChatPay(int errCode) throws ReflectiveOperationException {
        // Logs a member in and sets WeChat up before the tab opens; the pay request WeChat
        // receives must carry the prepay id wx9001.
        member();
        weChat();
        HomePageActivity home = start(HomePageActivity.class);
        WebView web = mallTab(home);
        bridge(web).payPage("9001", "wxpay", "goods", MALL_TOKEN, "50004", "1");
        PayOrderActivity pay = next(home, PayOrderActivity.class);
        assertEquals("wx9001", weChatGot().getStringExtra("_wxapi_payreq_prepayid"));
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        weChatAnswers(WXPayEntryActivity.class, resp);
        // Sending the PayResp finishes the pay activity right away, with no wait needed, and the
        // tab's URL then shows the outcome.
        assertTrue(pay.isFinishing());
        return url(web);
    }

    /**
     * Builds PayOrderActivity straight from extras as a web page would, always with WEB_PAY set
     * and with type only when given, waits for it to finish, and returns the latest toast as its
     * outcome.
     */
    private static String pay(String order, String code, String tag, String token, String orderType, String type) {
        Bundle b = new Bundle();
        b.putString("order_id", order);
        b.putString("payment_code", code);
        b.putString("tag", tag);
        b.putString("token", token);
        b.putString("member_id", "50004");
        b.putString("order_type", orderType);
        b.putString("WEB_PAY", "tag");
        if (type != null) {
            b.putString("type", type);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class).putExtras(b);
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, i).setup().get();
        waitFor(pay::isFinishing);
        return toast();
    }
}

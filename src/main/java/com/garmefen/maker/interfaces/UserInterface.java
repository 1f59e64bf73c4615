/*
 * Bridges JavaScript in a CustomWebView page to the Android app: the page calls these methods to
 * dial numbers, go back or close the hosting screen, open payment, login, chat, resume and other
 * web screens, show share dialogs, bind Alipay or WeChat accounts and read the stored login data.
 * Bridge calls arrive on a thread other than the UI thread, so view work is posted with
 * runOnUiThread, and isMallPage blocks on a latch until the UI thread has read the page address.
 * State is shared across calls: the hosting context, the web view, share dialogs and a toast
 * created on first use and then reused, and the SharedFileUtils store of ids, tokens and hosts.
 * Results reach the page either as return values or by calling the page functions getCallAuth and
 * appSetToken. Addresses from openWeb and homeWebView go through isOwnHost, so only the app and
 * mall hosts open in-app and others go to the browser.
 */
package com.garmefen.maker.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.garmefen.chat.ui.activity.ChatActivity;
import com.garmefen.chat.ui.activity.MessageListActivity;
import com.garmefen.maker.activity.BaseActivity;
import com.garmefen.maker.activity.ChatDetailActivity;
import com.garmefen.maker.activity.GoodsCommentDetaiActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.JumpTo7zActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.MyResumeActivity;
import com.garmefen.maker.activity.PayOrderActivity;
import com.garmefen.maker.activity.ShopWebViewActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.entity.ChatUserInfo;
import com.garmefen.maker.entity.GoodsCommentInfo;
import com.garmefen.maker.entity.ShareGoodsInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.entity.UserRecordInfo;
import com.garmefen.maker.entity.UserRecordNoReadNumInfo;
import com.garmefen.maker.fragment.WebViewFragment;
import com.garmefen.maker.others.AlipayAccredit;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.utils.App;
import com.garmefen.maker.utils.DeviceIdUtils;
import com.garmefen.maker.utils.ScoketMessage;
import com.garmefen.maker.utils.ShareDialog;
import com.garmefen.maker.utils.ShareDialogNew;
import com.garmefen.maker.utils.ShareDialog_New;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.CustomWebView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInterface {

    /**
     * The hosting screen. Many methods cast it to Activity, BaseActivity or a specific activity,
     * so those calls need an activity context; any other context makes the cast throw
     * ClassCastException.
     */
    private Context mContext;
    private CustomWebView mWebView;
    /**
     * Each share dialog below is built on first use with a null second argument and then kept, so
     * later calls reuse the same instance.
     */
    private ShareDialog shareDialog;
    private ShareDialogNew shareDialogNew;
    private ShareDialog_New shareDialog_New;
    /**
     * One toast for every message, so a new message replaces the text of the shown toast instead
     * of queuing another.
     */
    private Toast mToast;
    /**
     * Singleton store read for login state, member ids, tokens, nickname, avatar and the app and
     * mall hosts.
     */
    private SharedFileUtils mSharedFileUtils;

    public UserInterface(Context context, CustomWebView webView) {
        mContext = context;
        mWebView = webView;
        // Fetched once here and used by every method that reads stored login data.
        mSharedFileUtils =SharedFileUtils.getInstance(mContext);
    }


    @JavascriptInterface
    public void phone(final String phoneNumber) {
        // A null or empty number does nothing, not even a permission request.
        if (!TextUtils.isEmpty(phoneNumber)) {
            BaseActivity.requestRunTimePermission(new String[]{Manifest.permission.CALL_PHONE},
                    new OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            // ACTION_DIAL opens the dialer with the number filled in, for example
                            // "tel:123", without placing the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                                    phoneNumber));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                            // Either kind of denial, temporary or permanent, only shows this
                            // toast.
                            showToast("权限已被拒绝");
                        }
                    });
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        // Only WebViewActivity and ShopWebViewActivity hosts are finished; the return keeps the
        // second check from running, and any other host ignores the call.
        if (mWebView != null && mContext instanceof WebViewActivity) {
            ((WebViewActivity) mContext).finish();
            return;
        }

        if (mWebView != null && mContext instanceof ShopWebViewActivity) {
            ((ShopWebViewActivity) mContext).finish();
        }
    }

    /**
     * @param flag 工具条显示标志
     */
    @JavascriptInterface
    public void showNavigation(String flag) {
           // Unlike setTitle, the flag goes to showToolBar on the bridge thread, with no posting
           // to the UI thread.
           if (mContext instanceof WebViewActivity) {
               final WebViewActivity activity = (WebViewActivity) mContext;
               if (activity!=null) {
                   activity.showToolBar(flag);
               }
           }
    }

    /**
     * @param title 设置标题文字
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        if (mContext instanceof WebViewActivity) {
            final WebViewActivity activity = (WebViewActivity) mContext;
            if (activity!=null) {
                // Posted because the title is a view change and bridge calls do not run on the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setTitle(title);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public String getLastUrl() {
        // Without a web view the page gets an empty string, so the result is never null from this
        // method.
        if (mWebView != null) {
            return mWebView.getLastURL();
        }
        return "";
    }

    @JavascriptInterface
    public void back() {
        // Hosts are tried in order: HomePageActivity, WebViewActivity, then ShopWebViewActivity;
        // each back press is posted to the UI thread.
        if (mWebView != null && mContext instanceof HomePageActivity) {
            HomePageActivity activity = (HomePageActivity) mContext;
            // On the home screen, back is only forwarded when the current fragment is a
            // WebViewFragment; otherwise the call returns having done nothing.
            if (activity.getCurrentFragment() instanceof WebViewFragment) {
                final WebViewFragment webViewFragment = (WebViewFragment) activity
                        .getCurrentFragment();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webViewFragment.onBackPressed();
                    }
                });
            }
            return;
        }
        if (mWebView != null && mContext instanceof WebViewActivity) {
             final WebViewActivity activity = (WebViewActivity) mContext;
             activity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     activity.onBackPressed();
                 }
             });
             return;
        }
        if (mWebView != null && mContext instanceof ShopWebViewActivity) {
             final ShopWebViewActivity activity = (ShopWebViewActivity) mContext;
             activity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     activity.onBackPressed();
                 }
             });
        }
    }

    @JavascriptInterface
    public void payPage(String orderid,String paymentCode,String tag,String token,
                        String member_id,String orderType){

        // Each argument is copied into its own extra; PayOrderActivity reads them under these
        // keys.
        Intent intent = new Intent(mContext, PayOrderActivity.class);
        intent.putExtra("order_id", orderid);
        intent.putExtra("payment_code", paymentCode);
        intent.putExtra("token",token);
        intent.putExtra("tag",tag);
        intent.putExtra("member_id",member_id);
        intent.putExtra("order_type",orderType);
        // The WEB_PAY extra is always the literal "tag", not the tag parameter.
        intent.putExtra("WEB_PAY", "tag");
        (mContext).startActivity(intent);
    }

    @JavascriptInterface
    public void payPage(String orderid,String paymentCode,String tag,String token,
                        String member_id,String orderType,String type){

        // Same extras as the six-argument form plus "type".
        Intent intent = new Intent(mContext, PayOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order_id", orderid);
        intent.putExtra("payment_code", paymentCode);
        intent.putExtra("token",token);
        intent.putExtra("tag",tag);
        intent.putExtra("member_id",member_id);
        intent.putExtra("order_type",orderType);
        intent.putExtra("WEB_PAY", "tag");
        (mContext).startActivity(intent);
    }

    @JavascriptInterface
    public void loginPage(){
        // Stored student info is cleared only when a login is recorded, then the login screen
        // opens either way.
        if (mSharedFileUtils.isLogin()) {
            mSharedFileUtils.removeAllStudentInfo();
        }
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void logout(){

        // Unlike loginPage, nothing stored is cleared here; the only difference for LoginActivity
        // is the boolean extra set to true.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("boolean", true);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void share(String title, String intro, String imgUrl, String url) {

        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext,null);
        }
        // A fresh ShareInfo each call; intro and imgUrl fill the intro and image fields of the
        // shared dialog.
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setIntro(intro);
        info.setImageUrl(imgUrl);
        info.setUrl(url);
        shareDialog.showShareDialog(info);
    }

    @JavascriptInterface
    public void appGoodsShare(String shareTitle, String shareText, String imageUrl,
                              String url, String goodsCodeUrl, String goodsName,
                              String goodsMarketprice, String goodsSourcePrice){
        // The eight strings fill a ShareGoodsInfo field by field; appShareActivity builds the same
        // type from JSON and shows it in the same dialog instance.
        ShareGoodsInfo shareGoodsInfo = new ShareGoodsInfo() ;
        shareGoodsInfo.setShareTitle(shareTitle);
        shareGoodsInfo.setShareText(shareText);
        shareGoodsInfo.setImageUrl(imageUrl);
        shareGoodsInfo.setUrl(url);
        shareGoodsInfo.setGoodsCodeUrl(goodsCodeUrl);
        shareGoodsInfo.setGoodsName(goodsName);
        shareGoodsInfo.setGoodsMarketprice(goodsMarketprice);
        shareGoodsInfo.setGoodsSourcePrice(goodsSourcePrice);

        if (shareDialogNew == null) {
            shareDialogNew = new ShareDialogNew(mContext,null);
        }
        shareDialogNew.showShareDialog(shareGoodsInfo);
    }

    @JavascriptInterface
    public void appShareActivity(String jsonString) {

        Gson gson = new Gson();
        // Gson maps JSON keys onto ShareGoodsInfo fields by name; malformed JSON makes Gson throw
        // JsonSyntaxException, which nothing here catches.
        ShareGoodsInfo shareGoodsInfo = gson.fromJson(jsonString, ShareGoodsInfo.class);

        if (shareDialogNew == null) {
            shareDialogNew = new ShareDialogNew(mContext,null);
        }
        shareDialogNew.showShareDialog(shareGoodsInfo);
    }

    @JavascriptInterface
    public void shareCode(String jsonString) {
        Gson gson = new Gson();
        // The same ShareGoodsInfo type as appShareActivity, but shown through the third dialog,
        // ShareDialog_New.
        ShareGoodsInfo shareCodeInfo = gson.fromJson(jsonString, ShareGoodsInfo.class);

        if (shareDialog_New == null) {
            shareDialog_New = new ShareDialog_New(mContext, null);
        }
        shareDialog_New.showShareDialog(shareCodeInfo);

    }

    @JavascriptInterface
    public void showToast(String message) {

        // The first call creates the toast with the message; later calls only swap its text before
        // showing it again.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    @JavascriptInterface
    public void homeWebView(String url) {
        String target = url.contains("://") ? url : "http://" + url;
        if (!isOwnHost(target)) {
            openExplorer(target);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tag", "home_Webview");
        bundle.putString("URL", url);
        bundle.putBoolean("is_joint_url", true);
        bundle.putInt("type", 1);
        ((BaseActivity) mContext).openActivity(ShopWebViewActivity.class, bundle, true);
    }

    @JavascriptInterface
    public String getDeviceNum() {
        // Reads the id with the application instance rather than the hosting context.
        return DeviceIdUtils.getDeviceId(MyApplication.getInstance());
    }

    /**
     * 打开 IM 聊天页面
     */
    @JavascriptInterface
    public void setIM(String jsonString) {
        try {
            // Missing keys fall back through optString, e.g. {"toIM_user":"u1"} gives
            // toChatUserName "u1", empty avatar, title and job id, and invitation_flag "0"; only
            // unparseable JSON reaches the catch, which shows the parser message as a toast.
            JSONObject jsonObject = new JSONObject(jsonString);
            Bundle bundle = new Bundle();
            bundle.putString("toChatUserName", jsonObject.optString("toIM_user", ""));
            bundle.putString("toChatUserAvatarURL", jsonObject.optString("toUserAvatar", ""));
            bundle.putString("TITLE", jsonObject.optString("toUserName", ""));
            bundle.putString("job_id", jsonObject.optString("relJobId", ""));
            bundle.putString("invitation_flag", jsonObject.optString("invitation_flag", "0"));
            ((BaseActivity) mContext).openActivity(ChatDetailActivity.class, bundle, false);
        } catch (JSONException e) {
            ((BaseActivity) mContext).showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openHomeTab(String jsonString){
    }
    @JavascriptInterface
    public void openExplorer(String url) {
        // ACTION_VIEW lets the system pick an app for the address's scheme; with no app to handle
        // it, startActivity throws ActivityNotFoundException. homeWebView, openWeb and
        // open7zMallHouseDetail fall back to this method.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void openNewBrowser(String url) {
        // Does the same as openExplorer.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void bindAccount(String type, String json) {
        // Only "alipay" and "wechat" act; any other type is ignored, and a null type throws
        // NullPointerException from the string switch.
        switch (type) {
            case "alipay":
                // AlipayAccredit gets the activity and the page's json; its callback returns
                // user_id and auth_code, which are packed with type "alipay" and passed to the
                // page function getCallAuth.
                new AlipayAccredit((Activity) mContext, json,
                        new AlipayAccredit.IAlipayCallBack() {
                            @Override
                            public void alipayCallBack(String user_id, String auth_code) {
                                final JSONObject jsonObject = new JSONObject();
                                try {
                                    // putOpt leaves out a key whose value is null, so a missing
                                    // user_id or auth_code is absent from the JSON rather than set
                                    // to null.
                                    jsonObject.putOpt("user_id", user_id);
                                    jsonObject.putOpt("auth_code", auth_code);
                                    jsonObject.putOpt("type", "alipay");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On API 19 and up the JSON is inserted as an object
                                        // literal; on older versions it goes inside single quotes,
                                        // followed by a space, so the page receives text there.
                                        if (Build.VERSION.SDK_INT >= 19) {
                                            mWebView.evaluateJavascript("javascript:getCallAuth("
                                                    + jsonObject.toString() + ")", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String value) {

                                                }
                                            });
                                        } else {
                                            mWebView.loadUrl("javascript:getCallAuth('" + jsonObject.toString() + " ');");
                                        }
                                    }
                                });

                            }
                        });
                break;
            case "wechat":
                // Without the WeChat client installed the page gets a toast and no request is
                // sent.
                if (!MyApplication.getInstance().getWXAPI().isWXAppInstalled()) {
                    showToast("请您先安装微信客户端");
                    return;
                }
                // The authorization request goes out through the application's WXAPI; the method
                // returns at once and nothing here sends a result back to the page.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wxmaker";
                MyApplication.getInstance().getWXAPI().sendReq(req);

                break;
            default:
                break;
        }

    }

    @JavascriptInterface
    public String storeReload() {
        // A page not on the mall host gets "{}", so stored ids and the shop token are returned
        // only to mall pages.
        if (!isMallPage()) {
            return new JSONObject().toString();
        }
        String student_id = mSharedFileUtils.getStudentId();
        String member_id = mSharedFileUtils.getShopMemberId();
        String token = mSharedFileUtils.getShopToken();

        // Null stored values are left out by putOpt; "type" is always "3".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("student_id", student_id);
            jsonObject.putOpt("member_id", member_id);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Only a page on the mall host gets the mall login. The page address is read on the UI thread,
     * where the web view must be used.
     */
    private boolean isMallPage() {
        // A one-element array carries the address out of the runnable, since captured locals must
        // be final; the latch makes the bridge thread wait until the UI thread has written it.
        final String[] pageUrl = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageUrl[0] = mWebView.getUrl();
                latch.countDown();
            }
        });
        try {
            // Called on the UI thread itself, runOnUiThread runs the runnable at once, so the
            // latch is already at zero and this does not block.
            latch.await();
        } catch (InterruptedException e) {
            return false;
        }
        String pageHost = pageUrl[0] == null ? null : Uri.parse(pageUrl[0]).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(mSharedFileUtils.getMallHostUrl(mContext)).getHost());
    }

    /**
     * Only pages on the app's or the mall's host open in the in-app web views, which carry this
     * bridge; any other address goes to the browser.
     */
    private boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(mSharedFileUtils.getHostUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(mSharedFileUtils.getMallHostUrl(mContext)).getHost()));
    }

    @JavascriptInterface
    public void appGetToken() {
        // Same mall-host check and payload as storeReload, but the data is pushed to the page
        // function appSetToken instead of returned; a non-mall page gets nothing.
        if (!isMallPage()) {
            return;
        }
        String student_id = mSharedFileUtils.getStudentId();
        String member_id = mSharedFileUtils.getShopMemberId();
        String token = mSharedFileUtils.getShopToken();

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("student_id", student_id);
            jsonObject.putOpt("member_id", member_id);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Here the JSON is wrapped in single quotes on both paths, so appSetToken
                    // receives text rather than an object.
                    mWebView.evaluateJavascript("javascript:appSetToken('" + jsonObject.toString() + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("@onReceiveValue: ", value);
                        }
                    });
                } else {
                    mWebView.loadUrl("javascript:appSetToken('" + jsonObject.toString() + "')");
                }
            }
        });

    }

    @JavascriptInterface
    public void showResume(String json) {
        Bundle bundle = new Bundle();
        // The JSON is passed on as raw text under "showResume" without being parsed here.
        bundle.putString("showResume", json);
        ((BaseActivity) mContext).openActivity(MyResumeActivity.class, bundle, false);
    }

    @JavascriptInterface
    public void acticle(String str) {
        Bundle bundle = new Bundle();
        switch (str) {
            case "privacy": //隐私政策
                bundle.putString("URL", SharedFileUtils.getInstance(mContext).getHostUrl() +
                        "/Mobile/Register/privacy");
                bundle.putString("TITLE", "隐私政策");
                bundle.putBoolean("boolean", true);
                ((BaseActivity) mContext).openActivity(WebViewActivity.class, bundle, false);
                break;
            case "useragreement": //用户协议
                bundle.putString("URL", SharedFileUtils.getInstance(mContext).getHostUrl() +
                        "/Mobile/Register/useragreement");
                bundle.putString("TITLE", "用户协议");
                bundle.putBoolean("boolean", true);
                ((BaseActivity) mContext).openActivity(WebViewActivity.class, bundle, false);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void openWeb(String url) {
        // Same scheme and host check as homeWebView, but an accepted address opens WebViewActivity
        // directly, with only the URL extra.
        String target = url.contains("://") ? url : "http://" + url;
        if (!isOwnHost(target)) {
            openExplorer(target);
            return;
        }
        Intent intent = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    // 打开 7z 商城房屋详情，未安装时用浏览器打开
    @JavascriptInterface
    public void open7zMallHouseDetail(String houseObj) {
        try {
            JSONObject jsonObject = new JSONObject(houseObj);
            // getString and getInt throw JSONException when a key is missing or of the wrong type,
            // so all four keys are needed; the catch only logs and opens nothing.
            String url = jsonObject.getString("url");
            String houseId = jsonObject.getString("houseId");
            String cityId = jsonObject.getString("cityId");
            int showSmartLock = jsonObject.getInt("is_parking");
            // An empty cityId stops the call before either the app or the browser is opened.
            if (TextUtils.isEmpty(cityId)) {
                return;
            }

            if (App.isAppInstalled(mContext, "com.garmefen.seven.kid.mall")) {
                Bundle bundle = new Bundle();
                bundle.putString("value", houseId);
                bundle.putString("tag", cityId);
                // Only is_parking equal to 1 sets the flag; 0, 2 or any other number gives false.
                bundle.putBoolean("KEY_TAG2", showSmartLock == 1);
                Intent intent = new Intent(mContext, JumpTo7zActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                openExplorer(url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void share_ck(String title,String content,String cover,String url){
        // Same as share: reuses the first share dialog and maps content to intro and cover to the
        // image URL.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext,null);
        }
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setIntro(content);
        info.setImageUrl(cover);
        info.setUrl(url);
        shareDialog.showShareDialog(info);
    }



    @JavascriptInterface
    public void houseBack() {
        // Only a WebViewActivity host is finished; unlike closeWebView, a ShopWebViewActivity host
        // ignores this call.
        if (mWebView != null && mContext instanceof WebViewActivity) {
            ((WebViewActivity) mContext).finish();
        }

    }

    //跳转商品评论详情
    @JavascriptInterface
    public void goodsComment(String jsonString) {
        Gson gson = new Gson();
        // Gson builds the comment object from the page's JSON, and the whole object is handed on
        // as a Serializable extra under "value".
        GoodsCommentInfo goodsCommentInfo = gson.fromJson(jsonString, GoodsCommentInfo.class);

        Intent intent = new Intent(mContext,GoodsCommentDetaiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("value",goodsCommentInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    //打开聊天页面
    @JavascriptInterface
    public void toChat(String jsonString) {
        Gson gson = new Gson();
        // The peer comes from the page's JSON, while the user's own id, nickname and avatar come
        // from the stored login data.
        ChatUserInfo chatUserInfo = gson.fromJson(jsonString,ChatUserInfo.class);

        Intent intent = new Intent(mContext, ChatActivity.class);
        Bundle bundle = new Bundle();
        // Appending "" turns the id into text, e.g. 42 becomes "42"; user_type is converted the
        // same way.
        bundle.putString("to_id", chatUserInfo.getMember_id() + "");
        bundle.putString("to_nickname", chatUserInfo.getMember_nickname() );
        bundle.putString("user_nickname", mSharedFileUtils.getMemberNickname());
        bundle.putString("user_id", mSharedFileUtils.getShopMemberId() );
        bundle.putString("user_avatar", mSharedFileUtils.getMemberAvatar() );
        bundle.putString("user_type", chatUserInfo.getUser_type() + "");
        intent.putExtras(bundle);
        // SINGLE_TOP reuses a ChatActivity already on top of the task, which then gets the new
        // extras through onNewIntent; setFlags also replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }


    /**
     * 打开聊天记录列表
     */
    @JavascriptInterface
    public void toGetUserRecordList(String jsonString) {

        Gson gson = new Gson();
        UserRecordInfo userRecordInfo = gson.fromJson(jsonString,UserRecordInfo.class);

        // Both type and user_type must be above zero; e.g. {"type":2,"user_type":0} stops with a
        // toast and opens nothing.
        if (userRecordInfo.getType() <= 0 || userRecordInfo.getUser_type() <=0){
                showToast("请求参数缺失");
                return;
        }

        Intent intent = new Intent(mContext, MessageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", userRecordInfo.getType());
        bundle.putString("user_nickname", mSharedFileUtils.getMemberNickname());
        bundle.putString("user_id", mSharedFileUtils.getShopMemberId() );
        bundle.putString("user_avatar", mSharedFileUtils.getMemberAvatar() );
        bundle.putString("user_type", userRecordInfo.getUser_type() + "");
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 获取聊天未读消息条数
     */
    @JavascriptInterface
    public String   toGetUserRecordNoReadNum(String jsonString) {

        Gson gson = new Gson();
        // The JSON of an empty UserRecordNoReadNumInfo is the default answer, returned when the
        // request string is empty.
        UserRecordNoReadNumInfo userNoRecordNumInfo = new UserRecordNoReadNumInfo();
        String jsonInfo = gson.toJson(userNoRecordNumInfo);

        if(jsonString.length() > 0) {
            // A non-empty request goes to ScoketMessage with the stored member id, avatar and
            // nickname; an empty reply falls back to the default JSON, so the page gets JSON text
            // in both cases.
            jsonInfo = ScoketMessage.getUserRecordNoReadNum(mContext, mSharedFileUtils.getShopMemberId(),
                    mSharedFileUtils.getMemberAvatar(), mSharedFileUtils.getMemberNickname(), jsonString,"");

            if(jsonInfo.length() == 0){
                jsonInfo = gson.toJson(userNoRecordNumInfo);
            }
        }
        return jsonInfo;
    }
}

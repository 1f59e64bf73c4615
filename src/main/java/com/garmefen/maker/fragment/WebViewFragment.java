/*
 * Shows the mall web site in a CustomWebView inside HomePageActivity, building the start URL from
 * the stored mall host and login data. When the user is logged in and the current page is on the
 * mall host, it sends a fresh token to the page through the JavaScript function appSetToken
 * instead of reloading. onCreateView injects views and marks the fragment prepared; loadData then
 * runs initView only while visible, which wires the web view and loads the first URL. onResume and
 * onFragmentVisible call reloadUrl when the activity sets isRefreshWeb or loadWebDetailStatus is
 * 20001. isClearWebHistory is set by reloadUrl, getIndexUrl and onBackPressed and consumed once by
 * the page-finished listener.
 */
package com.garmefen.maker.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.BaseActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.entity.URLInfo;
import com.garmefen.maker.interfaces.FragmentBackHandler;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.presenter.WebViewPresenter;
import com.garmefen.maker.utils.KeyBoardUtil;
import com.garmefen.maker.utils.PathManager;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.CustomWebView;
import com.garmefen.maker.view.IWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every mContext and getActivity() cast assumes the host is HomePageActivity; any other host
 * throws ClassCastException.
 */
public class WebViewFragment extends BaseFragment<IWebView, WebViewPresenter> implements IWebView, OnRefreshFragment, FragmentBackHandler {

    @ViewInject(R.id.btn_test)
    Button btn_test;

    @ViewInject(R.id.webview)
    CustomWebView webView;

    @ViewInject(R.id.progressNetwork)
    ProgressBar progressNetwork;

    /**
     * URL taken from the activity intent extra "URL"; it is saved and restored with instance state
     * and read when initView loads the first page.
     */
    private String url = "";
    /**
     * Pending final URL from setFinalUrl; it is handed to the web view the next time an index URL
     * is built for a logged-in user, then nulled so it applies only once.
     */
    private String finalUrl = "";

    /**
     * When true, the next finished page load clears the back stack and resets the flag.
     */
    private boolean isClearWebHistory = false;


    public static WebViewFragment newInstance() {
        WebViewFragment fragment = new WebViewFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ViewUtils.inject(this, view);
        // Set before loadData so its visible-and-prepared check can pass on first creation;
        // without it initView would never run here.
        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    protected WebViewPresenter initPresenter() {
        return new WebViewPresenter();
    }

    @Override
    protected void loadData() {
        if (isVisible && isPrepared) {
            initView();
        }

    }

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    protected void onFragmentVisible() {
        // Reloads when the activity asks for a refresh or has requested a store page with status
        // 20001, which getIndexUrl consumes.
        if (((HomePageActivity) mContext).isRefreshWeb || ((HomePageActivity) getActivity()).loadWebDetailStatus == 20001) {
            reloadUrl();
        }
    }

    @Override
    public void bindData(URLInfo urlInfo) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same check as onFragmentVisible, so returning from another screen also reloads or pushes
        // the token.
        if (((HomePageActivity) mContext).isRefreshWeb || ((HomePageActivity) getActivity()).loadWebDetailStatus == 20001) {
            reloadUrl();
        }
    }

    private void initView() {

        TypedArray actionbarSizeTypedArray = getActivity().obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize});
        float actionbarHeight = actionbarSizeTypedArray.getDimension(0, 0);
        KeyBoardUtil.getInstance(getActivity(), webView).init();//键盘适配;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }
        webView.setHandler(handler);
        webView.setProgressBar(progressNetwork);
        webView.setFragment(this);
        // Reads extras from the activity's intent, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (null != bundle && bundle.containsKey("URL")) {
            url = bundle.getString("URL");
        }
        // isReload is false, so building the first URL never triggers refreshToken; an empty url
        // falls back to the mall index.
        webView.loadUrl(getIndexUrl(url, false));

        webView.setWebListener(new CustomWebView.OnWebListener() {
            @Override
            public void onPageFinished() {
                // Clearing only after the new page has finished means back navigation cannot
                // return to pages shown before the switch.
                if (isClearWebHistory) {
                    webView.clearHistory();
                    isClearWebHistory = false;
                }
            }
        });

        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUrl();
            }
        });

    }


    /**
     * webView重新加载URL
     * 1. 用户确定已经登陆购物商城后重新加载url, 则表示再次进入商城则不用重新登陆;
     * 2. 用户如果没有登陆购物商城则重新加载普通url(不带token)
     */
    public void reloadUrl() {
        LogUtils.d("@WebView:    reloadUrl");
        ((HomePageActivity) mContext).isRefreshWeb = false;
        if (!TextUtils.isEmpty(((BaseActivity) mContext).getSharedFileUtils().getStudentId())) {// 已登录状态
            // Compares the host of the web view's final URL with the mall host; on the same host
            // the page stays and only receives a new token.
            if (isSameDNS(SharedFileUtils.getInstance(mContext.getApplicationContext()).getMallHostUrl(mContext.getApplicationContext()))) {// 相同DNS
                refreshToken();
            } else {// 不同DNS则退出登陆
                // Different host: load the mall index and drop the old history once it has loaded.
                isClearWebHistory = true;
                webView.loadUrl(getIndexUrl("", true));
            }
        } else {//未登录状态
            // Because the user is not logged in and isReload is true, getIndexUrl also calls
            // refreshToken, so the current page gets an appSetToken call before the index loads.
            webView.loadUrl(getIndexUrl("", true));
        }
    }

    /**
     * 刷新token，并通知web获取最新用户信息
     */
    private void refreshToken() {

        // 获取用户数据
        String student_id = ((BaseActivity) mContext).getSharedFileUtils().getStudentId();
        String member_id = ((BaseActivity) mContext).getSharedFileUtils().getShopMemberId();
        String token = ((BaseActivity) mContext).getSharedFileUtils().getShopToken();
        // putOpt skips null values, so a missing member id or token is left out of the object
        // instead of failing.
        JSONObject loginObject = new JSONObject();
        try {
            loginObject.putOpt("student_id", student_id);
            loginObject.putOpt("member_id", member_id);
            loginObject.putOpt("token", token);
            loginObject.putOpt("type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // evaluateJavascript exists from API 19 and reports the script result to the callback;
        // older versions run the script through a javascript: URL instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:appSetToken('" + loginObject.toString() + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d("@onReceiveValue: ", value);
                }
            });
        } else {
            webView.loadUrl("javascript:appSetToken('" + loginObject.toString() + "')");
        }
    }


    /**
     * 获取商城URL
     *
     * @param isReload 未登录时为true则刷新token
     */
    private String getIndexUrl(String loadUrl, boolean isReload) {
        if (!TextUtils.isEmpty(loadUrl)) {
            String targetUrl = loadUrl;
            if (!loadUrl.startsWith("http://") && !loadUrl.startsWith("https://")) {
                targetUrl = "http://" + loadUrl;
            }
            if (!isMallHost(targetUrl)) {
                return targetUrl;
            }
            return targetUrl + (targetUrl.contains("?") ? "&" : "?") + "student_id=" + ((BaseActivity) mContext).getSharedFileUtils().getStudentId()
                    + "&token=" + ((BaseActivity) mContext).getSharedFileUtils().getString("token")
                    + "&type=3";
        }

        String url = SharedFileUtils.getInstance(mContext.getApplicationContext()).getMallHostUrl(mContext.getApplicationContext());
        // Status 20001 is reset to 0 so the requested page opens just once; an empty web_store_id
        // goes to the index, otherwise to the store detail with its shareCode, and no login
        // parameters are added.
        if (((HomePageActivity) getActivity()).loadWebDetailStatus == 20001) {
            ((HomePageActivity) getActivity()).loadWebDetailStatus = 0;
            if (TextUtils.isEmpty(((HomePageActivity) getActivity()).web_store_id)) {
                url += "/Mobile/Index/index";
            } else {
                url += "/Mobile/Store/StoreDetail/store_id/" + ((HomePageActivity) getActivity()).web_store_id + "?shareCode=" + ((HomePageActivity) getActivity()).web_shareCode;
            }
            return url;
        }
        String _url = url + "/Mobile/Index/index";
        // Logged in: the index URL carries student_id, member_id, the shop token and type=3,
        // matching the JSON sent by refreshToken.
        if (!TextUtils.isEmpty(((BaseActivity) mContext).getSharedFileUtils().getStudentId())) {// 已登录状态
            _url += "?student_id=" + ((BaseActivity) mContext).getSharedFileUtils().getStudentId()
                    + "&member_id=" + ((BaseActivity) mContext).getSharedFileUtils().getShopMemberId()
                    + "&token=" + ((BaseActivity) mContext).getSharedFileUtils().getShopToken()
                    + "&type=3";
            if (!TextUtils.isEmpty(finalUrl)) {
                webView.setFinalURL(finalUrl);
                finalUrl = null;
            }
        } else if (isReload) {
            refreshToken();
        }
        // Logs only the bare index path, not the returned URL with parameters.
        Log.d("@W getIndexUrl: ", url + "/Mobile/Index/index");

        return _url;
    }

    /**
     * 获取商城URL
     * 1. 用户确定已经登陆购物商城后重新加载url, 则表示再次进入商城则不用重新登陆;
     *
     * @param isReload 未登录时为true则附加logout=true
     */
    private String getIndexUrl(boolean isReload) {
        // Variant that reads the token with getString("token") and omits member_id, unlike the
        // two-argument version.
        String url = SharedFileUtils.getInstance(mContext.getApplicationContext()).getMallHostUrl(mContext.getApplicationContext());
        if (((HomePageActivity) getActivity()).loadWebDetailStatus == 20001) {
            ((HomePageActivity) getActivity()).loadWebDetailStatus = 0;
            if (TextUtils.isEmpty(((HomePageActivity) getActivity()).web_store_id)) {
                url += "/Mobile/Index/index";
            } else {
                url += "/Mobile/Store/StoreDetail/store_id/" + ((HomePageActivity) getActivity()).web_store_id + "?shareCode=" + ((HomePageActivity) getActivity()).web_shareCode;
            }
            return url;
        }
        String _url = url + "/Mobile/Index/index";
        if (!TextUtils.isEmpty(((BaseActivity) mContext).getSharedFileUtils().getStudentId())) {// 已登录状态
            _url += "?student_id=" + ((BaseActivity) mContext).getSharedFileUtils().getStudentId()
                    + "&token=" + ((BaseActivity) mContext).getSharedFileUtils().getString("token")
                    + "&type=3";
            if (!TextUtils.isEmpty(finalUrl)) {
                webView.setFinalURL(finalUrl);
                finalUrl = null;
            }
            // lastUrl is added only when the final URL is on the mall host and is neither a logout
            // nor a quickLogin page.
            if (!TextUtils.isEmpty(webView.getFinalURL()) && isSameDNS(url)) {// 与URL不同的域名的不登录
                if (!webView.getFinalURL().contains("logout=true") && !webView.getFinalURL().contains("quickLogin")) {
                    _url += "&lastUrl=" + webView.getFinalURL();
                }
            }
        } else if (isReload) {
            // Not logged in and reloading: the index is opened with logout=true and the history is
            // cleared after it loads.
            _url += "?logout=true";
            isClearWebHistory = true;
        }

        return _url;
    }


    /**
     * 判断当前最终URL是否与指定URL同一域名
     */
    private boolean isSameDNS(String url) {
        // A final URL without a host, such as an empty one, gives a null host and so returns
        // false.
        String host = Uri.parse(webView.getFinalURL()).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 判断URL的域名是否与商城域名相同
     */
    private boolean isMallHost(String targetUrl) {
        String mallUrl = SharedFileUtils.getInstance(mContext.getApplicationContext()).getMallHostUrl(mContext.getApplicationContext());
        if (TextUtils.isEmpty(mallUrl)) {
            return false;
        }
        if (!mallUrl.startsWith("http://") && !mallUrl.startsWith("https://")) {
            mallUrl = "http://" + mallUrl;
        }
        String mallHost = Uri.parse(mallUrl).getHost();
        String targetHost = Uri.parse(targetUrl).getHost();
        return mallHost != null && mallHost.equalsIgnoreCase(targetHost);
    }


    @Override
    public void doRefresh() {
    }

    private Handler handler = (new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 10000 removes the error page; 10001 shows it with msg.arg2 and msg.arg1, and a
                // tap reloads the web view's current URL.
                case 10000:// 移除ERROR
                    removeErrorPage();
                    break;
                case 10001:// 加载页面出错,显示错误界面,点击可以重新加载
                    showErrorPage(webView, msg.arg2, msg.arg1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(webView.getUrl());
                        }
                    });
                    break;
            }
        }
    });

    /**
     * 支付成功
     *
     * @param aliSuccessUrl
     */
    public void onPayResultSucceed(String aliSuccessUrl) {
        // Guards calls that arrive before the view has been injected.
        if (null != webView) {
            webView.loadUrl(aliSuccessUrl);
        }
    }


    /**
     * 监听物理back键，判断webview是否可以返回，可以就返回，并break，让activity不处理；
     * 如果不能再返回了，则就走activity的else逻辑
     */
    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; false is returned only when there is no history
        // and the page is already the mall index.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            // At the root of a non-index page, back goes to the index and clears history instead
            // of leaving the activity.
            if (!webView.getUrl().contains("/Mobile/Index/index")) {
                isClearWebHistory = true;
                webView.loadUrl(getIndexUrl("", false));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The web view is stopped, emptied and destroyed before the fragment's own teardown.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("URL", url);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            url = (String) savedInstanceState.get("URL");
        }

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 检查返回结果是否成功
        getActivity();
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }

        // Code 1002 and 1026 pass the picked content URI from the result intent to the web view.
        if (requestCode == 1002) {
            webView.onFileResult(data.getData());
            LogUtils.d("onActivityResult :  REQ_CODE_PICK_IMAGE");
        }
        // For the camera result the intent data is not used; the URI points at the thumb image
        // file from PathManager.
        if (requestCode == 1001) {
            LogUtils.d("onActivityResult :  REQ_CODE_CAMEIA");
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.garmefen.maker", PathManager.getThumbImageFile(mContext));
            } else {
                uri = Uri.fromFile(PathManager.getThumbImageFile(mContext));
            }
            if (uri == null) {
                return;
            }
            webView.onFileResult(uri);
        }
        if (requestCode == 1026) {
            webView.onFileResult(data.getData());
        }
    }


    public void setFinalUrl(String url) {
        // Stored only; it reaches the web view when getIndexUrl next builds an index URL for a
        // logged-in user.
        this.finalUrl = url;
    }

}

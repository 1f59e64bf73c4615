package com.garmefen.maker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.event.EventWebViewRefreshUrl;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.PathManager;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;
import com.garmefen.maker.utils.statusbar.StatusBarUtil;
import com.garmefen.maker.view.CustomWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopWebViewActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    CustomWebView webView;

    @ViewInject(R.id.progressNetwork)
    ProgressBar progressNetwork;
    @ViewInject(R.id.btn_test)
    Button btn_test;
    /**
     * Compared with the "type" extra; 1 selects the mall home page.
     */
    private final int TYPE_HOME = 1;
    private String store_part = "";

    private String finalUrl = "";

    private boolean isJointUrl = false;//是否 拼接 url
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        mContext = this;
        initView();
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));
        StatusBarUtil.setStatusBarDarkTheme(this, true);

    }

    /**
     * Created as a field on the main thread, so handleMessage runs on the main looper. setHandler
     * gives it to the web view, and it acts only on codes 10000 and 10001.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    removeErrorPage();
                    break;
                case 10001:
                    // arg2 and arg1 go to showErrorPage in that order. The retry listener reloads
                    // webView.getUrl(), the page shown now, not the url field.
                    showErrorPage(webView, msg.arg2, msg.arg1,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl(webView.getUrl());
                                }
                            });
                    break;

                default:
                    break;
            }

        }

        ;
    };

    private int type = 0;                // 0 通过URL加载网页，1 加载商城首页
    private String url = "";
    private String title = "";
    private boolean isShowToolBar;
    /**
     * Set from the "tag" extra. When true, back closes the activity even if web history exists.
     */
    private boolean stopGoBackAction;
    /**
     * Captured in onSubscribe so onDestroy can dispose it.
     */
    private Disposable mRefreshDisposable;

    private void initView() {

        // Handler and progress bar are attached before any loadUrl, so the first load already
        // reports to them.
        webView.setHandler(handler);
        webView.setProgressBar(progressNetwork);
        // Each key is read only if present, so absent extras keep the defaults: type 0, empty
        // strings, and false flags.
        Bundle value = getIntent().getExtras();
        if (value != null) {
            if (value.containsKey("type"))
                type = value.getInt("type");
            if (value.containsKey("URL"))
                url = value.getString("URL");
            if (value.containsKey("web_store_part")) {
                store_part = value.getString("web_store_part");
            }
            if (value.containsKey("is_joint_url")) {
                isJointUrl = value.getBoolean("is_joint_url", false);
            }
            if (value.containsKey("web_final_url")) {
                finalUrl = value.getString("web_final_url");
            }
            if (value.containsKey("TITLE"))
                title = value.getString("TITLE");
            if (value.containsKey("tag")) {
                stopGoBackAction = value.getBoolean("tag");
            }
            if (value.containsKey("boolean")) {
                isShowToolBar = value.getBoolean("boolean");
            }
        }

        if (TextUtils.isEmpty(title))
            initTitle("");
        else
            initTitle(title);
        // With no "boolean" extra, isShowToolBar stays false and the toolbar is hidden.
        showToolBar(isShowToolBar ? "1" : "0");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Routes the toolbar back button through onBackPressed, so web history is used
                // first.
                ShopWebViewActivity.this.onBackPressed();
            }
        });

        // Events are observed on the main thread because reloadUrl touches the web view. The null
        // check skips events that arrive without a web view.
        RxBus.getDefault().toObservable(EventWebViewRefreshUrl.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<EventWebViewRefreshUrl>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRefreshDisposable = d;
                    }

                    @Override
                    protected void onEvent(EventWebViewRefreshUrl s) {
                        if (webView != null) {
                            reloadUrl();
                        }
                    }
                });

        // getIndexUrl(false) lets an "is_joint_url" URL take the place of the mall index.
        if (type == TYPE_HOME) {//如果是首页，调用如下url
            webView.loadUrl(getIndexUrl(false));
        } else {

            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl("http://" + url);
                }
            } else {
                webView.loadUrl(getSharedFileUtils().getHostUrl());
            }
        }

        webView.setWebListener(new CustomWebView.OnWebListener() {
            @Override
            public void onPageFinished() {
                // evaluateJavascript needs API 19. Older versions run the same script through a
                // javascript: URL, which gives no result callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:getIndexBack()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("@onReceiveValue: ", value);
                        }
                    });
                } else {
                    webView.loadUrl("javascript:getIndexBack()");
                }
            }
        });
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshToken();
            }
        });
    }

    /**
     * Same host as the mall: only the page's token is refreshed, with no reload. Any other host,
     * or none: the mall index is loaded with credentials. isCloseWeb true makes getIndexUrl ignore
     * the joined URL.
     */
    public void reloadUrl() {
        if (isSameDNS(getSharedFileUtils().getMallHostUrl(mContext.getApplicationContext()))) {
            refreshToken();
        } else {
            webView.loadUrl(getIndexUrl(true));
        }
    }

    private void refreshToken() {
        // mContext is this activity, so the cast reaches the same getSharedFileUtils as the direct
        // calls elsewhere.
        final String student_id = ((BaseActivity) mContext).getSharedFileUtils().getStudentId();
        final String member_id = ((BaseActivity) mContext).getSharedFileUtils().getShopMemberId();
        final String shopToken = ((BaseActivity) mContext).getSharedFileUtils().getShopToken();
        // putOpt skips null values, so a missing id or token leaves its key out of the JSON rather
        // than throwing.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("student_id", student_id);
            jsonObject.putOpt("member_id", member_id);
            jsonObject.putOpt("token", shopToken);
            jsonObject.putOpt("type", "3");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The JSON text goes inside a single-quoted JS string. For ids 7 and 9 with token T,
            // the call becomes
            // javascript:appSetToken('{"student_id":"7","member_id":"9","token":"T","type":"3"}').
            webView.evaluateJavascript("javascript:appSetToken('" + jsonObject.toString() + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d("@onReceiveValue: ", value);
                    Log.d("@web 刷新Token: ", "student_id: " + student_id +
                            "member_id: " + member_id);
                }
            });
        } else {
            webView.loadUrl("javascript:appSetToken('" + jsonObject.toString() + "')");
            Log.d("@web 刷新Token: ", "student_id: " + student_id +
                    "member_id: " + member_id);
        }
    }

    /**
     * 获取首页的url
     */
    private String getIndexUrl(boolean isCloseWeb) {
        String student_id = getSharedFileUtils().getStudentId();
        String member_id = getSharedFileUtils().getShopMemberId();
        String shopToken = getSharedFileUtils().getShopToken();
        String indexWebStudent = getSharedFileUtils().getMallHostUrl(mContext.getApplicationContext()) + "/Mobile/Index/index";
        if (!isCloseWeb && isJointUrl && !TextUtils.isEmpty(url)) {
            if (!isMallHost(url)) {
                return url;
            }
            String appendUrl = "?";
            if (url.contains("?")) {
                appendUrl = "&";
            }
            return url + appendUrl + "student_id=" + student_id + "&member_id=" + member_id + "&token=" + shopToken + "&type=3";
        }
        return !TextUtils.isEmpty(student_id) ? indexWebStudent + "?student_id=" + ((BaseActivity) mContext).getSharedFileUtils().getStudentId() + "&member_id=" + ((BaseActivity) mContext).getSharedFileUtils().getShopMemberId() + "&token=" + ((BaseActivity) mContext).getSharedFileUtils().getShopToken() + "&type=3" : indexWebStudent;
    }


    /**
     * 是否是商城域名
     */
    private boolean isMallHost(String target) {
        // Uri.getHost is null for a string with no scheme, such as host/path. Such a URL is then
        // treated as off-mall and returned unchanged by getIndexUrl.
        String host = Uri.parse(target).getHost();
        String mallHost = Uri.parse(getSharedFileUtils().getMallHostUrl(mContext.getApplicationContext())).getHost();
        return host != null && host.equalsIgnoreCase(mallHost);
    }

    /**
     * 是否是相同域名
     */
    private boolean isSameDNS(String dns) {
        // The host of the final URL must equal the host of dns, ignoring case.
        String host = Uri.parse(webView.getFinalURL()).getHost();
        // A null host, as with a relative final URL, gives false, so reloadUrl loads the index.
        return host != null && host.equalsIgnoreCase(Uri.parse(dns).getHost());
    }


    public void setFinalUrl(String url) {
        finalUrl = url;
    }


    /**
     * Loads whatever URL the caller passes, but only while the web view field is set.
     */
    public void onPayResultUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }


    @Override
    public void onBackPressed() {
        // Steps back in web history while there is any, unless stopGoBackAction is true. Otherwise
        // the activity handles back as usual.
        if (webView.canGoBack() && !stopGoBackAction) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // The web view is stopped, emptied and destroyed before super.onDestroy. Disposing the
        // subscription afterwards stops refresh events from reaching the destroyed view.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        if (mRefreshDisposable != null && !mRefreshDisposable.isDisposed()) {
            mRefreshDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only URL and TITLE are saved. They are restored after onCreate has already read the
        // intent, so the restored url matters only for later reads such as getIndexUrl.
        outState.putString("URL", url);
        outState.putString("TITLE", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        url = (String) savedInstanceState.get("URL");
        title = (String) savedInstanceState.get("TITLE");
    }


    /**
     * 使Toolbar隐藏/显示
     */
    public void showToolBar(final String isShow) {
        // A null toolbar makes this a no-op. Posting applies the change on the toolbar's UI thread
        // after pending layout. Values other than "0" and "1" leave the visibility unchanged.
        if (toolbar == null)
            return;

        toolbar.post(new Runnable() {

            @Override
            public void run() {
                if (isShow.equals("0"))
                    toolbar.setVisibility(View.GONE);
                else if (isShow.equals("1"))
                    toolbar.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Only the title text view is updated, and only when it exists.
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancel, dismisses the chooser and delivers no file.
        if (resultCode != RESULT_OK) {
            webView.dismissFileChooerDialog();
            return;
        }

        // 相册选图
        if (requestCode == 1002) {
            // The gallery result carries its URI in the returned intent.
            webView.onFileResult(data.getData());
        }

        // 相机拍照
        if (requestCode == 1001) {
            Uri uri = null;
            // The camera result reads no intent data. It builds a URI for
            // PathManager.getThumbImageFile: a FileProvider content URI with authority
            // com.garmefen.maker from API 24 on, where file URIs cannot be shared, or a file URI
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.garmefen.maker",
                        PathManager.getThumbImageFile(this));
            } else {
                uri = Uri.fromFile(PathManager.getThumbImageFile(this));
            }
            if (uri == null) {
                return;
            }
            webView.onFileResult(uri);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}

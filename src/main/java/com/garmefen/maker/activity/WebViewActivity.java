/*
 * Hosts a CustomWebView that opens a URL given in the extras. With no URL it opens a mall index
 * page or the stored host URL instead. The web view reports load completion and load errors to the
 * handler field, which removes or shows the error page. An RxBus refresh event calls reloadUrl,
 * which either injects a fresh token into the current page through JavaScript or loads the index
 * URL built from the stored login values. isSameDNS chooses between the two by comparing the
 * page's final URL with the mall host.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.event.EventWebViewRefreshUrl;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.PathManager;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.CustomWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
  @ViewInject(R.id.webview)
  CustomWebView webView;
  @ViewInject(R.id.progressNetwork)
  ProgressBar progressNetwork;
  protected Context mContext;
  private Disposable mRefreshDisposable;
  /**
   * With no URL given, a type equal to this loads the mall index; any other type loads the stored
   * host URL.
   */
  private final int TYPE_HOME = 1;
  private int type = 0;
  private String url = "";
  private String title = "";
  /**
   * Read from the "tag" extra; when true, back leaves the activity even if the web view has
   * history.
   */
  private boolean stopGoBackAction;
  private boolean isShowToolBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    ViewUtils.inject(this);
    mContext = this;
    initView();
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  private void initView() {
    // The handler field is initialized with the instance, before onCreate runs, so it is already
    // set when passed here.
    webView.setHandler(handler);
    webView.setProgressBar(progressNetwork);

    Bundle extra = getIntent().getExtras();
    if (extra != null) {
      if (extra.containsKey("type")) type = extra.getInt("type");
      if (extra.containsKey("URL")) url = extra.getString("URL");
      if (extra.containsKey("TITLE")) title = extra.getString("TITLE");
      if (extra.containsKey("tag")) stopGoBackAction = extra.getBoolean("tag");
      if (extra.containsKey("boolean")) isShowToolBar = extra.getBoolean("boolean");
    }
    if (TextUtils.isEmpty(title)) {
      initTitle("");
    } else {
      initTitle(title);
    }

    // showToolBar takes "1" or "0"; without the "boolean" extra the toolbar is hidden.
    showToolBar(isShowToolBar ? "1" : "0");

    initBackClick(R.id.NO_RES, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WebViewActivity.this.onBackPressed();
      }
    });

    // The subscription is kept in mRefreshDisposable so onDestroy can dispose it once the web view
    // is destroyed.
    RxBus.getDefault().toObservable(EventWebViewRefreshUrl.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RxBusSubscriber<EventWebViewRefreshUrl>() {
          @Override
          public void onSubscribe(Disposable d) {
            mRefreshDisposable = d;
          }

          @Override
          protected void onEvent(EventWebViewRefreshUrl eventWebViewRefreshUrl) {
            if (WebViewActivity.this.webView != null) reloadUrl();
          }
        });

    if (!TextUtils.isEmpty(url)) {
      if (!(url.startsWith("http://") || url.startsWith("https://"))) {
        String tmp = "http://" + url;
        webView.loadUrl(tmp);
      } else {
        webView.loadUrl(url);
      }
    } else {
      if (type == TYPE_HOME) {
        webView.loadUrl(getIndexUrl(false));
      } else {
        webView.loadUrl(getSharedFileUtils().getHostUrl());
      }
    }
  }

  // 10000: 页面加载完成, 10001: 页面加载出错
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // For 10001, arg2 is passed as the error page's text resource and arg1 as its image; the
      // retry button reloads the web view's current URL.
      switch (msg.what) {
        case 10000: {
          removeErrorPage();
        }
        break;
        case 10001: {
          showErrorPage(webView, msg.arg2, msg.arg1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              webView.loadUrl(webView.getUrl());
            }
          });
        }
        break;
      }
    }
  };

  public void reloadUrl() {
    // There are three outcomes. With no student id, the logged-out index loads. With a student id
    // and a page on the mall host, the token is injected without a reload. With a student id on
    // any other host, the logged-in index loads.
    if (TextUtils.isEmpty(((BaseActivity) mContext).getSharedFileUtils().getStudentId())) {
      webView.loadUrl(getIndexUrl(true));
    } else {
      if (isSameDNS(SharedFileUtils.getInstance(mContext.getApplicationContext()).getMallHostUrl(mContext.getApplicationContext()))) {
        refreshToken();
      } else {
        webView.loadUrl(getIndexUrl(true));
      }
    }
  }

  private void refreshToken() {
    final String student_id = ((BaseActivity) mContext).getSharedFileUtils().getStudentId();
    final String member_id = ((BaseActivity) mContext).getSharedFileUtils().getShopMemberId();
    final String shopToken = ((BaseActivity) mContext).getSharedFileUtils().getShopToken();
    // putOpt skips null values, so missing stored fields are left out of the payload; "type" is
    // "3", as in getIndexUrl.
    JSONObject json =
        new JSONObject();
    try {
      json.putOpt("student_id", student_id);
      json.putOpt("member_id", member_id);
      json.putOpt("token", shopToken);
      json.putOpt("type", "3");
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    // evaluateJavascript exists from API 19 and returns the script's result; older versions load a
    // javascript: URL, which gives no result back.
    if (Build.VERSION.SDK_INT >= 19) {
      webView.evaluateJavascript("javascript:appSetToken('" + json.toString() + "')", new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
          //此处为 js 返回的结果
          Log.d("@onReceiveValue: ", value);
          Log.d("@web 刷新Token: ", "student_id: " + student_id + "member_id: " + member_id);
        }
      });
    } else {
      webView.loadUrl("javascript:appSetToken('" + json.toString() + "')");
      Log.d("@web 刷新Token: ", "student_id: " + student_id + "member_id: " + member_id);
    }
  }

  /**
   * 获取首页Url
   */
  private String getIndexUrl(boolean isRefresh) {
    String url = "";
    final String mallHostUrl = SharedFileUtils.getInstance(mContext.getApplicationContext()).getMallHostUrl(mContext.getApplicationContext());
    // Login values go in the query string; lastUrl is added only if the current page is on the
    // mall host and is not a logout or quickLogin page, so the index can return to it.
    url = mallHostUrl + "/Mobile/Index/index";
    if (!TextUtils.isEmpty(((BaseActivity) mContext).getSharedFileUtils().getStudentId())) {  //加载已登录界面
      url += "?student_id=" + ((BaseActivity) mContext).getSharedFileUtils().getStudentId() + "&member_id=" + ((BaseActivity) mContext).getSharedFileUtils().getShopMemberId() + "&token=" + ((BaseActivity) mContext).getSharedFileUtils().getShopToken() + "&type=" + "3";
      if (!TextUtils.isEmpty(webView.getFinalURL()) && isSameDNS(mallHostUrl)
          && !webView.getFinalURL().contains("logout=true")
          && !webView.getFinalURL().contains("quickLogin")) {
        url += "&lastUrl=" + webView.getFinalURL();
      }
    } else {  //加载未登录界面
      url += "?logout=true";
    }
    return url;
  }

  /**
   * 比较是否在同一个二级域名下面
   *
   * @return true 同一级域名, false 不同的域名
   */
  private boolean isSameDNS(String mallHostUrl) {
    String finalUrl = webView.getFinalURL();
    if (TextUtils.isEmpty(finalUrl) || TextUtils.isEmpty(mallHostUrl)) return false;
    Uri page = Uri.parse(finalUrl);
    // A mall host stored without a scheme gets a "//" prefix, so Uri parses it as an authority and
    // getHost returns it; otherwise the whole string would be read as a path.
    boolean hasScheme = mallHostUrl.contains("://");
    Uri mall = Uri.parse(hasScheme ? mallHostUrl : "//" + mallHostUrl);
    String pageHost = page.getHost();
    String mallHost = mall.getHost();
    if (pageHost == null || mallHost == null || !pageHost.equalsIgnoreCase(mallHost)) return false;
    // Schemes are compared only when the mall string had one; a scheme-less mall host matches
    // pages on either http or https.
    if (hasScheme && (page.getScheme() == null || !page.getScheme().equalsIgnoreCase(mall.getScheme()))) return false;
    // A mall host without a port matches any page port; with an explicit port, the page must name
    // the same one, since a page URL without a port reports -1.
    return mall.getPort() == -1 || page.getPort() == mall.getPort();
  }

  @Override
  public void onBackPressed() {

    // Back steps through web history first unless stopGoBackAction is set; only then does the
    // activity's own back handling run.
    if (webView.canGoBack() && !stopGoBackAction) {
      // 返回上一页面
      webView.goBack();
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // The web view is stopped and destroyed before the RxBus subscription is disposed and before
    // super.onDestroy.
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
    // Only url and title are saved; type and the two flags are read again from the intent extras.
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
   * 是否显示头布局
   */
  public void showToolBar(final String isShow) {
    // toolbar may be absent in BaseActivity's layout. Posting defers the change to the toolbar's
    // message queue, and any value other than "0" or "1" leaves its visibility as it was.
    if (toolbar == null) return;
    toolbar.post(new Runnable() {
      @Override
      public void run() {
        if (isShow.equals("0")) {
          toolbar.setVisibility(View.GONE);
        } else if (isShow.equals("1")) {
          toolbar.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  public void setTitle(String _title) {
    if (tvTitle != null) {
      tvTitle.setText(_title);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Any non-OK result closes the web view's pending file chooser, and neither request code is
    // handled.
    if (resultCode != RESULT_OK) {
      webView.dismissFileChooerDialog();
      return;
    }
    // 1002 hands over the Uri returned in the result data, while 1001 builds a Uri for the file
    // given by PathManager.getThumbImageFile.
    if (requestCode == 1002) {
      webView.onFileResult(intent.getData());
    }
    if (requestCode == 1001) {
      Uri imgUri;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
        // FileProvider needs the "com.garmefen.maker" authority to match a provider the app
        // declares; older versions use a plain file Uri.
        imgUri = FileProvider.getUriForFile(WebViewActivity.this, "com.garmefen.maker", PathManager.getThumbImageFile(WebViewActivity.this));
      } else {
        imgUri = Uri.fromFile(PathManager.getThumbImageFile(WebViewActivity.this));
      }
      if (imgUri == null) {
        return;
      }
      webView.onFileResult(imgUri);
    }
  }
}

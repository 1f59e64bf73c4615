/*
 * Hosts an X5-kernel WebView that shows the page whose address arrives in the launching Intent's
 * "URL" extra. onCreate sets the layout, and initView then reads the extra, configures the
 * settings, starts the load and attaches the two callback classes. Network images stay blocked
 * while the page loads, and MyWebViewClient unblocks them once loading finishes. The page title
 * becomes the activity title, and web permission requests are put to the user in a dialog before
 * being granted or denied.
 */
package com.garmefen.maker.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.garmefen.maker.R;

/**
 * 使用X5内核的WebView页面，地址通过Intent的"URL"参数传入
 */
public class X5WebViewActivity extends AppCompatActivity {

    /**
     * Stays empty unless the Intent carries a "URL" extra; when it does, that string is what gets
     * loaded.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview_x);

        initView();
    }

    private void initView() {

        Bundle bundle = getIntent().getExtras();
        // getExtras can return null when the Intent has no extras at all, and the containsKey
        // check keeps the empty default when only this key is absent.
        if (bundle != null && bundle.containsKey("URL")) {
            url = bundle.getString("URL");
        }
        WebView webView = findViewById(R.id.mWebview);
        WebSettings settings = webView.getSettings();
        //允许使用js
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); //将图片调整到适合webView控件的大小
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true); //缩放至屏幕大小
        settings.setAppCacheEnabled(true);
        // Network images are held back so text renders first; onPageFinished turns this off again.
        settings.setBlockNetworkImage(true);
        settings.setAllowFileAccess(true); //设置可以访问文件

        webView.loadUrl(url);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * Keeps link navigation inside this WebView and refuses pages with certificate errors.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Loading the URL here and returning true keeps each followed link in this same
            // WebView instead of handing it to another app.
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Releases the image block set in initView, so pictures load only after the page
            // itself has finished.
            webView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {  //设置webview显示title
            super.onReceivedTitle(webView, s);
            // The page title is shown as the activity title.
            setTitle(s);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {  //权限问题
            // The dialog has to be built on the UI thread, so the callback posts the work there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog cannot be dismissed, so the request is always answered by one of
                    // its two buttons. It shows the requesting origin and the list of requested
                    // resources. OK grants every requested resource, and Cancel denies them all.
                    new AlertDialog.Builder(X5WebViewActivity.this)
                            .setMessage(request.getOrigin() + "\n" + java.util.Arrays.toString(request.getResources()))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    request.grant(request.getResources());
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    request.deny();
                                }
                            })
                            .show();
                }
            });
        }
    }
}

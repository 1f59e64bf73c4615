/*
 * Extends the platform WebView with app-wide settings, a JavaScript bridge, a history of finished
 * URLs and a file-upload flow backed by a camera/gallery bottom sheet. Each constructor runs
 * initSetting, which subscribes to sticky WeChat events so their JSON is pushed into the page's
 * getCallAuth function, and installs the view and chrome clients defined below. The view client
 * records each finished URL into listHistoryUrls and lastURL, sends success or a mapped error
 * string to an optional Handler, and lastURL becomes the Referer that loadUrl(String) sends. The
 * chrome client drives a swipe layout, a progress bar or a loading dialog, and it stores the
 * page's file callback until onFileResult delivers a Uri or a dismissed chooser cancels it. The
 * host must forward activity results to onFileResult, because the camera and gallery intents are
 * started on the fragment given to setFragment or else on the Activity that is the context.
 */
package com.garmefen.maker.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.BaseActivity;
import com.garmefen.maker.event.EventWXInfo;
import com.garmefen.maker.interfaces.OnPermissionListener;
import com.garmefen.maker.interfaces.UserInterface;
import com.garmefen.maker.utils.App;
import com.garmefen.maker.utils.CustomeDialog;
import com.garmefen.maker.utils.PathManager;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义WebView
 */

public class CustomWebView extends WebView {
    //录制视频的请求码
    private static final int VIDEO_RECORD_CODE = 1026;

    /**
     * URLs of finished pages in load order, without duplicates; the last entry is the current page
     * and the one before it is the previous page.
     */
    private List<String> listHistoryUrls;

    /**
     * URL of the most recently finished page, sent as the Referer header by loadUrl(String); it
     * keeps its initial value until the first page finishes.
     */
    private String lastURL = "";
    /**
     * Loading dialog used by onProgressChanged only when neither swipeLayout nor progressBar is
     * set; it is set back to null after dismissal so the next load creates a new one.
     */
    private android.app.Dialog mDialog;

    private MySwipeRefreshLayout swipeLayout;
    private ProgressBar progressBar;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so that onPageFinished skips the
     * success message for a page that failed.
     */
    private boolean isReceiveError;
    /**
     * Optional receiver of load results: what 10000 after a page finishes without error, or what
     * 10001 with an icon id in arg1 and an error string id in arg2 on failure.
     */
    private Handler handler;

    private OnWebListener onWebListener;
    private Dialog dialogSelectPic;
    private Context context;
    /**
     * Subscription to the sticky WeChat event; it is disposed in onDetachedFromWindow so the bus
     * stops calling into a detached view.
     */
    private Disposable mDisposible;
    /**
     * When set, camera and gallery intents are started from this fragment so that its
     * onActivityResult receives them; otherwise the context is cast to Activity.
     */
    private Fragment fragment;
    /**
     * Header map that loadUrl(String) reuses across calls; it is cleared each time, so it only
     * ever holds Referer.
     */
    private HashMap<String, String> extraHeaders;
    /**
     * Pending callback from the older openFileChooser path; like uploadFileAboveL, it is answered
     * once and then set to null by onFileResult or cancelFilePathCallback.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending callback from onShowFileChooser, which expects an array of Uris.
     */
    private ValueCallback<Uri[]> uploadFileAboveL;

    /**
     * All three constructors keep the Context for dialogs, toasts and intents, then run the same
     * setup.
     */
    public CustomWebView(Context context) {
        super(context);
        this.context=context;
        initSetting();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initSetting();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initSetting();
    }

    /**
     * Runs once per instance; registerEvent subscribes before any page is loaded, and the clients
     * are installed last.
     */
    private void initSetting() {
        listHistoryUrls = new ArrayList<>();
        registerEvent();

        WebSettings webSettings = getSettings();
        //设置UA
        String oldUA = webSettings.getUserAgentString();
        // Appends a marker and the app's version name to the platform's default user agent, so the
        // server can tell requests from this app apart.
        webSettings.setUserAgentString(oldUA + "; AndroidMaker/" + App.getVersionName(context));
        //缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启动javascrpt支持
        webSettings.setJavaScriptEnabled(true);
        //定位
        webSettings.setGeolocationEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // Mixed content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //数据库路径
        String dbPath = PathManager.getDiskCacheDir(context) + "WebCache";
        // The cache path may already exist as a plain file, so that file is deleted first to let
        // mkdir create a directory in its place; mkdir creates no missing parent directories.
        File dbFile =new File(dbPath);
        if (dbFile.exists() && dbFile.isFile()){
            dbFile.delete();
        }
        if (!dbFile.exists()){
            dbFile.mkdir();
        }
        // The same directory serves as both the database path and the application cache path.
        webSettings.setDatabasePath(dbPath);

        // 开启 Application Caches 功能
        webSettings.setAppCachePath(dbPath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);

        // Exposes a UserInterface built from the context and this view to page scripts as the
        // global object mMallClient.
        addJavascriptInterface(new UserInterface(context,this),"mMallClient");

        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
    }

    //注册微信事件
    private void registerEvent() {
        // Sticky subscription, so an EventWXInfo posted before this view existed is still
        // delivered; delivery is moved to the main thread because WebView methods must be called
        // there.
        RxBus.getDefault()
                .toObservableSticky(EventWXInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<EventWXInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDetachedFromWindow can end the subscription.
                        mDisposible=d;
                    }

                    @Override
                    protected void onEvent(EventWXInfo info) {
                        // Parses the event JSON and tags it with type wechat; if parsing fails,
                        // the stack trace is printed and the event is dropped because jsonObject
                        // stays null.
                        JSONObject jsonObject=null;
                        try {
                            jsonObject=new JSONObject(info.infoJson);
                            jsonObject.putOpt("type","wechat");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject ==null)return;
                        // evaluateJavascript exists from API 19; older versions load a javascript:
                        // URL instead, which goes through this class's loadUrl override and so
                        // also carries a Referer header. The script's return value is ignored.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            CustomWebView.this.evaluateJavascript("javascript:getCallAuth(" + jsonObject.toString() + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }else{
                            CustomWebView.this.loadUrl("javascript:getCallAuth(" + jsonObject.toString() + ")");
                        }
                    }
                });
    }

    @Override
    public void loadUrl(String url) {
        // Creates the map on first use and clears it on later calls, so each load sends only the
        // Referer of the last finished page.
        if(extraHeaders==null){
            extraHeaders=new HashMap<>();
        }else{
            extraHeaders.clear();
        }
        extraHeaders.put("Referer",lastURL);
        super.loadUrl(url,extraHeaders);
    }

    /**
     * Passes straight through, so callers that supply their own headers get no Referer added.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Keeps HTTP and HTTPS navigation inside the view, hands other schemes to the system, and
     * reports each load's result to handler and onWebListener.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https URLs itself; any other scheme,
            // for example tel:, is opened with an ACTION_VIEW intent, and returning true tells the
            // WebView the URL was handled.
            if (url.startsWith("http:") || url.startsWith("https:") ) {
                return false;
            } else {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
                    // The browsable category, together with clearing the component and selector,
                    // limits the intent to activities that accept links from a browser. If no app
                    // matches, the exception is printed and the URL still counts as handled.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load starts with no error recorded.
            isReceiveError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("@WebView",url);

            // The success message goes out only if no error was reported since the page started.
            if (handler != null && !isReceiveError) {
                Message msg = handler.obtainMessage();
                msg.what = 10000;
                handler.sendMessage(msg);
            }
            // History and lastURL are updated even after an error, so a failed URL also becomes
            // the next Referer and the final URL.
            lastURL = url;
            setFinalURL(url);
            if (onWebListener != null) {
                onWebListener.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the page as failed, so onPageFinished sends no success message, and then maps
            // the error code to a string resource in arg2. A code outside these cases leaves arg2
            // at 0, its value in a freshly obtained Message.
            isReceiveError = true;
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 10001;
                msg.arg1 = R.mipmap.network;
                switch (errorCode){
                    case WebViewClient.ERROR_AUTHENTICATION: //服务器需要用户认证
                        msg.arg2 = R.string.ERROR_AUTHENTICATION;
                        break;
                    case WebViewClient.ERROR_BAD_URL://无效URL
                        msg.arg2 = R.string.ERROR_BAD_URL;
                        break;
                    case WebViewClient.ERROR_CONNECT: //不能连接服务器
                        msg.arg2 = R.string.ERROR_CONNECT;
                        break;
                    case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE: //SSL握手失败
                        msg.arg2 = R.string.ERROR_FAILED_SSL_HANDSHAKE;
                        break;
                    case WebViewClient.ERROR_FILE: //通用文件错误
                        msg.arg2 = R.string.ERROR_FILE;
                        break;
                    case WebViewClient.ERROR_FILE_NOT_FOUND: //文件未找到
                        msg.arg2 = R.string.ERROR_FILE_NOT_FOUND;
                        break;
                    case WebViewClient.ERROR_HOST_LOOKUP: //服务器或代理主机名查找失败
                        msg.arg2 = R.string.ERROR_HOST_LOOKUP;
                        break;
                    case WebViewClient.ERROR_IO://读取或写入失败
                        msg.arg2 = R.string.ERROR_IO;
                        break;
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION: //代理服务器需要用户认证
                        msg.arg2 = R.string.ERROR_PROXY_AUTHENTICATION;
                        break;
                    case WebViewClient.ERROR_REDIRECT_LOOP: //太多重定向
                        msg.arg2 = R.string.ERROR_REDIRECT_LOOP;
                        break;
                    case WebViewClient.ERROR_TIMEOUT://连接超时
                        msg.arg2 = R.string.ERROR_TIMEOUT;
                        break;
                    case WebViewClient.ERROR_TOO_MANY_REQUESTS://页面加载次数过多
                        msg.arg2 = R.string.ERROR_TOO_MANY_REQUESTS;
                        break;
                    case WebViewClient.ERROR_UNKNOWN: //一般错误
                        msg.arg2 = R.string.ERROR_UNKNOWN;
                        break;
                    case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME: // 不支持的身份验证方案
                        msg.arg2 = R.string.ERROR_UNSUPPORTED_AUTH_SCHEME;
                        break;
                    case WebViewClient.ERROR_UNSUPPORTED_SCHEME: //不支持 URL 方案
                        msg.arg2 = R.string.ERROR_UNSUPPORTED_SCHEME;
                        break;
                }
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the load without asking the user; the handler
            // parameter here is the SslErrorHandler and hides the outer Handler field.
            handler.cancel();
        }
    }

    /**
     * Shows load progress and answers the page's geolocation and file-chooser requests.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.v("" + newProgress);
            super.onProgressChanged(view, newProgress);
            // Indicators are tried in order: a swipe layout takes precedence over a progress bar,
            // and the loading dialog is used only when neither is set. Each branch returns, so
            // only one indicator is driven.
            if (swipeLayout != null) {
                if (newProgress == 100) {
                    swipeLayout.setRefreshing(false);
                } else if (!swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(true);
                }
                return;
            } else if (progressBar != null) {
                if (newProgress == 100) {
                    progressBar.setProgress(100);
                    // At 100 the bar is filled, faded out and hidden; the next progress below 100
                    // makes it visible again.
                    progressBar.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
                return;
            }
            try {
                if (newProgress == 100) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                } else {
                    // A dialog is created at the first progress below 100 of a load and dismissed
                    // at 100; any exception from creating, showing or dismissing it is printed and
                    // ignored.
                    if (mDialog == null) {
                        mDialog = CustomeDialog.createLoadingDialog(getContext(), context.getString(R.string.dialog_loading));
                        mDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Asks the user with a two-button dialog; the positive button grants and retains the
            // permission for this origin, and the negative button denies it without retaining.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
            localBuilder.setMessage("允许该网站请求您的地址位置信息？");
            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            callback.invoke(origin, true, true);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            callback.invoke(origin, false, false);
                            break;
                    }
                }
            };
            localBuilder.setPositiveButton("好的", listener);
            localBuilder.setNegativeButton("取消", listener);
            localBuilder.show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // 非公开API，无法加@Override
        public void openFileChooser(ValueCallback<Uri> uploadFileCallback, String acceptType, String capture) {
            // Called by older WebView versions that lack onShowFileChooser; it stores the
            // single-Uri callback and picks video when the accept type mentions video/, otherwise
            // images.
            uploadFile = uploadFileCallback;
            String type = "image/*";
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video/")) {
                type = "video/*";
            }
            showFileChooerDialog(type);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            uploadFileAboveL = filePathCallback;
            String type = "image/*";
            if(Build.VERSION.SDK_INT>=21) {
                String[] types = fileChooserParams.getAcceptTypes();
                for(int i=0;i<types.length;i++){
                    Log.d("onShowFileChooser",types[i]);
                    if (types[i].contains("video/")){
                        type = "video/*";
                        break;
                    }
                }
            }
            showFileChooerDialog(type);
            return true;
        }
    }

    /**
     * Optional; when set, it takes precedence over progressBar in onProgressChanged.
     */
    public void setSwipeLayout(MySwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public MySwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Returns the load-result handler once one has been set, and the view's own handler otherwise.
     */
    @Override
    public Handler getHandler() {
        return handler != null ? handler : super.getHandler();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public interface OnWebListener {
        void onPageFinished();
    }

    /**
     * Called after each finished page, after the history has been updated.
     */
    public void setWebListener(OnWebListener onWebListener) {
        this.onWebListener = onWebListener;
    }

    /**
     * Returns the previous page, the entry before the last one: history [a, b, c] gives b, and one
     * entry or none gives an empty string.
     */
    public String getLastURL() {
        if(listHistoryUrls.size()>1){
            return listHistoryUrls.get(listHistoryUrls.size() - 1 - 1);
        }else {
            return "";
        }
    }

    public String getFinalURL() {
        // Returns the current page, or an empty string before any page has finished.
        if (listHistoryUrls != null && listHistoryUrls.size() > 0) {
            return listHistoryUrls.get(listHistoryUrls.size() - 1);
        } else {
            return "";
        }
    }

    /**
     * A revisited URL is moved to the end instead of being added twice: history [a, b, c] after
     * finishing b becomes [a, c, b], so getFinalURL gives b and getLastURL gives c.
     */
    public void setFinalURL(String url) {
        if (listHistoryUrls.contains(url)) {
            listHistoryUrls.remove(url);
        }
        listHistoryUrls.add(url);
    }

    /**
     * @param type 文件类型
     */
    private void showFileChooerDialog(String type) {
        if (dialogSelectPic != null) {
            dialogSelectPic.dismiss();
        }
        // The camera request code is VIDEO_RECORD_CODE for video and 0 for images, which makes
        // createSelectPicDialog fall back to 1001; the gallery code passed is 0, which falls back
        // to 1002.
        int cameraRequestCode=0;
        if(!TextUtils.isEmpty(type) && type.contains("video")){
            cameraRequestCode=VIDEO_RECORD_CODE;
        }
        dialogSelectPic = createSelectPicDialog(context, type, cameraRequestCode, 0,fragment,false);
        // Any dismissal, whether by Cancel, back press or onFileResult, answers a still-pending
        // callback with null; after onFileResult has delivered a Uri and cleared the callbacks,
        // this does nothing.
        dialogSelectPic.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelFilePathCallback();
            }
        });
        dialogSelectPic.show();
    }

    public void dismissFileChooerDialog() {
        if (dialogSelectPic != null && dialogSelectPic.isShowing()) {
            dialogSelectPic.dismiss();
        }
    }

    /**
     * Called by the host when a camera or gallery result returns. A null Uri only dismisses the
     * chooser, and its dismiss listener then answers with null. Otherwise the Uri goes to
     * whichever callback is pending, which is cleared before the dismissal so the listener cannot
     * answer it a second time.
     */
    public void onFileResult(Uri uri) {
        if (uri == null) {
            dismissFileChooerDialog();
            return;
        }
        //兼容性处理
        if (uploadFileAboveL != null) {
            uploadFileAboveL.onReceiveValue(new Uri[]{uri});
            uploadFileAboveL = null;
        }
        //兼容性处理
        if (uploadFile != null) {
            uploadFile.onReceiveValue(uri);
            uploadFile = null;
        }
        dismissFileChooerDialog();
    }

    /**
     * Passing null tells the WebView the file request was cancelled; each callback is cleared
     * afterwards so it is answered only once.
     */
    private void cancelFilePathCallback(){
        if (uploadFileAboveL != null) {
            uploadFileAboveL.onReceiveValue(null);
            uploadFileAboveL = null;
        }
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the WeChat event subscription once the view leaves the window.
        if (mDisposible!=null && !mDisposible.isDisposed()){
            mDisposible.dispose();
        }
    }

    /**
     * 选择照片的dialog
     *
     * @param context     上下文
     * @param type        Intent.setType(type)
     * @param fragment    需要回调的fragment
     * @param isDismiss   选择后dismiss
     * @return dialog
     */
    public Dialog createSelectPicDialog(Context context, String type, int CAM_REQUEST_CODE, int ALB_REQUEST_CODE, Fragment fragment, boolean isDismiss) {
        // Builds the bottom sheet but does not show it; the caller does. The parameters are read
        // inside the anonymous listeners, which Java allows only because they are never
        // reassigned.
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.photo_choose_dialog, null);

        TextView btnCamara = (TextView) view.findViewById(R.id.bt_camara);
        TextView btnPhoto = (TextView) view.findViewById(R.id.bt_photo);
        TextView btnCancle = (TextView) view.findViewById(R.id.bt_cancle);

        if (!TextUtils.isEmpty(type) && type.contains("video/*")) {
            //视频
            btnCamara.setText("拍摄视频");
            btnPhoto.setText("从手机中选择视频");
        } else {
            //图片
            btnCamara.setText("拍摄照片");
            btnPhoto.setText("从手机中选择照片");
        }

        btnCamara.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Camera permission is requested when the button is tapped, and the capture intent
                // starts only in onGranted; with isDismiss set, the sheet closes right after the
                // request without waiting for its result.
                BaseActivity.requestRunTimePermission(new String[]{Manifest.permission.CAMERA}, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        if (type.contains("video")) {
                            videoRecord(CAM_REQUEST_CODE);
                        } else {
                            // Photo capture stops with a toast when external storage is not
                            // mounted; the video branch makes no such check.
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri thumbUri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                thumbUri = FileProvider.getUriForFile(context, "com.garmefen.maker", PathManager.getThumbImageFile(context));
                            } else {
                                thumbUri = Uri.fromFile(PathManager.getThumbImageFile(context));
                            }
                            // The camera app writes the image to this Uri, so the host reads the
                            // result from PathManager's thumb image file and not from the returned
                            // Intent.
                            i.putExtra(MediaStore.EXTRA_OUTPUT, thumbUri);
                            if (CAM_REQUEST_CODE != 0) {
                                if (fragment == null) {
                                    ((Activity)context).startActivityForResult(i, CAM_REQUEST_CODE);
                                } else {
                                    fragment.startActivityForResult(i, CAM_REQUEST_CODE);
                                }
                            } else {
                                if (fragment == null) {
                                    ((Activity) context).startActivityForResult(i, 1001);
                                } else {
                                    fragment.startActivityForResult(i, 1001);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
                        // A non-empty always-denied list shows the message asking the user to turn
                        // on the permission manually; any other denial shows the plain refusal
                        // message.
                        if (!alwaysDeniedPermissions.isEmpty()) {
                            Toast.makeText(context, "请手动打开相机权限后再执行操作哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "权限已被拒绝", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                if (isDismiss) {
                    dialog.dismiss();
                }
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Lets the user pick from existing media of the given MIME type; the result
                // arrives under ALB_REQUEST_CODE, or 1002 when that is 0, in the fragment or the
                // activity.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(type);
                if (ALB_REQUEST_CODE != 0) {
                    if (fragment == null) {
                        ((Activity) context).startActivityForResult(intent, ALB_REQUEST_CODE);
                    } else {
                        fragment.startActivityForResult(intent, ALB_REQUEST_CODE);
                    }
                } else {
                    if (fragment == null) {
                        ((Activity) context).startActivityForResult(intent, 1002);
                    } else {
                        fragment.startActivityForResult(intent, 1002);
                    }
                }
                if (isDismiss) {
                    dialog.dismiss();
                }
            }

        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing here fires the listener that showFileChooerDialog attached, which
                // cancels the page's pending file request.
                dialog.dismiss();
            }

        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 录制视频
     *
     * @param requestCode 请求码，为0时使用默认值
     */
    private void videoRecord(int requestCode) {
        // Uses the same Uri handling as photo capture but with the thumb video file; quality 1
        // asks for high quality, and the duration limit is in seconds, so recording stops at 30
        // seconds.
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri thumbUri;
        if (Build.VERSION.SDK_INT >= 24) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            thumbUri = FileProvider.getUriForFile(context, "com.garmefen.maker", PathManager.getThumbVideoFile(context));
        } else {
            thumbUri = Uri.fromFile(PathManager.getThumbVideoFile(context));
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, thumbUri);
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        // A request code of 0 falls back to 1001, the same code photo capture uses;
        // showFileChooerDialog always passes VIDEO_RECORD_CODE for video.
        if (requestCode != 0) {
            if (fragment == null) {
                ((Activity) context).startActivityForResult(i, requestCode);
            } else {
                fragment.startActivityForResult(i, requestCode);
            }
        } else {
            if (fragment == null) {
                ((Activity) context).startActivityForResult(i, 1001);
            } else {
                fragment.startActivityForResult(i, 1001);
            }
        }
    }
}

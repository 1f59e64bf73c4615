/*
 * Shows a bottom-sheet menu of social targets for a ShareGoodsInfo and sends the share through
 * ShareSDK, with one method per platform and content kind. showShareDialog stores the info in
 * mShareInfo and builds the sheet only once. Each tap reads that field, so reopening the sheet
 * with new info shares the newest item. Every share method builds ShareParams, attaches either the
 * caller's listener or this object, and then calls share. The code-image path asks the hosting
 * BaseActivity for storage permissions before it opens CodeShareActivity.
 */
package com.garmefen.maker.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.BaseActivity;
import com.garmefen.maker.activity.CodeShareActivity;
import com.garmefen.maker.entity.ShareGoodsInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.interfaces.OnPermissionListener;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own fallback PlatformActionListener; the result callbacks below run only when no
 * listener was given to the constructor.
 */
public class ShareDialogNew implements PlatformActionListener {

    /**
     * Caller-supplied callback; when non-null it replaces this object on every platform, so none
     * of this class's result toasts appear.
     */
    private PlatformActionListener mListener;
    /**
     * Null until the first showShareDialog call, then built once and reused for later calls.
     */
    private BottomSheetDialog dialogShare;
    private Context mContext;

    private Dialog mCodeDialog;

    private Toast toast;
    /**
     * Latest info passed to showShareDialog; the click listener reads this field at tap time
     * rather than capturing the first call's argument, which keeps reuse of the single dialog
     * correct.
     */
    private ShareGoodsInfo mShareInfo;

    /**
     * Both arguments are kept as given; the context is later cast to Activity and BaseActivity, so
     * callers using the code or QZone paths must pass such an activity.
     */
    public ShareDialogNew(Context context, PlatformActionListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * 分享dialog
     */
    public void showShareDialog(final ShareGoodsInfo shareInfo) {
        this.mShareInfo = shareInfo;
        // Inflation and listener wiring happen only on the first call; later calls go straight to
        // showing the existing sheet.
        if (dialogShare == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_social_code, null);
            dialogShare = new BottomSheetDialog(mContext, R.style.Dialog);
            dialogShare.setContentView(view);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss text view has no case, so a tap on it falls through to the
                    // dismiss below; every other tap starts its share and then dismisses.
                    switch (v.getId()) {
                        case R.id.layoutShareQQ:
                            shareToQQ(mShareInfo);
                            break;
                        case R.id.layoutShareWechat:
                            // The type value is passed through unchanged to
                            // ShareParams.setShareType.
                            shareToWechat(mShareInfo, 4);
                            break;
                        case R.id.layoutShareWechatMoment:
                            shareToWechatMoment(mShareInfo, 4);
                            break;
                        case R.id.ll_share_code: //分享小程序码
                            showCodeDialog(mShareInfo,2);
                            break;
                    }
                    dialogShare.dismiss();
                }
            };

            LinearLayout layoutShareQQ = (LinearLayout) view.findViewById(R.id.layoutShareQQ);
            LinearLayout layoutShareWechat = (LinearLayout) view.findViewById(R.id.layoutShareWechat);
            LinearLayout layoutShareWechatMoment = (LinearLayout) view.findViewById(R.id.layoutShareWechatMoment);
            LinearLayout shareCodeView = (LinearLayout) view.findViewById(R.id.ll_share_code);
            TextView tvDismiss = (TextView) view.findViewById(R.id.tvDismiss);
            layoutShareQQ.setOnClickListener(onClickListener);
            layoutShareWechat.setOnClickListener(onClickListener);
            layoutShareWechatMoment.setOnClickListener(onClickListener);
            shareCodeView.setOnClickListener(onClickListener);
            tvDismiss.setOnClickListener(onClickListener);
        }

        // Runs on every call, after the dialog is sure to exist, so the window background is set
        // even when the sheet is reused.
        dialogShare.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Avoids calling show again when showShareDialog is invoked while the sheet is already
        // visible.
        if (dialogShare != null && !dialogShare.isShowing()) {
            dialogShare.show();
        }

    }

    /**
     * 显示小程序码
     */
    private void showCodeDialog(final ShareGoodsInfo shareInfo, final int shareType) {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once when already on the UI thread, as it is when
                // called from the click handler, and otherwise posts it to that thread.
                requestRuntime(shareInfo, shareType);
            }
        });
    }

    /**
     * Requires mContext to be a BaseActivity, or the cast throws ClassCastException. Both storage
     * permissions are requested together, and the activity reports the outcome through the
     * listener below.
     */
    private void requestRuntime(final ShareGoodsInfo shareInfo, final int type) {
        BaseActivity activity = (BaseActivity) mContext;
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        activity.requestRunTimePermission(permissions, new OnPermissionListener() {
            @Override
            public void onGranted() {
                // Reached only after the permissions are granted; the info travels as a
                // Serializable extra under the key value, which CodeShareActivity must read with
                // that same key.
                Intent intent = new Intent(mContext, CodeShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", shareInfo);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void onDenied(List<String> deniedPermission, List<String> neverAskAgainPermission) {
                // Permissions the user blocked permanently can't be requested again, so that
                // message points to manual enabling; a plain denial gets the generic message. The
                // list must be non-null.
                if (!neverAskAgainPermission.isEmpty()) {
                    showToast("请手动打开存储权限后再执行操作哦~");
                } else {
                    showToast("相关权限已被拒绝，无法进行相对应操作");
                }
            }
        });
    }

    /**
     * Shares the remote image from getImageUrl to a Wechat chat; the other two Wechat chat methods
     * differ only in the image source, using the store code URL or a local file path.
     */
    public void shareToWechat(ShareGoodsInfo shareInfo, int type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getShareTitle());
        sp.setText(shareInfo.getShareText());  //分享的文本信息
        sp.setImageUrl(shareInfo.getImageUrl());    //分享的图片
        sp.setUrl(shareInfo.getUrl());     //分享的网站链接
        sp.setShareType(type); //是微信分享类型

        // The listener is set on the platform before each share so the result goes to the current
        // choice of mListener or this object.
        Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
        if (mListener != null) {
            wxPlatform.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            wxPlatform.setPlatformActionListener(this);        //注册回调监听接口
        }
        wxPlatform.share(sp);
    }

    protected void shareCodeToWechat(ShareGoodsInfo shareInfo, int type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getShareTitle());
        sp.setText(shareInfo.getShareText());  //分享的文本信息
        sp.setImageUrl(shareInfo.getStoreCodeUrl());    //分享的图片
        sp.setUrl(shareInfo.getUrl());     //分享的网站链接
        sp.setShareType(type); //是微信分享类型

        Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
        if (mListener != null) {
            wxPlatform.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            wxPlatform.setPlatformActionListener(this);        //注册回调监听接口
        }
        wxPlatform.share(sp);
    }

    protected void shareLocalToWechat(ShareGoodsInfo shareInfo, int type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getShareTitle());
        sp.setText(shareInfo.getShareText());  //分享的文本信息
        sp.setImagePath(shareInfo.getImagePath());    //分享的本地图片
        sp.setUrl(shareInfo.getUrl());     //分享的网站链接
        sp.setShareType(type); //是微信分享类型

        Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
        if (mListener != null) {
            wxPlatform.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            wxPlatform.setPlatformActionListener(this);        //注册回调监听接口
        }
        wxPlatform.share(sp);
    }

    /**
     * The Moments variants put the share text into the title and set no separate text, unlike the
     * chat variants.
     */
    public void shareToWechatMoment(ShareGoodsInfo shareInfo, int type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getShareText());
        sp.setImageUrl(shareInfo.getImageUrl());    //分享的图片
        sp.setUrl(shareInfo.getUrl());     //分享的网站链接
        sp.setShareType(type); //是微信分享类型

        Platform wxPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (mListener != null) {
            wxPlatform.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            wxPlatform.setPlatformActionListener(this);        //注册回调监听接口
        }
        wxPlatform.share(sp);
    }

    protected void shareCodeToWechatMoment(ShareGoodsInfo shareInfo, int type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getShareText());
        sp.setImageUrl(shareInfo.getStoreCodeUrl());    //分享的图片
        sp.setUrl(shareInfo.getUrl());     //分享的网站链接
        sp.setShareType(type); //是微信分享类型

        Platform wxPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (mListener != null) {
            wxPlatform.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            wxPlatform.setPlatformActionListener(this);        //注册回调监听接口
        }
        wxPlatform.share(sp);
    }

    protected void shareImagePathToWechatMoment(ShareGoodsInfo shareInfo, int type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getShareText());
        sp.setImagePath(shareInfo.getImagePath());    //分享的本地图片
        sp.setUrl(shareInfo.getUrl());     //分享的网站链接
        sp.setShareType(type); //是微信分享类型

        Platform wxPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (mListener != null) {
            wxPlatform.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            wxPlatform.setPlatformActionListener(this);        //注册回调监听接口
        }
        wxPlatform.share(sp);
    }

    /**
     * Takes the ShareInfo type rather than ShareGoodsInfo. The text is the intro followed directly
     * by the URL with no separator, so intro "Sale" and URL "x" give "Salex".
     */
    protected void shareToWeiBo(ShareInfo shareInfo) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(shareInfo.getIntro() + shareInfo.getUrl());
        shareParams.setShareType(Platform.SHARE_TEXT);

        // The image is added only when the URL is neither null nor empty, so a text-only post
        // still goes through.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareParams.setImageUrl(shareInfo.getImageUrl());
        }

        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (mListener != null) {
            sinaWeibo.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            sinaWeibo.setPlatformActionListener(this);        //注册回调监听接口
        }
        sinaWeibo.share(shareParams);
    }

    protected void shareToQQ(final ShareGoodsInfo shareInfo) {
        Platform.ShareParams shareParams = new Platform.ShareParams();

        // TextUtils.isEmpty treats null and empty alike; either one sends only the image, with no
        // title, text or link.
        if (!TextUtils.isEmpty(shareInfo.getShareTitle())) {
            shareParams.setTitle(shareInfo.getShareTitle());  //分享的标题
            shareParams.setTitleUrl(shareInfo.getUrl()); // 标题的超链接
            shareParams.setText(shareInfo.getShareText());    //分享的文本信息
            shareParams.setImageUrl(shareInfo.getImageUrl());    //分享的网络图片
            shareParams.setShareType(4); //图文分享
        } else {
            // 此时其实是分享的是图片
            shareParams.setImageUrl(shareInfo.getImageUrl());
            shareParams.setShareType(2);
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (mListener != null) {
            qq.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            qq.setPlatformActionListener(this);        //注册回调监听接口
        }

        qq.share(shareParams);
    }

    /**
     * Sends a local file through its path instead of a URL, with the same share type as the
     * image-only branch of shareToQQ.
     */
    public void shareToQQ_IMAGE(final ShareGoodsInfo shareInfo) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // The local image path is passed as the image path field here.
        shareParams.setImagePath(shareInfo.getImagePath());
        shareParams.setShareType(2);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (mListener != null) {
            qq.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            qq.setPlatformActionListener(this);        //注册回调监听接口
        }

        qq.share(shareParams);
    }

    protected void shareToQZone(ShareInfo shareInfo) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareInfo.getTitle());  //分享的标题
        shareParams.setText(shareInfo.getIntro());    //分享的文本信息
        shareParams.setTitleUrl(shareInfo.getUrl()); // 标题的超链接
        shareParams.setImageUrl(shareInfo.getImageUrl());    //分享的图片
        // The site name comes from app resources; the site URL below also needs mContext to be a
        // BaseActivity, as in requestRuntime.
        shareParams.setSite(mContext.getString(R.string.app_name));  //站点名称
        shareParams.setSiteUrl(((BaseActivity) mContext).getSharedFileUtils().getHostUrl());     //站点URL

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        if (mListener != null) {
            qzone.setPlatformActionListener(mListener);        //注册回调监听接口
        } else {
            qzone.setPlatformActionListener(this);        //注册回调监听接口
        }

        qzone.share(shareParams);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Called only when mListener was null at share time; the platform, action code and result
        // map are ignored.
        showToast(mContext.getString(R.string.tip_share_success));
    }

    /**
     * Checks run in order; the qq and qzone packages each have their own
     * QQClientNotExistException, and both map to the same missing-QQ message, while any other
     * error gets the generic failure text.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        //客户端未安装时给出对应提示
        if (throwable instanceof WechatClientNotExistException) {
            showToast(mContext.getString(R.string.error_no_wechat_found));
        } else if (throwable instanceof QQClientNotExistException) {
            showToast(mContext.getString(R.string.error_no_qq_found));
        } else if (throwable instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
            showToast(mContext.getString(R.string.error_no_qq_found));
        } else {
            showToast(mContext.getString(R.string.tip_share_error));
        }
        // The stack trace is printed after the toast for every kind of error.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast(mContext.getString(R.string.tip_share_cancel));
    }

    /**
     * Keeps one Toast and swaps its text, so a new message replaces the one already showing
     * instead of queueing behind it; the Toast stays tied to the context it was first made with.
     */
    protected void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}

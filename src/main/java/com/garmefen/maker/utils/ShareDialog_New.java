/*
 * Shows a bottom sheet of share targets for a goods item and sends the chosen share through
 * ShareSDK to WeChat, WeChat Moments or QQ, or opens an image dialog built by CustomeDialog whose
 * two buttons share the store code image URL to WeChat or Moments. The sheet is built once and
 * reused, and each showShareDialog call replaces mShareInfo, which the click handler reads at
 * click time. Every share method builds a fresh Platform.ShareParams, gets the platform by name,
 * and registers the caller's listener if one was given, else this object. This object's callbacks
 * report success, cancel or failure through a single reused toast. The context must be an
 * Activity, and a BaseActivity for the permission and QZone paths.
 */
package com.garmefen.maker.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.garmefen.maker.entity.ShareGoodsInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.interfaces.OnPermissionListener;

import java.util.HashMap;
import java.util.List;

/**
 * 分享dialog
 */

public class ShareDialog_New implements PlatformActionListener {

    /**
     * Used for inflating, dialogs, strings and toasts; showCodeDialog casts it to Activity, and
     * requestRuntime and shareToQZone cast it to BaseActivity, so a plain Context makes those
     * paths throw ClassCastException.
     */
    private Context mContext;
    /**
     * Optional; when null, each share registers this object instead, so the toasts in onComplete,
     * onError and onCancel only appear if no listener was passed to the constructor.
     */
    private PlatformActionListener mListener;
    private Dialog mCodeDialog;//二维码弹框

    /**
     * The item the sheet's buttons act on; the click handler reads this field when a button is
     * tapped, not a value captured when the sheet was built, and requestRuntime writes the chosen
     * image path into it.
     */
    private ShareGoodsInfo mShareInfo;
    /**
     * Created on the first showShareDialog call and kept, so later calls reuse the same view and
     * listeners.
     */
    private BottomSheetDialog dialogShare;

    public ShareDialog_New(Context context, PlatformActionListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * 分享界面1
     */
    public void showShareDialog(ShareGoodsInfo shareInfo) {
        // Set before the null check so a reused sheet shares the new item rather than the one it
        // was built with.
        this.mShareInfo = shareInfo;

        // Inflation, view lookup and listener wiring happen only on the first call; afterwards
        // only mShareInfo changes.
        if (dialogShare == null) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_social_code, null);// 窗口布局

            dialogShare = new BottomSheetDialog(mContext);
            // 设置显示的View
            dialogShare.setContentView(rootView);

            View.OnClickListener lis = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tvDismiss has no case, so tapping it only reaches the dismiss call after the
                    // switch; every other button starts its action first and then closes the sheet
                    // too.
                    switch (v.getId()) {
                        case R.id.layoutShareWechat:// 微信
                            // Both WeChat targets use share type 4, while QQ picks its own type
                            // from whether a title is present.
                            shareToWechat(mShareInfo, 4);// 图文分享
                            break;
                        case R.id.layoutShareWechatMoment:// 朋友圈
                            shareToWechatMoment(mShareInfo, 4);// 图文分享
                            break;
                        case R.id.layoutShareQQ:// QQ
                            shareToQQ(mShareInfo);
                            break;
                        case R.id.ll_share_code:
                            //查看二维码,与sharetype 无关
                            showCodeDialog(mShareInfo, 2);
                            break;
                    }
                    dialogShare.dismiss();
                }
            };
            LinearLayout layoutShareQQ = (LinearLayout) rootView.findViewById(R.id.layoutShareQQ);
            LinearLayout layoutShareWechat = (LinearLayout) rootView.findViewById(R.id.layoutShareWechat);
            LinearLayout layoutShareWechatMoment = (LinearLayout) rootView.findViewById(R.id.layoutShareWechatMoment);
            LinearLayout ll_share_code = (LinearLayout) rootView.findViewById(R.id.ll_share_code);
            TextView tvDismiss = (TextView) rootView.findViewById(R.id.tvDismiss);
            layoutShareQQ.setOnClickListener(lis);
            layoutShareWechat.setOnClickListener(lis);
            layoutShareWechatMoment.setOnClickListener(lis);
            ll_share_code.setOnClickListener(lis);
            tvDismiss.setOnClickListener(lis);
        }

        // Skips show when the sheet is already visible, e.g. on a second quick call.
        if (dialogShare != null && !dialogShare.isShowing()) {
            dialogShare.show();
        }
    }

    /**
     * Posts its work to the UI thread through Activity.runOnUiThread, so it can be called from a
     * background thread; both buttons share with type 2 and use getStoreCodeUrl as the image.
     */
    private void showCodeDialog(final ShareGoodsInfo shareInfo, final int shareType) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 判断是否已存在
                if (mCodeDialog != null && mCodeDialog.isShowing()){
                    mCodeDialog.dismiss();
                }

                mCodeDialog = CustomeDialog.showShareStoreImgDialog(mContext, shareInfo, false, new CustomeDialog.DialogOnClickListener() {

                    @Override
                    public void onRightListener(View dialog, String path) {
                        // Right button goes to Moments and left to WeChat; each closes the code
                        // dialog after starting the share.
                        shareCodeToWechatMoment(shareInfo, 2);
                        mCodeDialog.dismiss();
                    }

                    @Override
                    public void onLeftListener(View dialog, String path) {
                        shareCodeToWechat(shareInfo, 2);
                        mCodeDialog.dismiss();
                    }
                }, null);

                // Shown only if the factory returned a dialog.
                if (mCodeDialog != null){
                    mCodeDialog.show();
                }
            }
        });
    }

    /**
     * Asks for external-storage read and write permission through BaseActivity before showing the
     * image dialog; in that dialog both buttons share the local file at the returned path with the
     * given shareType.
     */
    private void requestRuntime(final ShareGoodsInfo shareInfo, final int shareType) {
        ((BaseActivity) mContext).requestRunTimePermission(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new OnPermissionListener() {

                    @Override
                    public void onGranted() {
                        // 如果权限被允许则直接进入
                        Dialog dialog = CustomeDialog.showShareStoreImgDialog(mContext, shareInfo, false, new CustomeDialog.DialogOnClickListener() {
                            @Override
                            public void onRightListener(View dialog, String path) {
                                // The path goes onto the mShareInfo field, not the shareInfo
                                // argument, so showShareDialog must have set that field first or
                                // this throws NullPointerException.
                                mShareInfo.setImagePath(path);
                                shareImagePathToWechatMoment(mShareInfo, shareType);
                            }

                            @Override
                            public void onLeftListener(View dialog, String path) {
                                mShareInfo.setImagePath(path);
                                shareLocalToWechat(mShareInfo, shareType);
                            }
                        }, null);
                        if (dialog != null){
                            dialog.show();
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList, List<String> grantedList) {
                        // 如果权限被拒绝则弹出toast提示
                        if (!grantedList.isEmpty()) {
                            showToast("请手动打开存储权限后再执行操作哦~");
                        } else {
                            showToast("相关权限已被拒绝，无法进行相对应操作");
                        }
                    }
                });
    }

    /**
     * 分享到微信
     */
    protected void shareToWechat(ShareGoodsInfo mShareInfo, int shareType) {
        // Sends title, text, remote image URL and link; the Moments variants below instead put the
        // share text in the title and set no separate text.
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(mShareInfo.getShareTitle());
        sp.setText(mShareInfo.getShareText());
        sp.setImageUrl(mShareInfo.getImageUrl());
        sp.setUrl(mShareInfo.getUrl());
        sp.setShareType(shareType);

        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * 分享——分销二维码到微信
     */
    protected void shareCodeToWechat(ShareGoodsInfo mShareInfo, int shareType) {
        // Same fields as shareToWechat except the image is the store code URL instead of the item
        // image.
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(mShareInfo.getShareTitle());
        sp.setText(mShareInfo.getShareText());
        sp.setImageUrl(mShareInfo.getStoreCodeUrl());
        sp.setUrl(mShareInfo.getUrl());
        sp.setShareType(shareType);

        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }


    /**
     * 分享本地图片到微信
     */
    protected void shareLocalToWechat(ShareGoodsInfo mShareInfo, int shareType) {
        // Sends a local file through setImagePath instead of an image URL, so getImagePath must
        // already hold a path, as requestRuntime sets it.
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(mShareInfo.getShareTitle());
        sp.setText(mShareInfo.getShareText());
        sp.setImagePath(mShareInfo.getImagePath());
        sp.setUrl(mShareInfo.getUrl());
        sp.setShareType(shareType);

        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * 分享到朋友圈
     */
    protected void shareToWechatMoment(ShareGoodsInfo mShareInfo, int shareType) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // The share text is used as the title here, and no body text is set.
        sp.setTitle(mShareInfo.getShareText());
        sp.setImageUrl(mShareInfo.getImageUrl());
        sp.setUrl(mShareInfo.getUrl());
        sp.setShareType(shareType);

        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * 分享二维码到朋友圈
     */
    protected void shareCodeToWechatMoment(ShareGoodsInfo mShareInfo, int shareType) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareInfo.getShareText());
        // Store code URL as the image; otherwise the same fields as shareToWechatMoment.
        sp.setImageUrl(mShareInfo.getStoreCodeUrl());
        sp.setUrl(mShareInfo.getUrl());
        sp.setShareType(shareType);

        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * 分享本地图片到朋友圈
     */
    protected void shareImagePathToWechatMoment(ShareGoodsInfo mShareInfo, int shareType){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareInfo.getShareText());
        // Local-file counterpart of shareToWechatMoment, reading the path from getImagePath.
        sp.setImagePath(mShareInfo.getImagePath());
        sp.setUrl(mShareInfo.getUrl());
        sp.setShareType(shareType);

        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * 分享新浪微博
     */
    protected void shareToWeiBo(ShareInfo shareInfo) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // Intro and URL are joined with no separator, e.g. intro "Sale " and URL "u" give "Sale
        // u"; the share goes out as the plain text type.
        sp.setText(shareInfo.getIntro() + shareInfo.getUrl());
        sp.setShareType(Platform.SHARE_TEXT);

        // The image URL is attached only when non-empty, so a share without an image still sends
        // its text.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            sp.setImageUrl(shareInfo.getImageUrl());
        }

        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * 分享到QQ
     */
    protected void shareToQQ(ShareGoodsInfo mShareInfo) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // With a title the share carries title, link, text and image under type 4; a null or empty
        // title sends only the image URL under type 2.
        if (!TextUtils.isEmpty(mShareInfo.getShareTitle())) {
            // 标题不为空则分享图文链接，否则只分享图片
            sp.setTitle(mShareInfo.getShareTitle());
            sp.setTitleUrl(mShareInfo.getUrl()); // 标题的超链接
            sp.setText(mShareInfo.getShareText());
            sp.setImageUrl(mShareInfo.getImageUrl());
            sp.setShareType(4);
        } else {
            sp.setImageUrl(mShareInfo.getImageUrl());
            sp.setShareType(2);
        }

        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * 分享到QQ空间
     */
    protected void shareToQZone(ShareInfo shareInfo) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getTitle());
        sp.setText(shareInfo.getIntro());
        sp.setTitleUrl(shareInfo.getUrl()); // 标题的超链接
        sp.setImageUrl(shareInfo.getImageUrl());
        // Site name comes from the app name string and the site URL from getHostUrl, which falls
        // back to a fixed default when no host is stored.
        sp.setSite(mContext.getString(R.string.app_name));
        sp.setSiteUrl(((BaseActivity) mContext).getSharedFileUtils().getHostUrl());

        Platform plat = ShareSDK.getPlatform(QZone.NAME);
        if (mListener != null) {
            plat.setPlatformActionListener(mListener);
        } else {
            plat.setPlatformActionListener(this);
        }
        plat.share(sp);
    }

    /**
     * Reached only when the constructor got a null listener; shows the success string.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast(mContext.getString(R.string.tip_share_success));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A missing WeChat client and the QQ client-missing exceptions from both the QQ and QZone
        // packages, which are separate classes with the same simple name, get their own messages;
        // any other error gets the generic one.
        if (throwable instanceof WechatClientNotExistException) {
            showToast(mContext.getString(R.string.error_no_wechat_found));
        } else if (throwable instanceof QQClientNotExistException) {
            showToast(mContext.getString(R.string.error_no_qq_found));
        } else if (throwable instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
            showToast(mContext.getString(R.string.error_no_qq_found));
        } else {
            showToast(mContext.getString(R.string.tip_share_error));
        }

        // The stack trace is printed for every error, including the client-missing cases.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast(mContext.getString(R.string.tip_share_cancel));
    }

    /**
     * Single Toast shared by all messages from this object.
     */
    private Toast toast;

    /**
     * The first call creates the Toast; later calls change its text and show it again, so a new
     * message replaces the current one instead of queueing another toast.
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

package com.garmefen.maker.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.BaseActivity;
import com.garmefen.maker.entity.ShareInfo;


/**
 * 分享dialog：把ShareInfo（标题、简介、链接、图片）分享到微信、朋友圈、QQ、QQ空间、微博。
 * 传入的监听为null时由ShareDialogNew以toast提示结果
 */
public class ShareDialog extends ShareDialogNew {

    private static final String[] PLATFORMS = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    private Context mContext;
    private PlatformActionListener mListener;
    private ShareInfo mShareInfo;
    private BottomSheetDialog dialogShare;

    /**
     * QQ空间分享会把context转为BaseActivity
     */
    public ShareDialog(Context context, PlatformActionListener listener) {
        super(context, listener);
        mContext = context;
        mListener = listener;
    }

    /**
     * 底部弹出分享面板；面板只创建一次，每次调用更新要分享的内容
     */
    public void showShareDialog(ShareInfo shareInfo) {
        this.mShareInfo = shareInfo;
        if (dialogShare == null) {
            dialogShare = new BottomSheetDialog(mContext);
            LinearLayout rootView = new LinearLayout(mContext);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setBackgroundColor(Color.WHITE);
            LinearLayout row = new LinearLayout(mContext);
            for (int i = 0; i < PLATFORMS.length; i++) {
                final int index = i;
                TextView item = item(PLATFORMS[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(index);
                        dialogShare.dismiss();
                    }
                });
                row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            rootView.addView(row);
            rootView.addView(item("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShare.dismiss();
                }
            }));
            dialogShare.setContentView(rootView);
        }
        if (!dialogShare.isShowing()) {
            dialogShare.show();
        }
    }

    private TextView item(String text, View.OnClickListener click) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(mContext, 16);
        tv.setPadding(0, padding, 0, padding);
        tv.setOnClickListener(click);
        return tv;
    }

    private void share(int index) {
        Platform.ShareParams sp = new Platform.ShareParams();
        String name;
        switch (index) {
            case 0:// 微信，图文链接
                sp.setTitle(mShareInfo.getTitle());
                sp.setText(mShareInfo.getIntro());
                sp.setImageUrl(mShareInfo.getImageUrl());
                sp.setUrl(mShareInfo.getUrl());
                sp.setShareType(4);
                name = Wechat.NAME;
                break;
            case 1:// 朋友圈只显示标题
                sp.setTitle(mShareInfo.getTitle());
                sp.setImageUrl(mShareInfo.getImageUrl());
                sp.setUrl(mShareInfo.getUrl());
                sp.setShareType(4);
                name = WechatMoments.NAME;
                break;
            case 2:// QQ
                sp.setTitle(mShareInfo.getTitle());
                sp.setTitleUrl(mShareInfo.getUrl()); // 标题的超链接
                sp.setText(mShareInfo.getIntro());
                sp.setImageUrl(mShareInfo.getImageUrl());
                sp.setShareType(4);
                name = QQ.NAME;
                break;
            case 3:// QQ空间
                sp.setTitle(mShareInfo.getTitle());
                sp.setText(mShareInfo.getIntro());
                sp.setTitleUrl(mShareInfo.getUrl());
                sp.setImageUrl(mShareInfo.getImageUrl());
                sp.setSite(mContext.getString(R.string.app_name));
                sp.setSiteUrl(((BaseActivity) mContext).getSharedFileUtils().getHostUrl());
                name = QZone.NAME;
                break;
            default:// 微博：简介后直接接链接，纯文字分享，有图时带图
                sp.setText(mShareInfo.getIntro() + mShareInfo.getUrl());
                sp.setShareType(Platform.SHARE_TEXT);
                if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                    sp.setImageUrl(mShareInfo.getImageUrl());
                }
                name = SinaWeibo.NAME;
                break;
        }
        Platform plat = ShareSDK.getPlatform(name);
        plat.setPlatformActionListener(mListener != null ? mListener : this);
        plat.share(sp);
    }
}

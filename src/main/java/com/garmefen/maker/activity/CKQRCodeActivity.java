/*
 * Shows the maker QR code screen with a share menu item. The first tap builds a fixed ShareInfo
 * and a ShareDialog, and later taps reuse both.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.ShareDialog;

/**
 * 创客二维码
 */

public class CKQRCodeActivity extends BaseActivity {
    /**
     * Created lazily on the first share tap and kept for the life of the activity.
     */
    private ShareDialog dialogShare;
    /**
     * Built once with fixed title, intro, image and link, then reused on every share.
     */
    private ShareInfo shareInfo;

    @ViewInject(R.id.iv_code)
    private ImageView iv_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ck_qr_code);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("创客二维码");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuClick(R.id.NO_ICON, "", null, R.drawable.ic_share_white, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checking for null avoids rebuilding the share content on repeated taps.
                if(shareInfo==null){
                    shareInfo=new ShareInfo();
                    shareInfo.setTitle("校园创客");
                    shareInfo.setIntro("星桥创业就业公共服务平台网站是国内首个优质大学生求职创业平台,旨在帮助大学生职业成长、提供多元化的观察、体验和融入社会生活的实践锻炼机会,提升其职业素养和就业...");
                    shareInfo.setImageUrl("http://www.campus-portal.example/Public/home/images/logo_gateway.png");
                    shareInfo.setUrl("http://app.campus-portal.example/Mobile/Register/code");

                }
                if (dialogShare == null) {
                    // The second argument is passed as null here.
                    dialogShare = new ShareDialog(CKQRCodeActivity.this, null);
                }
                dialogShare.showShareDialog(shareInfo);
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}

/*
 * Share screen for a goods mini-program code poster. It reads a ShareGoodsInfo from the "value"
 * extra and closes at once when it is absent. Otherwise it fills the poster layout with the goods
 * image, code image, name and prices. On each share tap it renders the poster layout into a JPEG
 * in the disk cache directory and passes that path to ShareSDK for WeChat, WeChat Moments or QQ. A
 * ShareDialogNew instance, created on the first share and then reused, receives the platform
 * callbacks.
 */
package com.garmefen.maker.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.ShareGoodsInfo;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.PathManager;
import com.garmefen.maker.utils.ShareDialogNew;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 商品小程序码分享图：由ShareDialogNew以"value"传入ShareGoodsInfo，分享时先把分享图存为本地图片
 */
public class CodeShareActivity extends BaseActivity {

    @ViewInject(R.id.layoutPoster)
    private LinearLayout layoutPoster;
    @ViewInject(R.id.imgGoods)
    private ImageView imgGoods;
    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.tvPrice)
    private TextView tvPrice;
    @ViewInject(R.id.tvSourcePrice)
    private TextView tvSourcePrice;
    @ViewInject(R.id.imgCode)
    private ImageView imgCode;

    // 分享结果的提示沿用ShareDialogNew的回调
    private ShareDialogNew shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_share);
        ViewUtils.inject(this);
        initTitle("分享");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ShareGoodsInfo info = (ShareGoodsInfo) getIntent().getSerializableExtra("value");
        if (info == null) {
            finish();
            return;
        }
        ImageUtils.loadImage(this, info.getImageUrl(), imgGoods);
        ImageUtils.loadImage(this, info.getGoodsCodeUrl(), imgCode);
        tvGoodsName.setText(info.getGoodsName());
        tvPrice.setText("¥" + info.getGoodsMarketprice());
        tvSourcePrice.setText("¥" + info.getGoodsSourcePrice());
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through on the original price.
        tvSourcePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; sharing calls ShareSDK from this screen.
        return null;
    }

    @OnClick({R.id.tvShareWechat, R.id.tvShareMoment, R.id.tvShareQQ})
    public void onClick(View v) {
        // The poster is rendered again on each tap, so it shows whatever images have loaded by
        // then. A null path means the file could not be written, and then no platform is called.
        String path = savePoster();
        if (path == null) {
            showToast(getString(R.string.tip_share_error));
            return;
        }
        switch (v.getId()) {
            case R.id.tvShareWechat:
                shareImage(Wechat.NAME, path);
                break;
            case R.id.tvShareMoment:
                shareImage(WechatMoments.NAME, path);
                break;
            case R.id.tvShareQQ:
                shareImage(QQ.NAME, path);
                break;
        }
    }

    private String savePoster() {
        // The bitmap takes the poster's laid-out size, and the layout is drawn into it exactly as
        // it is displayed.
        Bitmap bitmap = Bitmap.createBitmap(layoutPoster.getWidth(), layoutPoster.getHeight(), Bitmap.Config.ARGB_8888);
        layoutPoster.draw(new Canvas(bitmap));
        // The file name is fixed, so each share overwrites the previous poster file.
        File file = new File(PathManager.getDiskCacheDir(this), "share_goods_code.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    private void shareImage(String platformName, String path) {
        if (shareListener == null) {
            shareListener = new ShareDialogNew(this, null);
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(path);
        sp.setShareType(2); // 图片分享
        Platform platform = ShareSDK.getPlatform(platformName);
        // Share results go to the reused listener, not to this activity.
        platform.setPlatformActionListener(shareListener);
        platform.share(sp);
    }
}

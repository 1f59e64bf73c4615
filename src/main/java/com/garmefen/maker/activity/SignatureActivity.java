/*
 * Lets the user draw a signature on a SignatureView, then either clear it or save it. Saving first
 * requests the storage permissions at runtime and writes a PNG to external storage. The saved file
 * is then shown in the ImageView through Glide. Both the setup and the clear action apply the same
 * pen color, width and canvas color.
 */
package com.garmefen.maker.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.interfaces.OnPermissionListener;
import com.garmefen.maker.presenter.SignPresenter;
import com.garmefen.maker.view.SignView;
import com.garmefen.maker.view.SignatureView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SignatureActivity extends BaseActivity<SignView, SignPresenter> implements SignView, View.OnClickListener {
    @ViewInject(R.id.signature)
    private SignatureView signatureView;
    @ViewInject(R.id.iv_sign)
    ImageView ivSign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("电子签名");

        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Black pen, width 20, transparent canvas. The clear branch sets the same values again.
        signatureView.setPaintColor(Color.BLACK);//设置画笔颜色
        signatureView.setPaintWidth(20);//设置画笔宽度

        signatureView.setCanvasColor(Color.TRANSPARENT);//设置画布背景颜色
    }

    @OnClick({R.id.clear, R.id.save})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // The settings are reapplied right after clearing so the next stroke looks the
                // same as the first.
                signatureView.clear();
                signatureView.setPaintColor(Color.BLACK);//设置画笔颜色
                signatureView.setPaintWidth(20);//设置画笔宽度
                signatureView.setCanvasColor(Color.TRANSPARENT);//设置画布背景颜色
                Glide.with(SignatureActivity.this).load("").into(ivSign);
                break;
            case R.id.save:
                // Both read and write storage are requested, and the outcome arrives in onGranted
                // or onDenied.
                requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                // With nothing drawn, getSigstatus is false, so only the "sign
                                // first" toast appears and no file is written.
                                if (signatureView.getSigstatus()) {
                                    try {
                                        // The name carries the current time in milliseconds, for
                                        // example 1000 gives "/signature1000.png" at the storage
                                        // root, so each save creates a new file.
                                        File file = signatureView.save(Environment.getExternalStorageDirectory() + "/signature" + System.currentTimeMillis() + ".png");
                                        // A null file shows the failure toast, while an
                                        // IOException is only printed and shows no toast.
                                        if (null != file) {
                                            Glide.with(SignatureActivity.this).load(file.getPath()).into(ivSign);
                                            Toast.makeText(SignatureActivity.this, "签名成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SignatureActivity.this, "签名失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(SignatureActivity.this, "请先签名", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions, List<String> neverAskAgainPermissions) {
                                // Permissions marked never-ask-again get a hint to enable them by
                                // hand, and plain denials get the denied toast.
                                if (!neverAskAgainPermissions.isEmpty()) {
                                    Toast.makeText(SignatureActivity.this, "请手动打开存储权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SignatureActivity.this, "权限已被拒绝", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter();
    }
}

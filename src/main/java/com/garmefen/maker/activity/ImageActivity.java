/*
 * Shows one image, loaded from the URL passed in the value extra, in a zoomable PhotoView, and
 * closes when the close button is tapped.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.ImageUtils;

/**
 * <p>Title: 图片显示Activity</p>
 * Description:   图片显示Activity
 */
public class ImageActivity extends BaseActivity {

    private String url;
    @ViewInject(R.id.photoview)
    private PhotoView photoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ViewUtils.inject(this);
        // The URL is read once in onCreate and handed to ImageUtils together with the view it
        // loads into.
        url = getIntent().getExtras().getString("value");
        ImageUtils.loadImage(this, url, photoView);
    }

    /**
     * No presenter is needed, because the screen makes no requests of its own.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.btt_close})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btt_close:
                finish();
                break;
            default:
                break;
        }
    }
}

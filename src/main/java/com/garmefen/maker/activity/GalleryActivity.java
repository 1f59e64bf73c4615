/*
 * Shows a full-screen pager over the image URLs passed in the "value" extra. It opens at the index
 * given in the "tag" extra and shows a "current/total" counter. The close listener given to the
 * adapter and the back key both leave with the scale-out animation.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.GalleryAdapter;
import com.garmefen.maker.presenter.BasePresenter;

import java.util.List;

/**
 * 画廊，只支持url
 */
public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.tvDots)
    private TextView tvDots;
    private GalleryAdapter adapter;
    private List<String> listURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_gallery);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // Defaults to the first image when there is no "tag" extra.
        int position = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("value")) {
                listURL = (List<String>) bundle.getSerializable("value");
            }
            if (bundle.containsKey("tag")) {
                position = bundle.getInt("tag");
            }
        }

        // With no URLs there is nothing to page through, so the screen closes at once, and the
        // return stops the adapter from being built.
        if (listURL == null || listURL.isEmpty()) {
            showToast("list url can not be null or empty");
            finish();
            return;
        }
        adapter = new GalleryAdapter(listURL, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.scale_out);

            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        // The counter is 1-based, so position 2 of 5 URLs shows "3/5". onPageSelected keeps it
        // current as the user swipes.
        tvDots.setText((position + 1) + "/" + listURL.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tvDots.setText((position + 1) + "/" + listURL.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.scale_out);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}

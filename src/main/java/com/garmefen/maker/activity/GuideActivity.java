/*
 * Shows a swipeable series of three guide images in a ViewPager with a page indicator; when the
 * last page is selected, the indicator is hidden and a start button appears. Tapping that button
 * records in shared storage that the guide was shown and opens the home page activity.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.GuideAdapter;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.view.ViewPagerIndicator;

/**
 * Description:   引导页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Image resources, one per page; the last index of this array decides when the start button
     * replaces the indicator.
     */
    private Integer[] imgs = {R.mipmap.bg_guide_01,R.mipmap.bg_guide_02,R.mipmap.bg_guide_03};

    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.view_pager_indicator)
    private ViewPagerIndicator viewPagerIndicator;
    @ViewInject(R.id.iv_start)
    private ImageView iv_start;

    private Context mContext;

    private GuideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Injection must follow setContentView so the annotated fields can be bound to views in
        // the inflated layout.
        ViewUtils.inject(this);
        mContext = this;

        adapter = new GuideAdapter(imgs,this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images, the start button shows only on position 2; swiping back to
                // position 0 or 1 restores the indicator.
                if(position == imgs.length - 1){
                    iv_start.setVisibility(View.VISIBLE);
                    viewPagerIndicator.setVisibility(View.GONE);
                }else{
                    iv_start.setVisibility(View.GONE);
                    viewPagerIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPagerIndicator.setViewPager(mViewPager,false);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Handles only the start button: it stores true under the showGuide key and then opens
     * HomePageActivity.
     */
    @OnClick({R.id.iv_start})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_start:
                sharedFileUtils.putBoolean("showGuide",true);

                openActivity(HomePageActivity.class,null,true);
            break;

        }
    }

}

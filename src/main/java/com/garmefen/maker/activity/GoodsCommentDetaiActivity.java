/*
 * Previews the photos or videos of a goods comment passed in the "value" extra. Each entry gets a
 * PhotoVideoFragment in a pager, which starts at the comment's index when that index is in range.
 * A title counter follows the current page. The commenter's name and text are shown below, and
 * each is hidden when empty. A missing comment, or one with no entries, leaves the pager unset.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.GoodsCommentInfo;
import com.garmefen.maker.fragment.PhotoVideoFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.view.widget.PhotoPagerFragmentAdapter;
import com.garmefen.maker.view.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentDetaiActivity extends BaseActivity {

    private GoodsCommentInfo goodsCommentInfo;
    /**
     * The page shown first, then updated by the pager listener. It stays 0 when the given index is
     * too large.
     */
    private int currentPosition = 0;
    private List<Fragment> fragmentList;
    /**
     * Starts as an empty list so the title can be written even when no comment arrives.
     */
    private List<GoodsCommentInfo.DataBean> arrayList = new ArrayList<>();

    @ViewInject(R.id.vp_preview_photo)
    PhotoViewPager vpPreviewPhoto;
    @ViewInject(R.id.tv_content)
    TextView tvContent;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_detail);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsCommentInfo = (GoodsCommentInfo) bundle.getSerializable("value");
        }

        if (goodsCommentInfo != null && goodsCommentInfo.getData().size() > 0) {
            arrayList = goodsCommentInfo.getData();
            // An index past the end, such as 5 with 3 entries, falls back to page 0.
            if (goodsCommentInfo.getIndex() < goodsCommentInfo.getData().size()) {
                currentPosition = goodsCommentInfo.getIndex();
            }
            initViewPager();
        }

        // goodsCommentInfo may still be null below, so each use checks it. The
        // title line works with the default empty list, where it shows "1/0".
        tvTitle.setText(currentPosition + 1 + "/" + arrayList.size());
        if (goodsCommentInfo != null && !TextUtils.isEmpty(goodsCommentInfo.getUsername())) {
            tvName.setText(goodsCommentInfo.getUsername());
        } else {
            tvName.setVisibility(View.GONE);
        }
        if (goodsCommentInfo != null && !TextUtils.isEmpty(goodsCommentInfo.getContent())) {
            tvContent.setText(goodsCommentInfo.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // Each entry gets its own fragment up front.
        for (int i = 0; i < arrayList.size(); i++) {
            PhotoVideoFragment fragment = PhotoVideoFragment.newInstance(arrayList.get(i));
            fragmentList.add(fragment);
        }
        PhotoPagerFragmentAdapter pagerAdapter = new PhotoPagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpPreviewPhoto.setAdapter(pagerAdapter);
        // Passing false jumps straight to the start page without a scroll animation.
        vpPreviewPhoto.setCurrentItem(currentPosition, false);
        // Setting the offscreen limit to the entry count keeps every page's fragment alive instead
        // of recreating it on each swipe.
        vpPreviewPhoto.setOffscreenPageLimit(arrayList.size());

        vpPreviewPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored in the field and shown 1-based, so position 0 of 4 shows "1/4".
                currentPosition = position;
                tvTitle.setText(currentPosition + 1 + "/" + arrayList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}

/*
 * Shows one comment attachment, either an image or a video, taken from a GoodsCommentInfo.DataBean
 * passed in the fragment arguments. onCreate reads the entry, and onCreateView inflates and
 * injects the views, then loads at once. loadData picks the image view or the video container by
 * the entry's type. A video gets a player controller that is paused when the fragment becomes
 * invisible and released in onDestroy.
 */
package com.garmefen.maker.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.GoodsCommentInfo;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.widget.VideoPlayerController;

public class PhotoVideoFragment extends BaseFragment {
    private static final String TAG = "PhotoVideoFragment";

    @Override
    protected void onFragmentVisible() {

    }

    @ViewInject(R.id.photoview)
    ImageView photoview;
    @ViewInject(R.id.fl_video_parent)
    FrameLayout fl_video_parent;

    private GoodsCommentInfo.DataBean dataBean;

    /**
     * 创建图片/视频展示的实例
     */
    public static PhotoVideoFragment newInstance(GoodsCommentInfo.DataBean dataBean) {
        // The entry is stored as a Serializable under "value", and onCreate reads it back from the
        // arguments.
        PhotoVideoFragment photoVideoFragment = new PhotoVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", dataBean);
        photoVideoFragment.setArguments(bundle);
        return photoVideoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        dataBean = (GoodsCommentInfo.DataBean) getArguments().getSerializable("value");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.item_photo, container, false);
        ViewUtils.inject(this, view);
        isPrepared = true;
        //初始化数据
        loadData();
        return view;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {
        // With no entry, both views keep their layout visibility and nothing is loaded.
        if (dataBean == null) {
            return;
        }
        // Only the exact type "video" builds a player; any other type, null included, is treated
        // as an image URL.
        if ("video".equals(dataBean.getType())) {
            photoview.setVisibility(View.GONE);
            fl_video_parent.setVisibility(View.VISIBLE);
            setVideoPlayerController(fl_video_parent, dataBean);
        } else {
            photoview.setVisibility(View.VISIBLE);
            fl_video_parent.setVisibility(View.GONE);
            String url = dataBean.getUrl();
            ImageUtils.loadImage(mContext, url, photoview);
        }
    }

    private void setVideoPlayerController(final ViewGroup flVideoParent, final GoodsCommentInfo.DataBean dataBean) {
        //初始化视频播放控制器
        String videoUrl = dataBean.getUrl();
        // The controller is kept in a field so that visibility changes and onDestroy can pause and
        // release it.
        videoPlayerController = new VideoPlayerController(mContext, flVideoParent, videoUrl);
    }

    @Override
    protected void onFragmentInVisible() {
        Log.e(TAG, "onFragmentInVisible");
        //不可见时暂停
        if (videoPlayerController != null) {
            videoPlayerController.onPause();
        }
    }

    private VideoPlayerController videoPlayerController;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the fragment is destroyed; image entries skip this.
        if (videoPlayerController != null) {
            videoPlayerController.onDestroy();
        }
    }
}

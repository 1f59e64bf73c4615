/*
 * Plays the videos of one course with an IjkMediaPlayer that draws onto a TextureView, beside a
 * chapter list and share, collect, like and comment actions. The course id comes from the
 * launching intent, and the presenter answers asynchronously through bindSectionTab, which builds
 * the chapter tabs and the expandable section list and finds the video to resume into videoLast.
 * Picking a video calls readyToPlay, which builds a new player on the shared mSurface; onPrepared
 * sizes the view, may seek to the saved position and starts playback, and onInfo's rendering-start
 * event hides the cover and starts a 200 ms poll that refreshes progress, time labels and
 * videoLast's saved time. A player can only be built once the TextureView's surface exists.
 * Pausing, switching videos, finishing and leaving report the position through
 * presenter.recordTime.
 */
package com.garmefen.maker.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CourseSectionInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.SectionInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoInfo;
import com.garmefen.maker.holder.VideoSectionViewHolder;
import com.garmefen.maker.holder.VideoViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.presenter.VideoPlayPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.MyAnimationUtils;
import com.garmefen.maker.utils.ShareDialog;
import com.garmefen.maker.view.BadgeView;
import com.garmefen.maker.view.CircleProgressBarView;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.IVideoPlayView;
import com.garmefen.maker.view.ScaleFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayActivity extends BaseActivity<IVideoPlayView, VideoPlayPresenter> implements IVideoPlayView,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener {
    @ViewInject(R.id.layoutVideo)
    private ScaleFrameLayout layoutVideoContainer;
    @ViewInject(R.id.textureView)
    private TextureView mTextureView;
    @ViewInject(R.id.layoutVideoInfo)
    private FrameLayout layoutVideoInfo;
    /**
     * The current player. It is null before the first video, after an error and after onDestroy,
     * and readyToPlay releases and replaces it for every new video.
     */
    private IjkMediaPlayer mPlayer;
    /**
     * Kept for the whole activity so the same texture can be reattached to the view;
     * onSurfaceTextureDestroyed returns false while it is held, so the player's Surface stays
     * valid.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Wraps mSurfaceTexture. It is created once, in onSurfaceTextureAvailable, and every new
     * player is given this same Surface.
     */
    private Surface mSurface;

    @ViewInject(R.id.tvVideoCurTime)
    private TextView tvVideoCurTime;
    @ViewInject(R.id.tvVideoTotalTime)
    private TextView tvVideoTotalTime;
    @ViewInject(R.id.mSeekBarVideo)
    private SeekBar mSeekBarVideo;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    @ViewInject(R.id.imgBack)
    private ImageView imgBack;//返回
    @ViewInject(R.id.imgPlay)
    private ImageView imgPlay;
    @ViewInject(R.id.imgVideoCover)
    private ImageView imgVideoCover;

    @ViewInject(R.id.container)
    private LinearLayout rootContainer;
    @ViewInject(R.id.tvName)
    private TextView tvName;//课程名
    @ViewInject(R.id.tvLearnNum)
    private TextView tvLearnNum;//学习人数
    @ViewInject(R.id.tvSection)
    private TextView tvSection;//章节数
    @ViewInject(R.id.tvLesson)
    private TextView tvLesson;//课时数
    @ViewInject(R.id.tvSpeaker)
    private TextView tvSpeaker;//主讲人
    @ViewInject(R.id.imgCollect)
    private ImageView imgCollect;//收藏
    @ViewInject(R.id.imgComment)
    private ImageView imgComment;//评论
    @ViewInject(R.id.imgLike)
    private ImageView imgLike;//点赞
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;//tab
    @ViewInject(R.id.mRecyclerViewSection)
    private RecyclerView mRecyclerViewSection;//二级分类
    @ViewInject(R.id.circleProgress)
    private CircleProgressBarView circleProgress;//进度
    @ViewInject(R.id.tvFinishNum)
    private TextView tvFinishNum;//完成度
    @ViewInject(R.id.tvSectionCurrent)
    private TextView tvSectionCurrent;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    /**
     * The video playing or to be resumed. bindSectionTab resolves it from the course's last
     * watched ids, a list click replaces it, and the poll writes its current position into its
     * historical time.
     */
    private VideoInfo videoLast;
    private ShareDialog shareDialog;
    /**
     * Screen size in pixels, read once in initView; onPrepared shrinks the video to fit it and
     * enterFullScreen derives its ratio from it.
     */
    private Point mPoint;
    /**
     * Video width and height from onPrepared, reduced to fit mPoint when the video is larger than
     * the screen.
     */
    private int vWidth;
    private int vHeight;
    /**
     * Cached after the first fetch, so later share clicks open the dialog without asking the
     * presenter again.
     */
    private ShareInfo shareInfo;
    private BadgeView badgeViewComment;
    private BadgeView badgeViewLike;
    /**
     * Layout states held in mPlayerState: enterFullScreen and exitFullScreen switch it, and
     * onBackPressed and onResume read it.
     */
    public final int PLAYER_NORMAL = 1;
    public final int PLAYER_FULL_SCREEN = 2;
    private int mPlayerState = PLAYER_NORMAL;
    private MultiTypeAdapter adapter;
    /**
     * Backs the section adapter and mixes types: the selected chapter's SectionInfo rows, with
     * VideoInfo rows inserted right after each expanded section.
     */
    private List dataList;
    private String vceId;
    /**
     * The active polling subscription, disposed by stopAsyncVideoInfo; startAsyncVideoInfo
     * replaces it.
     */
    private DisposableObserver mSubscriber;
    private VideoCourseInfo videoCourseInfo;
    /**
     * Set only when the play button builds a fresh player for videoLast, so onPrepared seeks to
     * the saved time; cleared once rendering starts.
     */
    private boolean seekToLastPosi;

    private InputMethodManager mInputMethodManager;
    private BottomSheetDialog dialogComment;
    private EditText edComment;
    /**
     * Frame grabbed in onPause and shown over the video in onResume.
     */
    private Bitmap bitmapLastFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ViewUtils.inject(this);
        initView();
    }

    /**
     * The course id is read under the key "value"; with no extras or an empty id the activity
     * shows a toast and finishes before any view is wired.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) vceId = bundle.getString("value");
        if (TextUtils.isEmpty(vceId)) {
            showToast("vce_id can not be null");
            finish();
            return;
        }
        // On Lollipop and newer the back button is pushed down by the status bar height;
        // exitFullScreen restores the same margin after full screen clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgBack.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Selected on imgPlay means not playing: pause, error and completion set it, and running
        // playback clears it.
        imgPlay.setSelected(true);
        // The answer comes back later through bindSectionTab; nothing below waits for it.
        presenter.getSectionInfoList(vceId);

        mPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(mPoint);

        // readyToPlay returns early until this listener has received an available surface.
        mTextureView.setSurfaceTextureListener(this);

        mSeekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops during the drag so the 200 ms ticks do not pull the thumb back to
                // the playing position.
                stopAsyncVideoInfo();
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // The poll sets the seek bar max to the duration in milliseconds, so progress
                    // is already a millisecond position; playback starts even if it was paused
                    // before the drag, and onSeekComplete resumes polling.
                    mPlayer.seekTo(seekBar.getProgress());
                    mPlayer.start();
                }
            }
        });
        shareDialog = new ShareDialog(this, null);
    }

    @Override
    protected VideoPlayPresenter initPresenter() {
        return new VideoPlayPresenter();
    }

    @Override
    public void bindSectionTab(CourseSectionInfo info) {
        final VideoCourseInfo videoInfo = info.getVideo_info();
        final List<SectionInfo> sectionList = info.getSection_list();
        if (videoInfo != null) {
            videoCourseInfo = videoInfo;
            ImageUtils.loadImageBlur(this, videoCourseInfo.getVce_cover(), imgVideoCover);
            tvName.setText(videoCourseInfo.getVce_name());
            tvLearnNum.setText(videoCourseInfo.getVce_study_num() + "人学过");
            tvSection.setText("共" + videoCourseInfo.getSection_num() + "个章节");
            tvLesson.setText(videoCourseInfo.getVce_lesson() + "个课时");
            tvSpeaker.setText("主讲人：" + videoCourseInfo.getVce_speaker());
            circleProgress.updateProgress(videoCourseInfo.getTheory_degree());
            circleProgress.setVisibility(View.VISIBLE);
            // The colour span starts at 5, the length of the fixed prefix, and covers the digits
            // only: 12 hours gives a span from 5 to 7.
            String sNum = String.valueOf(videoCourseInfo.getObtain_class_hour());
            String finish = "目前已完成" + sNum + "个课时，继续加油哦";
            SpannableString spannableString = new SpannableString(finish);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
            spannableString.setSpan(colorSpan, 5, 5 + sNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFinishNum.setText(spannableString);
        }
        if (sectionList == null || sectionList.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
            mRecyclerViewSection.setVisibility(View.GONE);
            tvSectionCurrent.setVisibility(View.GONE);
            return;
        }
        // videoCourseInfo may hold an earlier value or still be null when the response had no
        // video info.
        if (videoCourseInfo != null && !TextUtils.isEmpty(videoCourseInfo.getLast_v_id())) {
            // Chapter, then sub-section, then video are matched against the last watched ids. If
            // no chapter id matches, the loop leaves sectionInfo on the last chapter, and the same
            // holds for the sub-section loop; videoLast is set only by an exact video id match,
            // and a later match replaces an earlier one.
            SectionInfo sectionInfo = null;
            for (int i = 0; i < sectionList.size(); i++) {
                sectionInfo = sectionList.get(i);
                if (sectionInfo.getVcs_id().equals(videoCourseInfo.getLast_vcs_id_one())) {
                    break;
                }
            }
            SectionInfo sectionInfo2 = null;
            if (sectionInfo != null && sectionInfo.getChild() != null) {
                for (int i = 0; i < sectionInfo.getChild().size(); i++) {
                    sectionInfo2 = sectionInfo.getChild().get(i);
                    if (sectionInfo.getChild().get(i).getVcs_id().equals(videoCourseInfo.getLast_vcs_id_two())) {
                        break;
                    }
                }
            }
            if (sectionInfo2 != null) {
                for (int i = 0; i < sectionInfo2.getVedio().size(); i++) {
                    if (sectionInfo2.getVedio().get(i).getV_id().equals(videoCourseInfo.getLast_v_id())) {
                        videoLast = sectionInfo2.getVedio().get(i);
                    }
                }
            }
        }
        tabLayout.setVisibility(View.VISIBLE);
        mRecyclerViewSection.setVisibility(View.VISIBLE);
        tvSectionCurrent.setVisibility(View.VISIBLE);
        // Tabs are labelled by one-based chapter number, and each tab's position equals its index
        // in sectionList.
        for (int i = 0; i < sectionList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText("第" + (i + 1) + "章"), i);
        }
        // The tab listener reuses dataList and adapter. Those are created below even when chapter
        // one has no children, so a tab switch always has a list to fill.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Replaces the rows with the selected chapter's sections, which also drops any
                // inserted video rows, so every section shows collapsed.
                int position = tab.getPosition();
                dataList.clear();
                if (sectionList.get(position).getChild() != null) {
                    dataList.addAll(sectionList.get(position).getChild());
                } else {
                    showToast("暂无更多");
                }
                tvSectionCurrent.setText(sectionList.get(position).getVcs_name());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Chapter one is bound here directly because its tab was selected when first added, before
        // the listener was registered.
        tvSectionCurrent.setText(sectionList.get(0).getVcs_name());
        final List<SectionInfo> sectionInfoList = sectionList.get(0).getChild();
        {
            dataList = new ArrayList();
            if (sectionInfoList != null) dataList.addAll(sectionInfoList);
            adapter = new MultiTypeAdapter(getBaseContext(), dataList);
            mRecyclerViewSection.setAdapter(adapter);
            mRecyclerViewSection.setLayoutManager(new CustomLinearLayoutManager(getBaseContext()));
            // Rows are told apart by the clicked view's id: container is a video row tagged with
            // its VideoInfo, itemLayout is a section header tagged with its SectionInfo.
            adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    int viewId = view.getId();
                    switch (viewId) {
                        case R.id.container:
                            if (!MyApplication.getInstance().isNetConnect()) {
                                showToast("当前无网络链接 请检查您的网络");
                                return;
                            }
                            VideoInfo videoInfo = (VideoInfo) view.getTag();
                            if (videoInfo != null) {
                                // A second click on the current video does nothing while a player
                                // exists; after an error has nulled the player, the same click
                                // builds a new one.
                                if (videoLast == videoInfo) {
                                    if (mPlayer != null) return;
                                }
                                stopAsyncVideoInfo();
                                // The outgoing video's position is reported with flag "0" before
                                // the switch.
                                if (videoLast != null) {
                                    presenter.recordTime(vceId, videoLast.getV_id(), "0", videoLast.getHistorical_time());
                                }
                                String url = videoInfo.getV_url();
                                if (!TextUtils.isEmpty(url)) {
                                    // readyToPlay returns silently while the surface is
                                    // unavailable, yet the row states and videoLast below still
                                    // change.
                                    readyToPlay(url);
                                    changeVideoItemState(videoInfo);
                                    videoLast = videoInfo;
                                } else {
                                    showToast("暂无视频");
                                }
                            }
                            break;
                        // Toggles a section's videos: if all of them are already in dataList they
                        // are removed, otherwise they are inserted right after the header. A
                        // header at index 2 with 3 videos inserts rows 3 to 5 and notifies a range
                        // of 3 starting at 3; the arrow points up while expanded.
                        case R.id.itemLayout:
                            SectionInfo sectionInfo2 = (SectionInfo) view.getTag();
                            if (sectionInfo2 != null) {
                                List<VideoInfo> videoList = sectionInfo2.getVedio();
                                int indexParent = dataList.indexOf(sectionInfo2);
                                if (videoList != null && !videoList.isEmpty()) {
                                    if (dataList.containsAll(videoList)) {
                                        dataList.removeAll(videoList);
                                        adapter.notifyItemRangeRemoved(indexParent + 1, videoList.size());
                                        changViewHolderArrowDirection(indexParent, false);
                                    } else {
                                        dataList.addAll(indexParent + 1, videoList);
                                        adapter.notifyItemRangeInserted(indexParent + 1, videoList.size());
                                        changViewHolderArrowDirection(indexParent, true);
                                    }
                                } else {
                                    showToast("暂无更多");
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            // With nothing to resume, the first row's header is clicked to expand it. The click is
            // posted so it runs after the RecyclerView has laid out its rows, since the holder
            // lookup returns null before layout.
            if (videoLast == null) {
                mRecyclerViewSection.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoSectionViewHolder holder = (VideoSectionViewHolder) mRecyclerViewSection.findViewHolderForAdapterPosition(0);
                        if (holder != null) {
                            holder.itemLayout.performClick();
                        }
                    }
                });
            } else {
                // With a video to resume, the title over the cover shows a label chosen by its
                // state ("0", "1" or any other) and the video name; the play button then resumes
                // it.
                String state = "开始学习";
                if (videoLast.getState().equals("0")) {
                    state = "继续学习";
                } else if (videoLast.getState().equals("1")) {
                    state = "回放学习";
                }
                String content = state + "\n" + videoLast.getV_name();
                tvTitle.setText(content);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the previous video "2" and the new one "0". Only rows now on screen are redrawn here,
     * because findViewHolderForAdapterPosition returns null for rows without a bound holder.
     */
    private void changeVideoItemState(VideoInfo videoInfo) {
        if (videoLast != null) {
            videoLast.setState("2");
            if (dataList.contains(videoLast)) {
                int index = dataList.indexOf(videoLast);
                VideoViewHolder holder = (VideoViewHolder) mRecyclerViewSection.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    holder.changeItemStatus(videoLast.getState());
                }
            }
        }
        int index = dataList.indexOf(videoInfo);
        VideoViewHolder holder = (VideoViewHolder) mRecyclerViewSection.findViewHolderForAdapterPosition(index);
        videoInfo.setState("0");
        if (holder != null) {
            holder.changeItemStatus(videoInfo.getState());
        }
    }

    /**
     * Rotates a section's arrow to 180 degrees when expanded and back to 0 when collapsed; an
     * off-screen row is left as it is.
     */
    private void changViewHolderArrowDirection(int index, boolean up) {
        VideoSectionViewHolder holder = (VideoSectionViewHolder) mRecyclerViewSection.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            if (up) {
                holder.imgArrow.setRotation(180);
            } else {
                holder.imgArrow.setRotation(0);
            }
        }
    }

    /**
     * xUtils routes clicks on all of these ids to this one method.
     */
    @OnClick({R.id.imgPlay, R.id.textureView, R.id.imgShare, R.id.imgCollect, R.id.imgVideoExpand, R.id.tvComment,
            R.id.imgComment, R.id.imgLike})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgShare:
                // The first share click only starts a fetch; getShareData caches the result and
                // opens the dialog.
                if (shareInfo != null) {
                    shareDialog.showShareDialog(shareInfo);
                } else {
                    if (videoCourseInfo != null) {
                        presenter.getShareData("vedio_course", videoCourseInfo.getVce_id());
                    }
                }
                break;
            case R.id.imgCollect:
                presenter.addToCollect(vceId);
                break;
            // Needs a network connection. With a video to resume, the first press builds a player
            // and seeks to the saved position; later presses toggle pause and play, reporting flag
            // "0" with the position or flag "1" with an empty time.
            case R.id.imgPlay:
                if (!MyApplication.getInstance().isNetConnect()) {
                    showToast("当前无网络链接 请检查您的网络");
                    return;
                }
                if (videoLast != null) {
                    if (imgVideoCover.getVisibility() != View.GONE) {
                        imgVideoCover.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                    }
                    if (mPlayer == null) {
                        seekToLastPosi = true;
                        readyToPlay(videoLast.getV_url());
                    } else {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                            imgPlay.setSelected(true);
                            stopAsyncVideoInfo();
                            presenter.recordTime(vceId, videoLast.getV_id(), "0", videoLast.getHistorical_time());
                        } else {
                            mPlayer.start();
                            imgPlay.setSelected(false);
                            startAsyncVideoInfo();
                            presenter.recordTime(vceId, videoLast.getV_id(), "1", "");
                        }
                    }
                } else {
                    // With nothing to resume, adapter position 1 is clicked, which is the first
                    // video once the first section has auto-expanded; if that row is a section
                    // header the cast fails and the toast is shown instead.
                    try {
                        VideoViewHolder holder = (VideoViewHolder) mRecyclerViewSection.findViewHolderForAdapterPosition(1);
                        if (holder != null) {
                            holder.container.performClick();
                        } else {
                            showToast("暂无视频");
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        showToast("暂无视频");
                    }
                }
                break;
            // Tapping the video toggles the controls only while playing; when paused the controls
            // stay as they are.
            case R.id.textureView:
                if (mPlayer == null) return;
                if (mPlayer.isPlaying()) {
                    if (layoutVideoInfo.getVisibility() != View.VISIBLE) {
                        showControlWidget();
                    } else {
                        dismissControlWidget();
                    }
                }
                break;
            case R.id.imgVideoExpand:
                if (mPlayerState != PLAYER_FULL_SCREEN) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
                break;
            case R.id.tvComment:
                showCommentDialog();
                break;
            // The comment list receives the whole course info under the key "value".
            case R.id.imgComment://评论
                if (videoCourseInfo == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", videoCourseInfo);
                openActivity(CommentListActivity.class, bundle, false);
                break;
            case R.id.imgLike:
                presenter.like("video", vceId);
                break;
        }
    }

    /**
     * Moves the video container out of the portrait column into the window's content root, hides
     * system bars in immersive mode and asks for landscape. On a 1080x1920 screen the ratio is
     * 1920/1080, about 1.78.
     */
    private void enterFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        rootContainer.removeView(layoutVideoContainer);
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The landscape ratio is the longer screen side over the shorter one, whatever orientation
        // the size was taken in.
        layoutVideoContainer.setRatio((float) Math.max(mPoint.x, mPoint.y) / Math.min(mPoint.x, mPoint.y));
        layoutVideoContainer.postInvalidate();
        root.addView(layoutVideoContainer, params);
        mPlayerState = PLAYER_FULL_SCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgBack.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // The texture is stretched to fill the container, replacing any fixed size that onPrepared
        // gave it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mTextureView.setLayoutParams(layoutParams);
    }

    /**
     * Undoes full screen: shows the system bars, asks for portrait and puts the container back at
     * index 0 of the column, above the course details.
     */
    private void exitFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        root.removeView(layoutVideoContainer);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutVideoContainer.setRatio(1.7361112f);
        layoutVideoContainer.postInvalidate();
        rootContainer.addView(layoutVideoContainer, 0, params);
        mPlayerState = PLAYER_NORMAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgBack.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void judgeIsCollect(int isCollected) {
        // Only 1 counts as collected; any other value clears the selected state.
        if (isCollected == 1) {//已收藏
            imgCollect.setSelected(true);
        } else {//未收藏
            imgCollect.setSelected(false);
        }
    }

    //收藏成功
    @Override
    public void collectSuccess(int isCollected) {
        // Same state rule as judgeIsCollect, followed by a pulse animation on the icon.
        if (isCollected == 1) {//已收藏
            imgCollect.setSelected(true);
        } else {//未收藏
            imgCollect.setSelected(false);
        }
        MyAnimationUtils.startExpandThenReduceAnimation(imgCollect);
    }

    @Override
    public void getShareData(ShareInfo shareInfo) {
        // Cached so later share clicks skip the presenter.
        this.shareInfo = shareInfo;
        shareDialog.showShareDialog(shareInfo);
    }

    /*评论弹窗*/
    private void showCommentDialog() {
        // The bottom sheet is built once and reused, so its listeners and text field persist
        // across openings.
        if (dialogComment == null) {
            View contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_comment, null);
            dialogComment = new BottomSheetDialog(this);
            dialogComment.setContentView(contentView);
            // Clearing these flags lets the text field in the sheet take focus and receive the
            // soft keyboard.
            dialogComment.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogComment.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            edComment = (EditText) contentView.findViewById(R.id.edComment);
            final CheckBox checkBoxNickName = (CheckBox) contentView.findViewById(R.id.checkBoxNickName);
            TextView tvSendComment = (TextView) contentView.findViewById(R.id.tvSendComment);
            tvSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = edComment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入评论");
                        return;
                    }
                    // The text is not cleared here; commentSuccess clears it, so a failed post
                    // keeps what was typed.
                    presenter.pushComment(vceId, "0", content, checkBoxNickName.isChecked(), "");
                    dialogComment.dismiss();
                }
            });
            dialogComment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // mInputMethodManager is assigned right after the first show, and dismissal
                    // can only follow a show, so it is set by the time this runs.
                    mInputMethodManager.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
                }
            });
        }
        dialogComment.show();
        if (mInputMethodManager == null) mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {//弹窗显示完毕的时候执行这个接口方法,这个方法 return false不再执行,return true就会一直执行
            @Override
            public boolean queueIdle() {
                edComment.requestFocus();
                mInputMethodManager.showSoftInput(edComment, InputMethodManager.SHOW_IMPLICIT);
                return false;
            }
        });
    }

    @Override
    public void commentSuccess(LikeCommentNumInfo numInfo) {
        if (numInfo == null) return;
        if (badgeViewComment == null) {
            badgeViewComment = new BadgeView(getBaseContext());
            badgeViewComment.setTargetView(imgComment);
        }
        if (edComment != null) edComment.getText().clear();
        badgeViewComment.setText(numInfo.getComment_num());
        MyAnimationUtils.startExpandThenReduceAnimation(imgComment);
    }

    @Override
    public void likeSuccess(LikeCommentNumInfo numInfo) {
        if (numInfo == null) return;
        if (badgeViewLike == null) {
            badgeViewLike = new BadgeView(getBaseContext());
            badgeViewLike.setTargetView(imgLike);
        }
        badgeViewLike.setText(numInfo.getLike_num());
        if (numInfo.getAction() == 0) {
            imgLike.setImageResource(R.drawable.ic_like_normal);
        } else {
            imgLike.setImageResource(R.drawable.ic_like_press);
        }
        MyAnimationUtils.startExpandThenReduceAnimation(imgLike);
    }

    @Override
    public void setCommentAndLikeNum(LikeCommentNumInfo numInfo) {
        if (numInfo == null) return;
        int commentNum = Integer.parseInt(numInfo.getComment_num());
        int likeNum = Integer.parseInt(numInfo.getLike_num());
        if (commentNum != 0) {
            badgeViewComment = new BadgeView(getBaseContext());
            badgeViewComment.setBadgeCount(commentNum);
            badgeViewComment.setTargetView(imgComment);
        }
        if (likeNum != 0) {
            badgeViewLike = new BadgeView(getBaseContext());
            badgeViewLike.setBadgeCount(likeNum);
            badgeViewLike.setTargetView(imgLike);
        }
        if (numInfo.getIs_like() == 0) {
            imgLike.setImageResource(R.drawable.ic_like_normal);
        } else {
            imgLike.setImageResource(R.drawable.ic_like_press);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        showControlWidget();
        stopAsyncVideoInfo();
        tvVideoCurTime.setText(tvVideoTotalTime.getText().toString());
        imgPlay.setSelected(true);
        //播放完毕，播放时间清零
        presenter.recordTime(vceId, videoLast.getV_id(), "0", "");
    }

    /**
     * Fades in the back button, control bar and play button and fades out the thin progress bar.
     * Each step checks visibility first, so repeated calls do not replay animations.
     */
    private void showControlWidget() {
        if (imgBack.getVisibility() != View.VISIBLE) {
            imgBack.setVisibility(View.VISIBLE);
            imgBack.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        if (layoutVideoInfo.getVisibility() != View.VISIBLE) {
            layoutVideoInfo.setVisibility(View.VISIBLE);
            layoutVideoInfo.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        if (imgPlay.getVisibility() != View.VISIBLE) {
            imgPlay.setVisibility(View.VISIBLE);
            imgPlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The mirror of showControlWidget: controls fade out and the thin progress bar stays visible
     * during playback.
     */
    private void dismissControlWidget() {
        if (imgBack.getVisibility() != View.GONE) {
            imgBack.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            imgBack.setVisibility(View.GONE);
        }
        if (layoutVideoInfo.getVisibility() != View.GONE) {
            layoutVideoInfo.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            layoutVideoInfo.setVisibility(View.GONE);
        }
        if (imgPlay.getVisibility() != View.GONE) {
            imgPlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            imgPlay.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogUtils.d("onError:" + what);
        imgPlay.setSelected(true);
        stopAsyncVideoInfo();
        dismissLoadingImage();
        showControlWidget();
        showToast("出错了 T_T");
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtils.d("onInfo:" + what);
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                imgPlay.setVisibility(View.GONE);
                showLoadingImage(mTextureView, 0, android.R.color.transparent);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                imgPlay.setVisibility(View.VISIBLE);
                dismissLoadingImage();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                startAsyncVideoInfo();
                dismissLoadingImage();
                dismissControlWidget();
                if (mPlayer.isPlaying()) imgPlay.setSelected(false);
                if (imgVideoCover.getVisibility() != View.GONE) {
                    imgVideoCover.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                }
                seekToLastPosi = false;
                presenter.recordTime(vceId, videoLast.getV_id(), "1", "");
                break;
        }
        return true;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mPlayer.isPlaying()) {
            imgPlay.setSelected(false);
            startAsyncVideoInfo();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {
    }

    /**
     * Does nothing until the TextureView has a surface. The old player is released first, and the
     * new one gets every listener and the shared mSurface; an IOException from the data source is
     * only logged, and no loading indicator is shown then.
     */
    private void readyToPlay(String videoUrl) {
        if (!mTextureView.isAvailable()) return;
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new IjkMediaPlayer();
        mPlayer.setScreenOnWhilePlaying(true);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setSurface(mSurface);
        final Uri uri = Uri.parse(videoUrl);
        try {
            mPlayer.setDataSource(this, uri);
            mPlayer.prepareAsync();
            showLoadingImage(mTextureView, 0, android.R.color.transparent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        LogUtils.d("onPrepared");
        vWidth = mp.getVideoWidth();
        vHeight = mp.getVideoHeight();

        if (vWidth > mPoint.x || vHeight > mPoint.y) {
            float max = Math.max((float) vWidth / (float) mPoint.x,
                    (float) vHeight / (float) mPoint.y);
            vWidth = (int) Math.ceil((float) vWidth / max);
            vHeight = (int) Math.ceil((float) vHeight / max);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(vWidth, vHeight);
            mTextureView.setLayoutParams(layoutParams);
        }
        if (seekToLastPosi) {
            // The saved time is expected as mm:ss or hh:mm:ss, the forms getShowTime produces:
            // "1:02:05" is 3725 s and seeks to 3,725,000 ms, and "12:30" is 750 s.
            String lastTime = videoLast.getHistorical_time().trim();
            if (!TextUtils.isEmpty(lastTime)) {
                long seek = 0;
                String[] split = lastTime.split(":");
                if (split.length > 2) {
                    seek = Integer.parseInt(split[0]) * 3600L + Integer.parseInt(split[1]) * 60L +
                            Integer.parseInt(split[2]);
                } else {
                    seek = Integer.parseInt(split[0]) * 60L + Integer.parseInt(split[1]);
                }
                mPlayer.seekTo(seek * 1000);
            }
        }
        // Playback starts at once; the seek above completes asynchronously and reports through
        // onSeekComplete.
        mPlayer.start();
    }

    /**
     * Disposing first keeps at most one poller. Observable.interval emits every 200 ms off the
     * main thread, and observeOn moves each tick onto the main thread so the views can be updated.
     */
    private void startAsyncVideoInfo() {
        stopAsyncVideoInfo();
        mSubscriber = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                LogUtils.d("onNext");
                if (mPlayer == null) return;
                progressBar.setMax((int) mPlayer.getDuration());
                progressBar.setProgress((int) mPlayer.getCurrentPosition());

                mSeekBarVideo.setMax((int) mPlayer.getDuration());
                mSeekBarVideo.setProgress((int) mPlayer.getCurrentPosition());
                mSeekBarVideo.setSecondaryProgress((int) mPlayer.getSeekLoadDuration());

                tvVideoCurTime.setText(getShowTime(mPlayer.getCurrentPosition()));
                tvVideoTotalTime.setText(getShowTime(mPlayer.getDuration()));
                // The position is saved only while the player's source is videoLast's URL, so it
                // never lands on a different video's record.
                if (mPlayer.getDataSource().equals(videoLast.getV_url())) {
                    videoLast.setHistorical_time(tvVideoCurTime.getText().toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    private void stopAsyncVideoInfo() {
        if (mSubscriber != null && !mSubscriber.isDisposed()) mSubscriber.dispose();
    }

    /**
     * Formats a millisecond position as elapsed time. More than 60
     * whole minutes switches to the "hh:mm:ss" form, so 3,720,000 ms (62 minutes) takes the longer
     * pattern.
     */
    public String getShowTime(long time) {
        long seconds = time / 1000;
        if (time / (1000 * 60) > 60) {
            return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Up to 60 whole minutes the short form is used: 750,000 ms gives "12:30" and exactly
        // 3,600,000 ms gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            bitmapLastFrame = mTextureView.getBitmap();
            if (mPlayer.isPlaying()) {//视频在播放
                mPlayer.pause();
                imgPlay.setSelected(true);
                showControlWidget();
                stopAsyncVideoInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopAsyncVideoInfo();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bitmapLastFrame != null) {
            imgVideoCover.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            imgVideoCover.setImageBitmap(bitmapLastFrame);
            if (mPlayerState == PLAYER_FULL_SCREEN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(mSurfaceTexture);
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
        LogUtils.d("onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtils.d("onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.d("onSurfaceTextureDestroyed");
        // Returns false while the texture is kept, so the TextureView does not release it;
        // onDestroy releases it instead.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        LogUtils.d("onSurfaceTextureUpdated");
    }

    @Override
    public void onBackPressed() {
        if (mPlayerState != PLAYER_NORMAL) {
            exitFullScreen();
        } else {
            if (videoLast != null && mPlayer != null && mPlayer.isPlaying()) {
                //退出界面 如果视频处于播放状态则记录下退出时间
                presenter.recordTime(vceId, videoLast.getV_id(), "0", videoLast.getHistorical_time());
            }
            super.onBackPressed();
        }
    }
}

/*
 * Shows the detail screen for one course video whose id comes from the launching intent under
 * "value". It asks the presenter for section info, and bindInfo then builds three content views
 * (intro, chapter list, practice) that the tab handler swaps into one frame. The chapter view
 * pairs a TabLayout of chapters with a RecyclerView whose list mixes subsections with the videos
 * of expanded subsections. The bottom button either asks the user to log in, opens the player, or
 * asks the presenter to join learning, and learnSuccess then opens the player. The content views
 * and course info exist only after bindInfo has run, and bindInfo ends by selecting the intro tab.
 */
package com.garmefen.maker.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CourseSectionInfo;
import com.garmefen.maker.entity.SectionInfo;
import com.garmefen.maker.entity.VideoInfo;
import com.garmefen.maker.holder.VideoSectionViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.VideoDetailPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.IVideoDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own presenter's view, so the presenter calls bindInfo and learnSuccess back on this
 * activity.
 */
public class VideoDetailActivity extends BaseActivity<IVideoDetailView, VideoDetailPresenter>
        implements IVideoDetailView {
    @ViewInject(R.id.imgBack)
    private ImageView imgBack;
    @ViewInject(R.id.imgVideoCover)
    private ImageView imgVideoCover;
    @ViewInject(R.id.llIntro)
    private RelativeLayout llIntro;
    @ViewInject(R.id.llList)
    private RelativeLayout llList;
    @ViewInject(R.id.llPractice)
    private RelativeLayout llPractice;
    @ViewInject(R.id.llContent)
    private FrameLayout llContent;
    @ViewInject(R.id.tvLearn)
    private TextView tvLearn;
    @ViewInject(R.id.container)
    private LinearLayout container;

    /**
     * Required id read from the extras; it is passed to both presenter calls and to the player
     * under the same "value" key.
     */
    private String vceId;
    /**
     * View id of the selected tab; it starts at 0, so the first click on any tab always goes
     * through.
     */
    private int curTabId;
    /**
     * Null until bindInfo inflates it, like the other two content views.
     */
    private View viewIntro;
    private View viewList;
    private View viewPractice;
    /**
     * Null until bindInfo stores it, which onBtnClick checks; learnSuccess changes its join flag
     * in place.
     */
    private CourseSectionInfo mCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ViewUtils.inject(this);
        // With no extras, vceId stays null and the empty check below closes the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            vceId = bundle.getString("value");

        if (TextUtils.isEmpty(vceId)) {
            showToast("vce_id can not be null");
            finish();
            // finish() does not end onCreate, so without this return the presenter would still be
            // asked to load an empty id.
            return;
        }

        // From Lollipop on, the back button is pushed down by the status bar height; the cast
        // expects imgBack's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((FrameLayout.LayoutParams) imgBack.getLayoutParams()).topMargin = DensityUtil.getStatusBarHeight(this);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The loading image covers the container until bindInfo calls dismissLoadingImage.
        showLoadingImage(container, 0, R.color.transparentColor);
        presenter.getSectionInfoList(vceId);
    }

    @Override
    protected VideoDetailPresenter initPresenter() {
        return new VideoDetailPresenter();
    }

    @OnClick({R.id.btnRight})
    public void onBtnClick(View view) {
        // Clicks that arrive before the course info has loaded are ignored.
        if (mCourseInfo == null) return;

        if (!getSharedFileUtils().isLogin()) {
            // 请先登录
            showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(LoginActivity.class, null, false);
                    dismissOkCancelAlertDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOkCancelAlertDialog();
                }
            });

            return;
        }

        // A join flag of 1 means the video is already joined, so the player opens directly; any
        // other value goes through learnNow, whose success comes back as learnSuccess.
        if (mCourseInfo.getVideo_info().getJoin_learning() == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("value", vceId);
            // 视频已加入学习，学习视频，继续学习，回放学习
            openActivity(VideoPlayActivity.class, bundle, false);
        } else {
            // 视频未加入学习，立即学习
            presenter.learnNow(vceId);
        }
    }

    @OnClick({R.id.llIntro, R.id.llList, R.id.llPractice})
    public void onTabClick(View view) {
        // Clicking the tab that is already selected does nothing; otherwise all three tabs are
        // cleared and only the clicked one is marked selected.
        if (curTabId == view.getId()) return;
        llIntro.setSelected(false);
        llList.setSelected(false);
        llPractice.setSelected(false);
        view.setSelected(true);
        curTabId = view.getId();
        switch (view.getId()) {
            case R.id.llIntro:
                switchContent(viewIntro);
                break;
            case R.id.llList:
                switchContent(viewList);
                break;
            case R.id.llPractice:
                switchContent(viewPractice);
                break;
        }
    }

    /**
     * The frame holds at most one child, and each content view must be removed before it is added
     * again, because addView throws for a view that still has a parent.
     */
    private void switchContent(View contentView) {
        if (llContent.getChildCount() > 0)
            llContent.removeAllViews();
        llContent.addView(contentView);
    }

    @Override
    public void bindInfo(final CourseSectionInfo courseSectionInfo) {
        // Everything below reads video_info; for example, theory and practice scores of "2" and
        // "1.5" are parsed and summed to 3.5 for the credit line, and a study_score_type of "0"
        // picks the first credit label.
        mCourseInfo = courseSectionInfo;
        // 视频信息
        ImageUtils.loadImage(this, courseSectionInfo.getVideo_info().getVce_cover(), imgVideoCover);

        // 介绍页面
        viewIntro = getLayoutInflater().inflate(R.layout.layout_video_detail_intro, null, false);
        // 视频名称
        ((TextView) viewIntro.findViewById(R.id.tvName)).setText(courseSectionInfo.getVideo_info().getVce_name());
        // 课程类型
        ((TextView) viewIntro.findViewById(R.id.tvLessonType)).setText(courseSectionInfo.getVideo_info().getVc_name());
        // 观看次数
        ((TextView) viewIntro.findViewById(R.id.tvLearnNum)).setText(courseSectionInfo.getVideo_info().getVce_study_num() + "人学过");
        // 章节数
        ((TextView) viewIntro.findViewById(R.id.tvSection)).setText("共" + courseSectionInfo.getVideo_info().getSection_num() + "个章节");
        // 课时
        ((TextView) viewIntro.findViewById(R.id.tvLesson)).setText(courseSectionInfo.getVideo_info().getVce_lesson() + "个课时");
        // 主讲人
        ((TextView) viewIntro.findViewById(R.id.tvSpeaker)).setText("主讲人：" + courseSectionInfo.getVideo_info().getVce_speaker());
        // 视频所属
        ((TextView) viewIntro.findViewById(R.id.tvSchool)).setText("视频所属：" + courseSectionInfo.getVideo_info().getSchool_name());
        // 学分计算  理论 + 实践
        Float score = Float.parseFloat(courseSectionInfo.getVideo_info().getTheory_score()) +
                Float.parseFloat(courseSectionInfo.getVideo_info().getPractice_score());
        // 学分
        ((TextView) viewIntro.findViewById(R.id.tvScore)).setText("可获得" + (courseSectionInfo.getVideo_info().getStudy_score_type().equals("0") ? "创客" : "高校") +
                "学分：" + score + "分，其中理论学分" + courseSectionInfo.getVideo_info().getTheory_score() + "分，实践学分" + courseSectionInfo.getVideo_info().getPractice_score() + "分");
        // 介绍
        ((TextView) viewIntro.findViewById(R.id.tvCourseResume)).setText(courseSectionInfo.getVideo_info().getVce_content());

        // 列表页
        if (courseSectionInfo.getSection_list().isEmpty()) {
            // With no sections, the list tab shows the error layout with a no-data tip and image
            // instead of chapter tabs.
            viewList = getLayoutInflater().inflate(R.layout.error_layout, null);
            TextView textView = (TextView) viewList.findViewById(R.id.tvError);
            textView.setText(R.string.tip_no_msg);
            ImageView imgError = (ImageView) viewList.findViewById(R.id.imgError);
            imgError.setImageResource(R.mipmap.ic_nodata);
        } else {
            // With sections, one tab is made per chapter, labelled with its 1-based index, so
            // section 0 becomes the first chapter.
            viewList = getLayoutInflater().inflate(R.layout.layout_video_detail_list, null, false);
            TabLayout tabLayout = (TabLayout) viewList.findViewById(R.id.tabLayout);
            final TextView tvSectionCurrent = (TextView) viewList.findViewById(R.id.tvSectionCurrent); // 显示当前的章节名
            final RecyclerView mRecyclerViewSection = (RecyclerView) viewList.findViewById(R.id.mRecyclerViewSection);
            final List<SectionInfo> sectionList = courseSectionInfo.getSection_list();
            // 混合存放小节和视频
            final List dataList = new ArrayList<>();
            // dataList is shared by the adapter and both listeners below; it holds the subsections
            // of the selected chapter, each followed by its videos while expanded.
            final MultiTypeAdapter adapter = new MultiTypeAdapter(this, dataList);

            // 绑定章节tab
            for (int i = 0; i < sectionList.size(); i++) {
                // Passing position i keeps each tab's position equal to its section index, which
                // onTabSelected uses to look the section up.
                tabLayout.addTab(tabLayout.newTab().setText("第" + (i + 1) + "章"), i);
            }
            // TabLayout selects the first tab while it is being added, before this listener
            // exists, so chapter 0 is filled in by hand further down.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Changing chapter drops the old rows, including expanded videos; a null child
                    // list leaves the list empty and shows a toast.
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

            // 小节
            tvSectionCurrent.setText(sectionList.get(0).getVcs_name());
            // Initial fill for chapter 0, matching onTabSelected except that no toast is shown
            // when the list is null or empty.
            List<SectionInfo> sectionInfoList = sectionList.get(0).getChild();
            if (sectionInfoList != null && !sectionInfoList.isEmpty()) {
                dataList.addAll(sectionInfoList);
            }
            mRecyclerViewSection.setAdapter(adapter);
            mRecyclerViewSection.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            // 设置点击事件
            adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Only clicks on a subsection row are handled; the row's tag carries its
                    // SectionInfo.
                    switch (v.getId()) {
                        case R.id.itemLayout:
                            // 显示视频列表
                            SectionInfo sectionInfo = (SectionInfo) v.getTag();
                            if (sectionInfo != null) {
                                List<VideoInfo> videoInfoList = sectionInfo.getVedio();
                                // The subsection's videos, when expanded, sit directly after it,
                                // at index + 1 onward.
                                int index = dataList.indexOf(sectionInfo);
                                if (videoInfoList != null && !videoInfoList.isEmpty()) {
                                    // Expansion is not stored anywhere; it is inferred from
                                    // whether all of the subsection's videos are already in
                                    // dataList. For a subsection at index 2 with 3 videos,
                                    // expanding inserts them at positions 3 to 5 and notifies
                                    // range (3, 3), and the next click removes the same range.
                                    if (dataList.containsAll(videoInfoList)) {
                                        // 有，收起视频列表
                                        dataList.removeAll(videoInfoList);
                                        adapter.notifyItemRangeRemoved(index + 1, videoInfoList.size());
                                        // The arrow is turned to match the new collapsed or
                                        // expanded state.
                                        changViewHolderArrowDirection(mRecyclerViewSection, index, false);
                                    } else {
                                        // 没有，展开视频列表
                                        dataList.addAll(index + 1, videoInfoList);
                                        adapter.notifyItemRangeInserted(index + 1, videoInfoList.size());
                                        changViewHolderArrowDirection(mRecyclerViewSection, index, true);
                                    }
                                } else {
                                    showToast("暂无更多");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            });
        }

        // 作业
        viewPractice = getLayoutInflater().inflate(R.layout.layout_video_detail_practice, null, false);
        ((TextView) viewPractice.findViewById(R.id.tvPracticeTitle)).setText(courseSectionInfo.getVideo_info().getVec_practice());
        ((TextView) viewPractice.findViewById(R.id.tvPracticeContent)).setText(courseSectionInfo.getVideo_info().getVec_practice_content());
        // The enclosure text is shown when it is non-empty; otherwise a hint with the host URL
        // appended is shown.
        String result = !TextUtils.isEmpty(courseSectionInfo.getVideo_info().getEnclosure()) ?
                courseSectionInfo.getVideo_info().getEnclosure() :
                "如需上传文件请前往校园创客网页版" + getSharedFileUtils().getHostUrl();
        ((TextView) viewPractice.findViewById(R.id.tvPracticeResult)).setText(result);

        // 设置学习按钮文字
        if (courseSectionInfo.getVideo_info().getJoin_learning() == 1) {
            // 已经加入学习
            if (courseSectionInfo.getVideo_info().getStatr_or_keep() == 1) {
                // 继续学习
                if ("100%".equals(courseSectionInfo.getVideo_info().getTheory_degree()))
                    tvLearn.setText("回放学习");
                else
                    tvLearn.setText("继续学习");
            } else {
                // 开始学习
                tvLearn.setText("开始学习");
            }
        } else {
            // 立即学习
            tvLearn.setText("立即学习");
        }
        // The click goes through onTabClick, so the intro view is put in the frame and its tab is
        // marked selected.
        llIntro.performClick();
        // The loading image is removed only after all three content views and the button text are
        // set.
        dismissLoadingImage();
    }

    @Override
    public void learnSuccess() {
        // Marking the video as joined locally makes the next button press open the player instead
        // of calling learnNow again.
        mCourseInfo.getVideo_info().setJoin_learning(1);
        tvLearn.setText("立即学习");
        // 打开学习界面
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", vceId);
        // The player receives the id under the same key onBtnClick uses.
        openActivity(VideoPlayActivity.class, bundle, false);
    }

    /**
     * 改变view holder 箭头方向
     *
     * @param recyclerView
     * @param index
     * @param expand
     */
    private void changViewHolderArrowDirection(RecyclerView recyclerView, int index, boolean expand) {
        // This returns null when no view holder is bound at that position, such as a row off
        // screen, and then the arrow is left unchanged; the cast expects the row at index to be a
        // subsection holder.
        VideoSectionViewHolder holder = (VideoSectionViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            // A rotation of 180 marks the subsection as expanded, and 0 marks it as collapsed.
            if (expand)
                holder.imgArrow.setRotation(180);
            else
                holder.imgArrow.setRotation(0);
        }
    }
}

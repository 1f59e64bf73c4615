/*
 * Shows the learner's study summary above a list of their courses, and routes taps to the right
 * screen. initView fires two presenter requests: one for the summary, answered by
 * getCourseDetailInfo, and one for page 1 of the course list, answered by getCourseList or, when
 * there are no courses, by handleException with NoMoreDataException. dataList is shared by the
 * adapter and the click handler, so it is refilled in place. Opening a course may go through the
 * presenter first to record study state, which comes back through storeStudyStateChange to open
 * the course page.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CourseDetailInfo;
import com.garmefen.maker.entity.CourseListInfo;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.Visitable;
import com.garmefen.maker.presenter.MyCoursePresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.IMyCourseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程：学习概况和我的课程列表，可进入全部课程和课程搜索
 */
public class MyCourseActivity extends BaseActivity<IMyCourseView, MyCoursePresenter> implements IMyCourseView {

    @ViewInject(R.id.imgAvatar)
    private ImageView imgAvatar;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvDuration)
    private TextView tvDuration;
    @ViewInject(R.id.tvProgress)
    private TextView tvProgress;
    @ViewInject(R.id.tvCredit)
    private TextView tvCredit;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    private MultiTypeAdapter adapter;
    /**
     * Holds mixed row types; the click handler tells them apart with instanceof on the same
     * objects the adapter binds.
     */
    private List<Visitable> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected MyCoursePresenter initPresenter() {
        return new MyCoursePresenter();
    }

    private void initView() {
        initTitle("我的课程");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuClick(R.id.NO_ICON, "", null, R.drawable.ic_search, "搜索", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(SearchCourseActivity.class, null, false);
            }
        });

        adapter = new MultiTypeAdapter(this, dataList);
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                Visitable item = dataList.get(position);
                // Video course rows open the video detail screen by vce_id.
                if (item instanceof CourseListInfo.ListBean) {
                    bundle.putString("value", ((CourseListInfo.ListBean) item).getVce_id());
                    openActivity(VideoDetailActivity.class, bundle, false);
                } else if (item instanceof CourseStoreInfo.CourseListBean) {
                    CourseStoreInfo.CourseListBean bean = (CourseStoreInfo.CourseListBean) item;
                    // An e_book_id above 0 takes priority over study state, and the chapter list
                    // gets a new ebook item carrying only that id.
                    if (bean.getE_book_id() > 0) {
                        EbookItemInfo.ListBean ebook = new EbookItemInfo.ListBean();
                        ebook.setId(bean.getE_book_id() + "");
                        bundle.putSerializable("value", ebook);
                        openActivity(EbookChapterListActivity.class, bundle, false);
                    } else if ("0".equals(bean.getStudy_state())) {
                        // 未学习的课程先标记为开始学习
                        presenter.storeStudyState(bean);
                    } else {
                        // Courses already started skip the presenter and open the course page
                        // directly, with hasStudy false so the row is left untouched.
                        storeStudyStateChange(bean, false);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        presenter.getCourseDetailInfo();
        // Page 1 with an empty second argument; this screen requests no other page.
        presenter.getCourseList(1, "");
    }

    @OnClick(R.id.tvAllCourse)
    public void onClick(View v) {
        openActivity(AllCourseActivity.class, null, false);
    }

    @Override
    public void getCourseDetailInfo(CourseDetailInfo info) {
        ImageUtils.loadImgCircle(this, info.getStudent_avatar(), imgAvatar);
        tvName.setText(info.getStudent_realname());
        // The two values on each line are separated by a full-width space, matching the other
        // summary lines.
        tvDuration.setText("今日学习：" + info.getDuration_day() + "　累计学习：" + info.getDuration_total());
        tvProgress.setText("已完成章节：" + info.getCourse_section_finish() + "/" + info.getCourse_section_total());
        tvCredit.setText("创客学分：" + info.getMaker_credit() + "　高校学分：" + info.getSchool_credit());
    }

    @Override
    public void getCourseList(List<Visitable> list) {
        // Clears and refills rather than assigning a new list, because the adapter was built with
        // this list object and the click handler indexes into it.
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
        if (dataList.isEmpty()) {
            showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        }
    }

    @Override
    public void handleException(Throwable e) {
        // 没有课程时显示空页面
        if (e instanceof NoMoreDataException) {
            // super is skipped here, so the loading dialog has to be dismissed explicitly before
            // the empty page is shown.
            dismissLoadingDialog();
            showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        } else {
            super.handleException(e);
        }
    }

    @Override
    public void storeStudyStateChange(CourseStoreInfo.CourseListBean bean, boolean hasStudy) {
        // When the presenter has just recorded the first study, the row's state becomes "1" so the
        // next tap goes straight to the course page. indexOf finds the tapped row and
        // notifyItemChanged redraws only that row.
        if (hasStudy) {
            bean.setStudy_state("1");
            adapter.notifyItemChanged(dataList.indexOf(bean));
        }
        Bundle bundle = new Bundle();
        // The page address is built from the stored host, student id and token plus this course's
        // student_course_id. The web view screen also gets the course name as its title, false
        // under "boolean" and type 1.
        bundle.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Course/course?student_id=" + sharedFileUtils.getStudentId() +
                "&token=" + sharedFileUtils.getString("token") + "&student_course_id=" + bean.getStudent_course_id());
        bundle.putString("TITLE", bean.getName());
        bundle.putBoolean("boolean", false);
        bundle.putInt("type", 1);
        openActivity(WebViewActivity.class, bundle, false);
    }

    @Override
    public void bindMenuData(List<VideoMenuInfo> list) {
    }

    @Override
    public void getCourseListInfoList(List<CourseListInfo.ListBean> data) {
    }

    @Override
    public void getCourseStoreInfoList(List<CourseStoreInfo.CourseListBean> data) {
    }
}

/*
 * Shows one subject's content in two tabs: e-textbooks in a vertical list and teaching videos in a
 * two-column grid, each with pull-to-refresh and load-more paging. The subject comes in as a
 * serialized VideoMenuInfo extra, and its id goes into every presenter request. The refresh and
 * load-more listeners ask SpecialPresenter for a page. The presenter answers through bindEbookData
 * or bindSpecialList, which replace or append list contents, advance that list's page counter and
 * call showPage. showPage picks which list, or the error placeholder, is visible. Three filter
 * labels (charge, free, all) narrow the video request and restart it from page one.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.SimpleRecycleViewAdapter;
import com.garmefen.maker.adapter.VideoListAdapter;
import com.garmefen.maker.adapter.ViewHolder;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SpecialPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.CustomGridLayoutManager;
import com.garmefen.maker.view.ISpecialView;
import com.garmefen.maker.view.MediumBoldTextView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题:专题列表
 */

public class SpecialActivity extends BaseActivity<ISpecialView,SpecialPresenter> implements ISpecialView{

    /**
     * Filter codes double as indexes into tvlist and are passed unchanged to getVideoSpecialList,
     * so their values must match the order the labels are added in initView.
     */
    private static final int TEXT_VIEW_CHARGE=0;
    private static final int TEXT_VIEW_FREE=1;
    private static final int TEXT_VIEW_ALL=2;
    @ViewInject(R.id.special_xrv)
    private XRecyclerView mRecyclerViewCourse;
    private VideoListAdapter adapter;
    /**
     * Next video page to request: starts at 1, is reset to 1 on refresh or filter change, and
     * advances only after a non-empty page is bound.
     */
    private int pageNo=1;
    /**
     * Paging counter for the e-book list, kept apart from pageNo so each tab keeps its own
     * position.
     */
    private int mEbookPageNo=1;
    /**
     * Backing list handed to VideoListAdapter; it is changed in place and followed by adapter
     * notifications, so it must stay the same list object.
     */
    private List<VideoCourseInfo> videos;

    /**
     * Backing list of mEbookAdapter, changed in place like videos; the item click handler also
     * indexes it by adapter position.
     */
    private List<EbookItemInfo.ListBean> mEbookInfoList;
    private SimpleRecycleViewAdapter<EbookItemInfo.ListBean> mEbookAdapter;

    @ViewInject(R.id.special_top_charge_tv)
    private TextView tvCharge;
    @ViewInject(R.id.special_top_free_tv)
    private TextView tvFree;
    @ViewInject(R.id.special_top_all_tv)
    private TextView tvAll;
    /**
     * Ordered charge, free, all, so an index equals the matching TEXT_VIEW_ constant in
     * clickTextView.
     */
    private List<TextView> tvlist;

    //当前点击的是哪个分类,默认是全部
    private int currentTextView=TEXT_VIEW_ALL;

    //当前点击的是哪个分类,默认是 课本
    private int currentPosition=0;

    @ViewInject(R.id.tab_education_course)
    private TabLayout tab_education_course;

    @ViewInject(R.id.rv_ebook)
    private XRecyclerView mRvEbook;

    @ViewInject(R.id.cl_error_parent)
    private ConstraintLayout cl_error_parent;

    private VideoMenuInfo menuInfo;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        mContext = this;
        ViewUtils.inject(this);
        // Without menuInfo there is no subject id for any request, so the screen closes instead of
        // initialising.
        menuInfo = (VideoMenuInfo) getIntent().getSerializableExtra("SpecialActivity");

        if (menuInfo!=null){
            initView();
        }else {
            finish();
            showToast("VideoMenuInfo can not be null");
        }
    }


    private void initView() {
        initTitle(menuInfo.getVc_name());
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuClick(R.id.NO_ICON, "", null, R.drawable.ic_search, "搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("tag", "searchEduMedia");
                openActivity(SearchUnifyResultActivity.class,bundle,false);
            }
        });
        // Highlights the all label to match the default currentTextView; clickTextView handles
        // colouring after that.
        tvAll.setTextColor(getResources().getColor(R.color.item_tv_color_01));
        tvlist=new ArrayList<>();
        tvlist.add(tvCharge);
        tvlist.add(tvFree);
        tvlist.add(tvAll);
        //初始化 tablayout
        initTabLayout();
        initRecyclerView();

    }


    private void initTabLayout() {
//        0-课本，1-教学（视频课程）
        MediumBoldTextView mMediumBoldTextView1 = new MediumBoldTextView(mContext);
        mMediumBoldTextView1.setGravity(Gravity.CENTER);
        mMediumBoldTextView1.setTextColor(getResources().getColor(R.color.colorPrimary));
        mMediumBoldTextView1.setTextSize(16);
        mMediumBoldTextView1.setText("电子课本");


        MediumBoldTextView mMediumBoldTextView2 = new MediumBoldTextView(mContext);
        mMediumBoldTextView2.setGravity(Gravity.CENTER);
        mMediumBoldTextView2.setTextColor(getResources().getColor(R.color.tv_common_color_02));
        mMediumBoldTextView2.setTextSize(16);
        mMediumBoldTextView2.setText("教学视频");

        tab_education_course.addTab(tab_education_course.newTab().setCustomView(mMediumBoldTextView1), 0);
        tab_education_course.addTab(tab_education_course.newTab().setCustomView(mMediumBoldTextView2), 1);
        // The listener is attached after both tabs are added, so it only fires on later
        // selections, by which time initRecyclerView has created the lists that showPage reads.
        tab_education_course.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MediumBoldTextView customView = (MediumBoldTextView) tab.getCustomView();
                customView.setTextColor(getResources().getColor(R.color.colorPrimary));
                customView.getText().toString().trim();
                // Position 0 is e-textbooks and 1 is teaching videos, matching the two branches of
                // showPage.
                currentPosition = tab.getPosition();
                showPage();


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                MediumBoldTextView customView = (MediumBoldTextView) tab.getCustomView();
                customView.setTextColor(getResources().getColor(R.color.tv_common_color_02));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Shows only the current tab's list, or the error placeholder when that list is empty; e.g.
     * video tab selected with videos empty hides both lists and shows cl_error_parent.
     */
    private void showPage() {
        //展示电子课本
        if (currentPosition == 0) {
            mRecyclerViewCourse.setVisibility(View.GONE);
            mRvEbook.setVisibility(mEbookInfoList.isEmpty() ? View.GONE : View.VISIBLE);
            cl_error_parent.setVisibility(mEbookInfoList.isEmpty() ? View.VISIBLE : View.GONE);
            //展示教学视频
        } else {
            mRvEbook.setVisibility(View.GONE);
            mRecyclerViewCourse.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
            cl_error_parent.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化 recycleView
     */
    private void initRecyclerView() {

        initEbookRecyclerView();

        videos=new ArrayList<>();
        adapter=new VideoListAdapter(this,videos);
        mRecyclerViewCourse.setAdapter(adapter);
        mRecyclerViewCourse.setPullRefreshEnabled(true);
        mRecyclerViewCourse.setLoadingMoreEnabled(true);
        mRecyclerViewCourse.setRefreshProgressStyle(0);
        mRecyclerViewCourse.setLoadingMoreProgressStyle(0);
        mRecyclerViewCourse.setArrowImageView(R.drawable.ic_arrow_down);
        // Videos are laid out two per row.
        mRecyclerViewCourse.setLayoutManager(new CustomGridLayoutManager(this,2));
        mRecyclerViewCourse.addItemDecoration(new SpaceItemDecoration(
                DensityUtil.dp2px(getBaseContext(), 3),
                DensityUtil.dp2px(getBaseContext(), 3),
                DensityUtil.dp2px(getBaseContext(), 3),
                DensityUtil.dp2px(getBaseContext(), 3)
        ));

        mRecyclerViewCourse.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes bindSpecialList replace the list rather than append.
                pageNo=1;
                presenter.getVideoSpecialList(currentTextView,menuInfo.getVc_id(),pageNo);
            }

            @Override
            public void onLoadMore() {
                // Requests pageNo as it stands, because bindSpecialList already moved it past the
                // last loaded page; e.g. once page 1 returned items, pageNo is 2.
                presenter.getVideoSpecialList(currentTextView,menuInfo.getVc_id(),pageNo);
            }
        });

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //跳转详情页面
                VideoCourseInfo info= (VideoCourseInfo) v.getTag();
                if (info!=null){
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("value",info.getVce_id());
                    openActivity(VideoDetailActivity.class,bundle,false);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        // refresh() triggers onRefresh above, so it must come after setLoadingListener; it
        // requests the first video page.
        mRecyclerViewCourse.refresh();
    }

    private void initEbookRecyclerView() {
        mEbookInfoList = new ArrayList<>();
        mRvEbook.setPullRefreshEnabled(true);
        mRvEbook.setLoadingMoreEnabled(true);
        mRvEbook.setRefreshProgressStyle(0);
        mRvEbook.setLoadingMoreProgressStyle(0);
        mRvEbook.setArrowImageView(R.drawable.ic_arrow_down);
        mRvEbook.setLayoutManager(new LinearLayoutManager(mContext));
        mRvEbook.addItemDecoration(new SpaceItemDecoration(
                DensityUtil.dp2px(getBaseContext(), 3),
                DensityUtil.dp2px(getBaseContext(), 3),
                DensityUtil.dp2px(getBaseContext(), 3),
                DensityUtil.dp2px(getBaseContext(), 3)
        ));

        mRvEbook.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Same reset as the video list, so page 1 results replace the e-book list.
                mEbookPageNo = 1;
                presenter.getEbookList(menuInfo.getVc_id(), mEbookPageNo);
            }

            @Override
            public void onLoadMore() {
                presenter.getEbookList(menuInfo.getVc_id(), mEbookPageNo);
            }
        });

        mEbookAdapter = new SimpleRecycleViewAdapter<EbookItemInfo.ListBean>(mContext, mEbookInfoList, R.layout.item_ebook_course) {
            @Override
            protected void convert(ViewHolder holder, EbookItemInfo.ListBean bean, int position) {
                ImageView iv_ebook = (ImageView) holder.getView(R.id.iv_ebook);
                TextView tv_ebook_name = (TextView) holder.getView(R.id.tv_ebook_name);
                TextView tv_tag_course_type = (TextView) holder.getView(R.id.tv_tag_course_type);
                TextView tv_tag_course_score = (TextView) holder.getView(R.id.tv_tag_course_score);

                TextView tv_tag_course_integral = (TextView) holder.getView(R.id.tv_tag_course_integral);
                //页数
                TextView tv_ebook_page = (TextView) holder.getView(R.id.tv_ebook_page);
                //时长
                TextView tv_course_time = (TextView) holder.getView(R.id.tv_course_time);
                TextView tv_has_course_integral = (TextView) holder.getView(R.id.tv_has_course_integral);
                TextView tv_has_course_score = (TextView) holder.getView(R.id.tv_has_course_score);


                ImageUtils.loadImage(mContext, bean.getCover_img(), iv_ebook);
                tv_ebook_name.setText(bean.getName());

                tv_tag_course_type.setText(bean.getVc_name());
                tv_tag_course_score.setText(bean.getAll_credit() + "学分");
                tv_tag_course_integral.setText(bean.getAll_integral() + "积分");
                tv_ebook_page.setText("共" + bean.getPage_nums() + "页");
                tv_course_time.setText("共" + bean.getStudy_hour() + "学时");
                tv_has_course_integral.setText("已获积分：" + bean.getAlready_get_integral() + "");
                tv_has_course_score.setText("已获学分：" + bean.getAlready_get_credit() + "");


            }

            @Override
            public void setItemOnClick(View view, int position) {
                //跳转详情页面
                Bundle bundle = new Bundle();
                // Position indexes mEbookInfoList directly, the same list the adapter displays.
                bundle.putSerializable("value", (Serializable) mEbookInfoList.get(position));
                openActivity(EbookChapterListActivity.class, bundle, false);
            }
        };
        mRvEbook.setAdapter(mEbookAdapter);
        // Logged-out users get no request; an empty result is bound instead, so the e-book tab
        // shows the placeholder.
        if (sharedFileUtils.isLogin()) {
            mRvEbook.refresh();
        } else {
            EbookItemInfo ebookItemInfo = new EbookItemInfo();
            ebookItemInfo.setList(new ArrayList<EbookItemInfo.ListBean>());
            bindEbookData(ebookItemInfo);
        }
    }


    @Override
    protected SpecialPresenter initPresenter() {
        return new SpecialPresenter();
    }




    @Override
    public void bindSpecialList(List<VideoCourseInfo> videoCourseInfoList) {
        //这里进行相关的数据刷新操作
        if (!videoCourseInfoList.isEmpty()){
            // Page 1 replaces the whole list; later pages are appended after the existing items.
            if (pageNo==1){
                //如果是第一页,则需要清除界面的缺省图
                removeErrorPage();
                videos.clear();
                videos.addAll(videoCourseInfoList);
                adapter.notifyDataSetChanged();
            }else {
                // Size before appending, used as the start of the inserted range.
                int temp=videos.size();
                videos.addAll(videoCourseInfoList);
                adapter.notifyItemRangeInserted(temp+1,videoCourseInfoList.size());
            }
            // Moves on only after a non-empty page; an empty page leaves the counter, so the next
            // load-more asks for the same page again.
            pageNo=pageNo+1;
        }else {
            if (pageNo==1){
                //如果是第一页,则需要清除界面并给出缺省图
                showPage();
            }else {
                // An empty page after the first means nothing more to load.
                showToast(getString(R.string.load_ok));
            }
        }
        // Runs for every outcome so visibility follows the list state.
        showPage();
    }

    @Override
    public void bindEbookData(EbookItemInfo ebookItemInfo) {
        // A null result or list is ignored without touching the list or ending the refresh
        // indicator.
        if (ebookItemInfo == null || ebookItemInfo.getList() == null) {
            return;
        }
        if (!ebookItemInfo.getList().isEmpty()) {
            if (mEbookPageNo == 1) {
                mEbookInfoList.clear();
                mEbookInfoList.addAll(ebookItemInfo.getList());
                mEbookAdapter.notifyDataSetChanged();
                // The e-book list ends its own indicators here: refreshComplete for page 1,
                // loadMoreComplete for later pages.
                mRvEbook.refreshComplete();
            } else {
                int temp = mEbookInfoList.size();
                mEbookInfoList.addAll(ebookItemInfo.getList());
                mEbookAdapter.notifyItemRangeInserted(temp + 1, ebookItemInfo.getList().size());
                mRvEbook.loadMoreComplete();
            }
            mEbookPageNo = mEbookPageNo + 1;
        } else {
            if (mEbookPageNo == 1) {
                mRvEbook.refreshComplete();
                showPage();
            } else {
                mRvEbook.loadMoreComplete();
                showToast(getString(R.string.load_ok));
            }
        }
        showPage();
    }

    @Override
    public void dismissLoadingDialog() {
        //这里结束刷新
        mRecyclerViewCourse.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerViewCourse.refreshComplete();
            }
        });
    }






    /**
     * xUtils binds clicks on these three ids to this method once ViewUtils.inject has run.
     */
    @OnClick({R.id.special_top_all_tv,R.id.special_top_charge_tv,R.id.special_top_free_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.special_top_all_tv:
                //全部
                clickTextView(TEXT_VIEW_ALL);
                break;
            case R.id.special_top_charge_tv:
                //收费
                clickTextView(TEXT_VIEW_CHARGE);
                break;
            case R.id.special_top_free_tv:
                //免费
                clickTextView(TEXT_VIEW_FREE);
                break;
        }
    }

    private void clickTextView(int currentItem) {
        if (menuInfo==null){
            return;
        }
        currentTextView=currentItem;
        // Colours the label whose index equals the chosen code, relying on tvlist's order.
        for (int i=0;i<tvlist.size();i++){
            if (currentTextView==i){
                //选中
                tvlist.get(i).setTextColor(getResources().getColor(R.color.item_tv_color_01));
            }else {
                //未选中
                tvlist.get(i).setTextColor(getResources().getColor(R.color.item_tv_color_02));
            }
        }
        // Resetting pageNo and clearing videos before refresh makes the new filter's first page
        // replace the old results.
        pageNo=1;
        videos.clear();
        adapter.notifyDataSetChanged();
        mRecyclerViewCourse.smoothScrollToPosition(0);
        mRecyclerViewCourse.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the video list and drops the reference; the field is nulled only after destroy
        // runs.
        if (mRecyclerViewCourse!=null){
            mRecyclerViewCourse.destroy();
            mRecyclerViewCourse=null;
        }
    }
}

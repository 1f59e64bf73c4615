/*
 * Shows one company's profile and its open positions, for the id passed in the intent extras under
 * "value". onCreate injects the views, then initView reads the id. If the id is empty the screen
 * closes; otherwise it asks the presenter for the company details and sets up the job list, which
 * also sends the first job request. Results come back through the ICompanyDetailView callbacks:
 * bindInfo fills the header, welfare tags, address, link and photo strip, while updateData,
 * appendList and onDataEmpty drive the job list. companyInfo stays null until bindInfo runs, so
 * tapping the website row does nothing before then.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.adapter.StartupProjectDetailImgAdapter;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.CompanyDetailPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.CircleImageView;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ICompanyDetailView;
import com.garmefen.maker.view.MultipleTextViewGroup;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公司详情页
 */

public class CompanyDetailActivity extends BaseActivity<ICompanyDetailView,CompanyDetailPresenter> implements ICompanyDetailView{

    @ViewInject(R.id.imgLogo)
    private CircleImageView imgLogo;
    @ViewInject(R.id.imgCertify)//是否认证
    private ImageView imgCertify;
    @ViewInject(R.id.tvCompanyName)
    private TextView tvCompanyName;
    @ViewInject(R.id.tvShortTitle)
    private TextView tvShortTitle;
    @ViewInject(R.id.tvLocation)
    private TextView tvLocation;
    @ViewInject(R.id.tvIndustry)
    private TextView tvIndustry;
    @ViewInject(R.id.tvLookForNum)
    private TextView tvLookForNum;
    @ViewInject(R.id.tvCompanySize)
    private TextView tvCompanySize;
    @ViewInject(R.id.layoutWelfare)
    private MultipleTextViewGroup layoutWelfare;
    @ViewInject(R.id.tvCompanyResume)
    private TextView tvCompanyResume;
    @ViewInject(R.id.tvCompanyAddress)
    private TextView tvCompanyAddress;

    @ViewInject(R.id.layoutLink)
    private RelativeLayout layoutLink;
    @ViewInject(R.id.tvCompanyLink)
    private TextView tvCompanyLink;

    @ViewInject(R.id.tvPicInfo)
    private TextView tvPicInfo;
    @ViewInject(R.id.layoutPicInfo)
    private LinearLayout layoutPicInfo;
    @ViewInject(R.id.mRecyclerViewPic)
    private RecyclerView mRecyclerViewPic;

    @ViewInject(R.id.tvLookForNumTip)
    private TextView tvLookForNumTip;
    @ViewInject(R.id.mRecyclerViewJob)
    private XRecyclerView mRecyclerViewJob;

    private CompanyInfo companyInfo;

    /**
     * Read from the extras in initView and returned by getCompanyId; getCompanyDetail is called
     * with no argument, so the id is available only through this field.
     */
    private String companyId;

    /**
     * Backing list for the job adapter; updateData and appendList change it in place and then call
     * a notify method on the adapter instead of replacing the list.
     */
    private List<JobInfo> dataList;
    private BaseListAdapter<JobInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        // Injection must run after setContentView and before initView, because initView and
        // initRecycleView use the injected fields such as mRecyclerViewJob.
        ViewUtils.inject(this);
        initView();
    }

    private void initView(){
        initTitle("公司详情");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // On API 21 and above the toolbar is moved down by the status bar height through its top
        // margin.
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            lp.topMargin = DensityUtil.getStatusBarHeight(this);
        }

        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("value")){
            companyId = bundle.getString("value");
        }

        // The detail request and the job list are set up only when an id arrived; with no id the
        // user sees a toast and the screen finishes without any request.
        if(!TextUtils.isEmpty(companyId)){
            presenter.getCompanyDetail();
            initRecycleView();
        } else {
            showToast("company id can not be null");
            finish();
        }
    }

    private void initRecycleView() {
        dataList = new ArrayList<>();
        adapter = new BaseListAdapter<>(this,dataList);
        mRecyclerViewJob.setAdapter(adapter);
        mRecyclerViewJob.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerViewJob.addItemDecoration(new DividerItemDecoration(this, 1, true, true));
        // Pull-to-refresh and load-more are both off, so the list shows only what updateData and
        // appendList put into it.
        mRecyclerViewJob.setPullRefreshEnabled(false);
        mRecyclerViewJob.setLoadingMoreEnabled(false);
        mRecyclerViewJob.setRefreshProgressStyle(0);
        mRecyclerViewJob.setLoadingMoreProgressStyle(0);
        mRecyclerViewJob.setArrowImageView(R.drawable.ic_arrow_down);
        // Nested scrolling is turned off so the job list does not take part in nested scrolling
        // with its parents.
        mRecyclerViewJob.setNestedScrollingEnabled(false);
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The job is read from the row view's tag rather than from dataList by position;
                // if a row has no tag, the tap is ignored.
                JobInfo info = (JobInfo) view.getTag();
                if(info != null){
                    Bundle bundle = new Bundle();
                    // JobDetailActivity receives the job id under the same "value" key that this
                    // screen reads its own id from.
                    bundle.putString("value",info.getJob_id());
                    openActivity(JobDetailActivity.class,bundle,false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //加载在招职位数据
        presenter.getCompanyJobList("1",true);
    }

    @OnClick({R.id.layoutLink})
    public void onClick(View view){
        // Before bindInfo has run, companyInfo is null and the click returns without opening
        // anything.
        if(view.getId() == R.id.layoutLink){
            if(companyInfo == null)
                return;
            Intent intent = new Intent(getBaseContext(),WebViewActivity.class);
            // The web screen gets the company website as "URL" and the short name as "TITLE".
            intent.putExtra("URL",companyInfo.getCompany_website());
            intent.putExtra("TITLE",companyInfo.getCompany_shortname());
            startActivity(intent);
        }
    }

    @Override
    protected CompanyDetailPresenter initPresenter() {
        return new CompanyDetailPresenter();
    }

    @Override
    public String getCompanyId() {
        return companyId;
    }

    @Override
    public void bindInfo(final CompanyInfo info) {
        this.companyInfo = info;

        ImageUtils.loadImage(this,info.getCompany_logo(),imgLogo);
        tvCompanyName.setText(info.getCompany_name());
        tvShortTitle.setText("简称：" + info.getCompany_shortname());
        // The certified badge shows only when getIs_audit() is exactly "1"; any other value hides
        // it.
        imgCertify.setVisibility(info.getIs_audit().equals("1")? View.VISIBLE : View.GONE);
        // City and district are joined with a dash, for example "深圳" and "南山区" give "深圳-南山区".
        tvLocation.setText(info.getCompany_city_cn() + "-" + info.getCompany_district_cn());
        tvIndustry.setText(info.getTc_id_2_cn());
        tvLookForNum.setText(info.getCompany_job_num() + "个在招岗位");
        tvCompanySize.setText(info.getCompany_scale_cn());

        List<String> textViews = new ArrayList<>();
        // Standard and custom welfare strings are joined with "|" and split into one tag each; for
        // example "五险|双休" plus custom "年终奖" becomes "五险|双休|年终奖", which gives three tags. The
        // custom part is added only when it is not empty.
        String text = info.getCompany_welfare_cn();
        if(!TextUtils.isEmpty(info.getCompany_welfare_custom_cn()))
            text += "|" + info.getCompany_welfare_custom_cn();
        // split takes a regex, so the pipe is escaped to split on a literal "|".
        String[] arr = text.split("\\|");
        for(int i = 0;i<arr.length;i++){
            textViews.add(arr[i]);
        }
        if(!textViews.isEmpty()) {
            layoutWelfare.setTextViews(textViews);
            layoutWelfare.setVisibility(View.VISIBLE);
        } else {
            layoutWelfare.setVisibility(View.GONE);
        }

        tvCompanyResume.setText(info.getCompany_intro());
        tvCompanyAddress.setText(info.getCompany_fulladdress());
        tvCompanyLink.setText(info.getCompany_website());

        // The photo strip is set up only when there is at least one work environment image;
        // otherwise both the strip and its header are hidden.
        if(info.getCompany_workenv_img() != null && !info.getCompany_workenv_img().isEmpty()){
            // The header shows the image count, for example three images give "图片信息（3张）".
            tvPicInfo.setText("图片信息（" + info.getCompany_workenv_img().size() + "张）");
            StartupProjectDetailImgAdapter imgAdapter = new StartupProjectDetailImgAdapter(this, info.getCompany_workenv_img());
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Each photo gets 5dp of spacing on all four sides, converted to pixels for the
            // current screen density.
            mRecyclerViewPic.addItemDecoration(new SpaceItemDecoration(
                    DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 5),
                    DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 5)
            ));
            mRecyclerViewPic.setLayoutManager(manager);
            mRecyclerViewPic.setAdapter(imgAdapter);
            imgAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Bundle bundle = new Bundle();
                    // Whatever photo is tapped, GalleryActivity gets the whole image list; the
                    // tapped position is not passed on.
                    bundle.putSerializable("value",(Serializable) info.getCompany_workenv_img());
                    openActivity(GalleryActivity.class,bundle,false);
                    overridePendingTransition(R.anim.scale_in, android.R.anim.fade_out);
                }

                @Override
                public void onItemLongClick(View v, int position) {
                }
            });
        } else {
            mRecyclerViewPic.setVisibility(View.GONE);
            layoutPicInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public void judgeIsCollect(int isCollect) {
        // A value of 1 shows the pressed collection icon in menu slot 0; any other value shows the
        // normal icon.
        if(isCollect == 1)
            updateToolbarMenu(0,R.drawable.ic_collection_white_press,"");
        else
            updateToolbarMenu(0,R.drawable.ic_collection_white_normal,"");
    }

    //region 列表数据

    @Override
    public void onDataEmpty() {
        // When there are no jobs, the job list is replaced by the no-data page.
        showErrorPage(mRecyclerViewJob,R.string.tip_no_msg,R.mipmap.ic_nodata,null);
    }

    /**
     * Inserted rows are reported starting at the old length of dataList + 1, where the new page
     * was added.
     */
    @Override
    public void appendList(List<JobInfo> list) {
        int index = dataList.size() + 1;
        dataList.addAll(list);
        // The adapter is notified only about the new rows, so rows already shown are not redrawn.
        adapter.notifyItemRangeInserted(index,list.size());
    }

    @Override
    public void setNoMoreData() {
        mRecyclerViewJob.setLoadingMoreEnabled(false);
    }

    @Override
    public void updateData(List<JobInfo> list) {
        // Clearing and refilling the same list replaces the whole job list; notifyDataSetChanged
        // then redraws every row.
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();

        // The heading counts the jobs in this list, for example five jobs give "在招职位(5个)", while
        // tvLookForNum shows the count from the company record.
        tvLookForNumTip.setText("在招职位(" + list.size() + "个)");
    }

    @Override
    public void refreshComplete() {
        mRecyclerViewJob.refreshComplete();
    }

    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is destroyed and its field cleared after super.onDestroy; the null check keeps
        // a second call from failing.
        if (mRecyclerViewJob != null) {
            mRecyclerViewJob.destroy();
            mRecyclerViewJob = null;
        }
    }
}

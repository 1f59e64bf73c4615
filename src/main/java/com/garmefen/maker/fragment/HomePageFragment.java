/*
 * Builds and runs the home screen. Once the view is injected and the fragment is both visible and
 * prepared, it first binds a cached home-page object from shared storage, then requests fresh data
 * from the presenter. bindIndexData takes a HomePageInfo and passes its parts to the binders for
 * the banner pager, the flipping tip strip, the platform counters and the video, project, job,
 * news and notice lists. A single Handler carries two delayed message kinds: one advances the
 * banner every four seconds and one starts the tip flipper. The visibility, pause, resume and
 * destroy callbacks start or cancel them. A privacy flag in shared storage gates a chain of
 * consent dialogs, and the selected school or the stored school id decides which id each request
 * and launched screen receives, and whether the school or platform layout is shown.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.CampusNoticeDetailActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.activity.IncubationAddressActivity;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.MakerItemActivity;
import com.garmefen.maker.activity.NetStoreListActivity;
import com.garmefen.maker.activity.NewsAndNoticesActivity;
import com.garmefen.maker.activity.NewsDetailActivity;
import com.garmefen.maker.activity.PartnerEnterpriseActivity;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.activity.SchoolListPartnerActivity;
import com.garmefen.maker.activity.ShopWebViewActivity;
import com.garmefen.maker.activity.StartupProjectDetailActivity;
import com.garmefen.maker.activity.VideoDetailActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.adapter.BannerAdapter;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.adapter.VideoListAdapter;
import com.garmefen.maker.entity.AccountLogInfo;
import com.garmefen.maker.entity.BannerInfo;
import com.garmefen.maker.entity.HomePageInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.NoticeInfo;
import com.garmefen.maker.entity.PlatformDataInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.PushMsgNoticeInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.presenter.HomePagePresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.CustomeDialog;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.CustomRefreshHeader;
import com.garmefen.maker.view.DividerGridItemDecoration;
import com.garmefen.maker.view.IHomePageView;
import com.garmefen.maker.view.MediumBoldTextView;
import com.garmefen.maker.view.MyNestedScrollView;
import com.garmefen.maker.view.MyViewPager;
import com.garmefen.maker.view.RefreshLayout;
import com.garmefen.maker.view.ScaleFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment<IHomePageView, HomePagePresenter> implements IHomePageView, ViewPager.OnPageChangeListener, OnRefreshFragment {

    /**
     * Pull-to-refresh container; its listener set in initView calls loadIndexData, and
     * onRefreshComplete calls refreshComplete on it to end the refresh state.
     */
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;

    //选择的院校信息
    private SchoolInfo schoolInfo;

    //选择院校-布局
    @ViewInject(R.id.layoutSelectSchool)
    private LinearLayout layoutSelectSchool;

    /**
     * Shows the logged-in user's stored school name, the school picked in onResultSchool, or the
     * select-school hint; onResume and onResultSchool set it.
     */
    @ViewInject(R.id.tvSchool)
    private TextView tvSchool;

    //广告
    @ViewInject(R.id.layoutBanner)
    private ScaleFrameLayout layoutBanner;

    /**
     * Banner pager; this fragment is its page change listener, and each PAGE_NEXT message moves
     * its current item forward by one.
     */
    @ViewInject(R.id.viewpagerBanner)
    private MyViewPager viewpagerBanner;

    //阴影
    @ViewInject(R.id.viewShadowBanner)
    private View viewShadowBanner;

    /**
     * Holds one dot view per banner, added only when there is more than one banner; onPageSelected
     * enables the dot at the page position modulo the banner count.
     */
    @ViewInject(R.id.layoutCircleGroups)
    private LinearLayout layoutCircleGroups;

    //轮播图
    private BannerAdapter adapterBanner;

    //轮播图数据
    private List<BannerInfo> bannerList;

    //最新动态提示
    @ViewInject(R.id.tvNewsTipView)
    private ViewFlipper tvNewsTipView;

    //平台数据
    @ViewInject(R.id.layoutPlatformData)
    private LinearLayout layoutPlatformData;

    //院校合作
    @ViewInject(R.id.tvCooperationSchool)
    private TextView tvCooperationSchool;

    //合作企业
    @ViewInject(R.id.tvCooperationCompany)
    private TextView tvCooperationCompany;

    //孵化基地
    @ViewInject(R.id.tvBaseAddress)
    private TextView tvBaseAddress;

    //教育媒体 -布局
    @ViewInject(R.id.layoutEduMediaNum)
    private LinearLayout layoutEduMediaNum;

    /**
     * Video count from the platform data, shown only while course_count is zero or less.
     */
    @ViewInject(R.id.tvEduMediaNum)
    private TextView tvEduMediaNum;

    //网络商铺 - layout
    @ViewInject(R.id.layoutNetStore)
    private LinearLayout layoutNetStore;

    /**
     * Shows course_count; its layout replaces the education-media layout when course_count is
     * above zero.
     */
    @ViewInject(R.id.tvNetStore)
    private TextView tvNetStore;

    //岗位
    @ViewInject(R.id.tvJobNum)
    private TextView tvJobNum;

    //项目
    @ViewInject(R.id.tvProjectNum)
    private TextView tvProjectNum;

    //学校或创客大赛主页白色布局
    @ViewInject(R.id.layoutMakerItem)
    private LinearLayout layoutMakerItem;

    //签到
    @ViewInject(R.id.layoutSign)
    private LinearLayout layoutSign;

    @ViewInject(R.id.viewShadowSign)
    private View viewShadowSign;

    /**
     * Kept across refreshes so the video adapter, created once, always reads the same list
     * instance; bindRvVideo clears and refills it in place.
     */
    private List<VideoCourseInfo> dataListVideo;

    //创课教育媒体
    @ViewInject(R.id.mRvEduMedia)
    private RecyclerView mRvEduMedia;

    //创课教育媒体
    private VideoListAdapter mAdapterVideo;

    //接收消息Handler编号
    private final long SPLASH_DELAY_MILLIS = 4000;
    /**
     * Handler message code 0 starts the tip flipper; bindTipViewData sends the literal 0, which
     * matches this value.
     */
    private final int VIEW_FILLPER = 0;
    /**
     * Handler message code 1 advances the banner and reschedules itself, which forms the auto-play
     * loop.
     */
    private final int PAGE_NEXT = 1;

    /**
     * Backing list for the job adapter, cleared and refilled in place on each bind.
     */
    private List<JobInfo> dataListJob;

    //项目+岗位信息 (创新创业作品+创新创业岗位)
    @ViewInject(R.id.mRvProject)
    private RecyclerView mRvProject;
    /**
     * Backing list for the project adapter; the project click handler reads it by position, so its
     * order must match what the adapter shows.
     */
    private List<ProjectListInfo> dataListProject;
    /**
     * Created on the first bind and only notified after that, because it keeps a reference to
     * dataListProject.
     */
    private BaseListAdapter<ProjectListInfo> mAdapterProject;

    /**
     * Job list view; its layout manager comes from CustomLinearLayoutManager.
     */
    @ViewInject(R.id.mRvJob)
    private RecyclerView mRvJob;
    /**
     * Created on the first job bind and only notified after that, because it keeps a reference to
     * dataListJob.
     */
    private BaseListAdapter<JobInfo> mAdapterJob;

    /**
     * doRefresh scrolls it back to the top before reloading.
     */
    @ViewInject(R.id.mScrollView)
    private MyNestedScrollView mScrollView;

    /**
     * Two tabs are built in initTabLayout; selecting a tab toggles layoutNews and layoutNotice,
     * the same pair the bottom text tabs toggle.
     */
    @ViewInject(R.id.tab_home_news)
    private TabLayout tabLayout; //选项卡

    /**
     * Hidden when the tip list is empty; tapping it opens the news and notices screen with a
     * school id, when one is known.
     */
    @ViewInject(R.id.layoutTopNews)
    private LinearLayout layoutTopNews;

    //新闻公告布局
    @ViewInject(R.id.layoutPlatformNewsNotices)
    private LinearLayout layoutPlatformNewsNotices;

    /**
     * Shown together with the news and notices layout, only on the school home page.
     */
    @ViewInject(R.id.viewShadowNewsNotice)
    private View viewShadowNewsNotice;

    //新闻列表
    @ViewInject(R.id.mRecyclerViewNews)
    private RecyclerView mRecyclerViewNews;

    /**
     * Notice list; its adapter is created on the first non-empty bind.
     */
    @ViewInject(R.id.mRecyclerViewNotice)
    private RecyclerView mRecyclerViewNotice;

    /**
     * initView calls performClick on it so the news panel is the one shown at start.
     */
    @ViewInject(R.id.tvTabNews)
    private TextView tvTabNews;

    /**
     * Selecting it shows the notice panel and hides the news panel.
     */
    @ViewInject(R.id.tvTabNotice)
    private TextView tvTabNotice;

    /**
     * layoutNews and layoutNotice are toggled as a pair, so exactly one of them is visible after
     * any tab change.
     */
    @ViewInject(R.id.layoutNews)
    private FrameLayout layoutNews;

    /**
     * Hidden whenever layoutNews is shown, and the reverse.
     */
    @ViewInject(R.id.layoutNotice)
    private FrameLayout layoutNotice;

    /**
     * Shown in place of the news list when the bound list is empty.
     */
    @ViewInject(R.id.layoutErrorNews)
    private LinearLayout layoutErrorNews;

    /**
     * Shown in place of the notice list when the bound list is null or empty.
     */
    @ViewInject(R.id.layoutErrorNotice)
    private LinearLayout layoutErrorNotice;

    @ViewInject(R.id.layout_create)
    private LinearLayout layout_create;
    /**
     * Set to true by loadingRefresh only when the privacy flag is already stored, and passed to
     * every getIndexData call. onRefreshComplete resets it and dismisses the loading dialog only
     * when it was true, so a later pull-to-refresh, which does not set it, skips that dismiss.
     */
    private boolean isLoad = false; //是否自动刷新

    /**
     * Created on the first non-empty news bind; later binds pass the new list through update
     * instead of rebuilding it.
     */
    private BaseListAdapter<NewsInfo> adapterNews;
    /**
     * Created on the first non-empty notice bind; later binds call update with the new list.
     */
    private BaseListAdapter<NoticeInfo> adapterNotice;
    /**
     * Index of the currently enabled banner dot, which onPageSelected disables when the next page
     * is selected.
     */
    private int previewPosition;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment framework attaches it.
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Fills every @ViewInject field and binds the @OnClick methods; anything that touches
        // those fields must run after this call.
        ViewUtils.inject(this, view);
        // Set before loadData so that its readiness check can pass when the fragment is already
        // visible.
        isPrepared = true;
        loadData();
        return view;
    }


    /**
     * Runs initView only when the fragment is both visible and has its view injected; if either is
     * missing, nothing loads.
     */
    @Override
    protected void loadData() {
        if (!isVisible || !isPrepared) {
            //未准备好，不允许数据加载下面代码
            return;
        }
        //执行数据加载
        initView();
    }


    /**
     * Restarts the banner timer, resumes flipping only if tips were bound, and re-checks the
     * account status when the user is logged in.
     */
    @Override
    protected void onFragmentVisible() {
        startSwitchBanner();
        // Null until onCreateView has injected the views, so the flipper calls after this point
        // are skipped before that.
        if (null == tvNewsTipView) {
            return;
        }
        if (tvNewsTipView.getChildCount() > 0) {
            tvNewsTipView.startFlipping();
        }
        if (sharedFileUtils != null && sharedFileUtils.isLogin()) {
            presenter.checkAccountLog();
        }
    }


    /**
     * Called at the end of every bindIndexData and after privacy consent. The host activity's
     * refreshMask acts as a once-only flag: zero means it was already requested. It is cleared
     * before the request, so later data binds do nothing, and the request goes out only after
     * privacy consent is stored.
     */
    public void getMaskNotice() {
        Log.d("######", "getMaskNotice");
        // Debug trace that marks each call, including the ones the guards below stop.
        if (((HomePageActivity) getActivity()).refreshMask == 0)
            return;
        // Without stored consent, the mask request stays pending and refreshMask keeps its value,
        // so a later call can still send it.
        boolean boolPrivacy = sharedFileUtils.getBoolean("showPrivacy");
        if (boolPrivacy) {
            ((HomePageActivity) getActivity()).refreshMask = 0;
            presenter.getMaskNotice();
            if (sharedFileUtils != null && sharedFileUtils.isLogin()) {
                presenter.checkAccountLog();
            }
        }

    }

    /**
     * Stops the banner loop, drops any pending flipper-start message so it cannot restart flipping
     * while hidden, then stops the flipper.
     */
    @Override
    protected void onFragmentInVisible() {
        stopSwitchBanner();
        if (null == tvNewsTipView) {
            return;
        }
        mHandler.removeMessages(VIEW_FILLPER);
        tvNewsTipView.stopFlipping();
    }

    /**
     * Binds the cached copy first so the screen has content while the network load runs.
     * ObjectUtil turns the stored string back into an object and yields null when nothing is
     * cached, in which case the cache step is skipped.
     */
    private void initView() {
        //先显示缓存
        HomePageInfo cacheIndex = (HomePageInfo) ObjectUtil.getObject(sharedFileUtils.getString("cacheHomePage"));
        if (cacheIndex != null) {
            bindIndexData(cacheIndex);
        }
        //下拉刷新
        CustomRefreshHeader customRefreshHeader = new CustomRefreshHeader(mContext);
        // The custom header supplies the pull-down visuals for this refresh layout.
        refreshLayout.setRefreshHeader(customRefreshHeader);
        // A pull-to-refresh goes straight to loadIndexData, bypassing the privacy dialog and the
        // change to isLoad.
        refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新方法
                loadIndexData();
            }
        });

        // Starts the first network load, showing the privacy dialog first if consent is not stored
        // yet.
        loadingRefresh();
        initTabLayout();
        // Goes through the xUtils-bound onBottomTabClick, so the news panel and its selected state
        // are set the same way as by a user tap.
        tvTabNews.performClick();
    }

    private void initTabLayout() {
        // Each tab gets its own MediumBoldTextView so its colour can be changed directly in the
        // selection callbacks.
        MediumBoldTextView customView1 = new MediumBoldTextView(getActivity());
        customView1.setGravity(Gravity.CENTER);
        // The first tab starts in the selected colour: TabLayout selects the first tab added to an
        // empty layout, and that happens before the listener below is attached, so onTabSelected
        // does not fire for it.
        customView1.setTextColor(getResources().getColor(R.color.colorPrimary));
        customView1.setTextSize(16);
        customView1.setText("新闻");

        MediumBoldTextView customView2 = new MediumBoldTextView(getActivity());
        customView2.setGravity(Gravity.CENTER);
        customView2.setTextColor(getResources().getColor(R.color.tv_common_color_02));
        customView2.setTextSize(16);
        customView2.setText("公告");

        // Position 0 is news and position 1 is notices, in the order the tabs are added.
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView1), 0);
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView2), 1);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is always a MediumBoldTextView, because both tabs were built
                // with one.
                MediumBoldTextView customView = (MediumBoldTextView) tab.getCustomView();
                customView.setTextColor(getResources().getColor(R.color.colorPrimary));
                // The branch depends on the visible label text, so changing the news label would
                // send every tab to the notice branch.
                String title = customView.getText().toString().trim();
                if ("新闻".equals(title)) {
                    layoutNews.setVisibility(View.VISIBLE);
                    layoutNotice.setVisibility(View.GONE);
                } else {
                    layoutNews.setVisibility(View.GONE);
                    layoutNotice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns an unselected tab to the common text colour.
                MediumBoldTextView customView = (MediumBoldTextView) tab.getCustomView();
                customView.setTextColor(getResources().getColor(R.color.tv_common_color_02));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public void loadingRefresh() {
        // Without stored consent, the privacy dialog is shown and isLoad stays unchanged; with
        // consent, isLoad is set so the request shows its loading state.
        boolean boolPrivacy = sharedFileUtils.getBoolean("showPrivacy");
        if (!boolPrivacy) {
            showPrivacyDialog();
        } else {
            isLoad = true;
        }
        // The null check on sharedFileUtils comes after it has already been used above, so it only
        // protects this line.
        if (sharedFileUtils != null && sharedFileUtils.isLogin()) {
            presenter.checkAccountLog();
        }
        // Index data is requested whether or not consent was given.
        loadIndexData();
    }

    /**
     * Built once and reused; each dismiss keeps the instance for the next show.
     */
    private Dialog mAuthenticateDialog;

    /**
     * Offers two actions: open the online shop web page with type 1, or open identity verification
     * with tag 4. Each action dismisses the dialog after launching its screen.
     */
    private void showAuthenticateDialog() {
        if (mAuthenticateDialog == null) {
            mAuthenticateDialog = CustomeDialog.showAuthenticateDialog(getActivity(), false, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开通创课网店
                    Intent intent = new Intent(mContext, ShopWebViewActivity.class);
                    intent.putExtra("TITLE", "创课网店");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    mAuthenticateDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 4);
                    openActivity(IdentityVerifyActivity.class, bundle);
                    mAuthenticateDialog.dismiss();
                }
            });
        }
        // Showing only when the dialog is not already visible keeps repeated account checks from
        // stacking it.
        if (mAuthenticateDialog != null && !mAuthenticateDialog.isShowing()) {
            mAuthenticateDialog.show();
        }
    }


    /**
     * Built once with the privacy URL read at that time; later host changes do not rebuild it.
     */
    private Dialog mPrivacyDialogdialog;

    private void showPrivacyDialog() {
        if (mPrivacyDialogdialog == null) {
            // The page address is the stored host URL followed by a fixed path.
            String privacyUrl = sharedFileUtils.getHostUrl() + "/Mobile/Register/indexpop";
            // Declining opens the agree hint. Accepting stores the flag, initialises the
            // application SDK and then asks for the mask notice.
            mPrivacyDialogdialog = CustomeDialog.showPrivacyDialog(getActivity(), privacyUrl, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不同意
                    showAgreeHint();
                    mPrivacyDialogdialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //同意
                    sharedFileUtils.putBoolean("showPrivacy", true);
                    //初始化SDK
                    MyApplication.getInstance().initSDK();
                    mPrivacyDialogdialog.dismiss();
                    // isLoad is not changed here, so the data request already sent keeps the value
                    // it was sent with.
                    getMaskNotice();

                }
            });
        }
        if (mPrivacyDialogdialog != null && !mPrivacyDialogdialog.isShowing()) {
            mPrivacyDialogdialog.show();
        }
    }


    private Dialog mAgreeHint;

    /**
     * The last step of the consent chain: quitting finishes every activity on the app stack, and
     * the other button reopens the same cached privacy dialog.
     */
    private void showAgreeHint() {
        if (mAgreeHint == null) {
            // The empty second argument and the false flag are passed straight through to the
            // shared dialog helper.
            mAgreeHint = CustomeDialog.showCommonDialog(getActivity(), "您必须同意才能进入APP，再想想？", "", false, "不同意并退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppStackUtils.getInstance().finishStackAllActivity();
                }
            }, "再次看看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the privacy dialog again before dismissing this one.
                    showPrivacyDialog();
                    mAgreeHint.dismiss();
                }
            });

        }
        if (mAgreeHint != null && !mAgreeHint.isShowing()) {
            mAgreeHint.show();
        }
    }


    public void loadIndexData() {
        // Chooses the school id sent with the request. A logged-in user's stored id always wins.
        // Otherwise a selected school with id "12" sends "12", and a selected school with an empty
        // id, or no selection at all, sends "".
        if (sharedFileUtils.isLogin()) {
            //登录后拉取用户学校ID-获取首页信息的重载方法
            String schoolId = sharedFileUtils.getSchoolId();
            // isLoad is forwarded unchanged, so a pull-to-refresh sends false once the first
            // request has completed.
            presenter.getIndexData(isLoad, schoolId);
        } else {
            if (schoolInfo != null) {
                if (TextUtils.isEmpty(schoolInfo.getSchool_id())) {
                    presenter.getIndexData(isLoad, "");
                } else {
                    //用户选择学校id-获取首页信息的重载方法
                    presenter.getIndexData(isLoad, schoolInfo.getSchool_id());
                }
            } else {
                presenter.getIndexData(isLoad, "");
            }

        }
    }

    @OnClick({R.id.layoutSelectSchool, R.id.layoutEduMediaNum, R.id.layoutNetStore, R.id.layoutJobNum, R.id.layoutProjectNum, R.id.tvJobMore, R.id.tvProjectMore,
            R.id.tvEduMediaMore, R.id.layoutCooperationCompany, R.id.layoutCooperationSchool, R.id.layoutBaseAddress, R.id.layoutTopNews, R.id.tvBottomTabMore, R.id.btnSign})
    public void onClick(View view) {
        // Routes each tapped view bound in the annotation above to a screen or a host-activity
        // tab.
        switch (view.getId()) {
            case R.id.layoutSelectSchool://选择院校
                // The SchoolListActivity is told which activity opened it.
                Intent intent = new Intent(mContext, SchoolListActivity.class);
                // The extra holds the host activity's simple class name. The host activity starts
                // the picker, so request 1004 returns its result to the activity, not to this
                // fragment.
                intent.putExtra("tag", mContext.getClass().getSimpleName());
                ((Activity) mContext).startActivityForResult(intent, 1004);
                break;
            case R.id.layoutEduMediaNum: //教育媒体
            case R.id.tvEduMediaMore://教育媒体-更多
                ((HomePageActivity) mContext).switchTab(1);
                break;
            case R.id.layoutJobNum: //创新创业岗位
            case R.id.tvJobMore: //创新创业岗位-更多
                ((HomePageActivity) mContext).switchTab(2);
                break;
            case R.id.layoutProjectNum: //创新创业作品
            case R.id.tvProjectMore: //创新创业作品-更多
                ((HomePageActivity) mContext).switchTab(3);
                break;
            case R.id.layoutCooperationCompany: //合作企业
                openActivity(PartnerEnterpriseActivity.class, null);
                break;
            case R.id.layoutCooperationSchool: { //合作院校
                Bundle bundle = new Bundle();
                // Passes the count text currently on screen, not a number, to the partner school
                // list.
                bundle.putString("value", tvCooperationSchool.getText().toString().trim());
                openActivity(SchoolListPartnerActivity.class, bundle);
            }
            break;
            case R.id.layoutBaseAddress: {
                Bundle bundle = new Bundle();
                // Passes the displayed base count text to the incubation address screen.
                bundle.putString("value", tvBaseAddress.getText().toString().trim());
                openActivity(IncubationAddressActivity.class, bundle);
            }
            break;
            case R.id.layoutNetStore:
                openActivity(NetStoreListActivity.class, null);
                break;
            case R.id.layoutTopNews: //顶部最新动向-点击进入新闻公告页面
                // A selected school takes precedence: if it has an empty id, no value is sent even
                // when the user is logged in. The stored id is used only when no school has been
                // selected.
                Bundle bundle = new Bundle();
                if (schoolInfo != null) {
                    if (!TextUtils.isEmpty(schoolInfo.getSchool_id())) {
                        bundle.putString("value", schoolInfo.getSchool_id());
                    }
                } else {
                    if (sharedFileUtils.isLogin()) {
                        bundle.putString("value", sharedFileUtils.getSchoolId());
                    }
                }
                openActivity(NewsAndNoticesActivity.class, bundle);
                break;
            case R.id.tvBottomTabMore: //(底部列表 - 更多)-点击进入新闻公告页面
                // The bottom "more" link opens the same screen with no school id.
                openActivity(NewsAndNoticesActivity.class, null);
                break;
            case R.id.btnSign: //我要签到- 点击首页签到
                // Signing in requires login; a guest gets a confirm dialog whose first button
                // opens the login screen.
                if (!sharedFileUtils.isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(LoginActivity.class, null);
                            dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                } else {
                    ((HomePageActivity) mContext).startToSign(false);
                }
                break;
        }

    }

    @OnClick({R.id.ll_create_simulation, R.id.ll_create_job, R.id.ll_create_project, R.id.ll_create_store})
    public void onCreateItemClick(View view) {
        // Handles the four creation shortcuts; the simulation shortcut only shows a building
        // toast.
        switch (view.getId()) {
            case R.id.ll_create_simulation:
                showToast(getString(R.string.building));
                break;
            case R.id.ll_create_job:  //创课岗位
                ((HomePageActivity) mContext).switchTab(2);
                break;
            case R.id.ll_create_project:   //创课项目
                ((HomePageActivity) mContext).switchTab(3);
                break;
            case R.id.ll_create_store:
                //进入创课网店
                Intent intent = new Intent(mContext, ShopWebViewActivity.class);
                intent.putExtra("TITLE", "创课网店");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @OnClick({R.id.tvTabNews, R.id.tvTabNotice})
    public void onBottomTabClick(View view) {
        // Also called through performClick in initView, which makes news the panel shown at start.
        switch (view.getId()) {
            case R.id.tvTabNews:
                tvTabNews.setSelected(true);
                tvTabNotice.setSelected(false);
                layoutNews.setVisibility(View.VISIBLE);
                layoutNotice.setVisibility(View.GONE);
                break;
            case R.id.tvTabNotice:
                tvTabNews.setSelected(false);
                tvTabNotice.setSelected(true);
                layoutNews.setVisibility(View.GONE);
                layoutNotice.setVisibility(View.VISIBLE);
                break;
        }

    }

    @OnClick({R.id.layoutMakerPolity, R.id.layoutMakerIncubation, R.id.layoutMakerService, R.id.layoutMakerHero, R.id.layoutMakerResult})
    public void onMakerItemClick(View view) {
        // Each of the five views bound above maps to a fixed category tag for MakerItemActivity.
        String tag = "";
        switch (view.getId()) {
            case R.id.layoutMakerPolity: //创课政策
                tag = "employment_policy";
                break;
            case R.id.layoutMakerIncubation: //创课基地
                tag = "base_list";
                break;
            case R.id.layoutMakerService://创课导师
                tag = "entrship_guide";
                break;
            case R.id.layoutMakerHero: //创客英雄
                tag = "excellent_team";
                break;
            case R.id.layoutMakerResult: //创新成果
                tag = "innovate_gain";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        // A selected school's id is sent even when it is empty. Otherwise the stored school id is
        // used, whether or not the user is logged in.
        if (schoolInfo != null) {
            bundle.putString("value", schoolInfo.getSchool_id());
        } else {
            bundle.putString("value", sharedFileUtils.getSchoolId());
        }

        openActivity(MakerItemActivity.class, bundle);
    }

    @Override
    protected HomePagePresenter initPresenter() {
        return new HomePagePresenter();
    }

    //最新动向
    private void bindTipViewData(List<String> list) {
        // Before rebinding, stops the flipper, cancels the pending start message and removes the
        // old text views, so a refresh never mixes old and new tips.
        if (tvNewsTipView.getChildCount() > 0) {
            mHandler.removeMessages(VIEW_FILLPER);
            tvNewsTipView.stopFlipping();
            tvNewsTipView.removeAllViews();
        }
        // A null or empty list hides the whole tip row and leaves the flipper stopped.
        if (list == null || list.isEmpty()) {
            layoutTopNews.setVisibility(View.GONE);
            return;
        }
        layoutTopNews.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(mContext);
            // Each tip is one line filling the flipper, ellipsised at the end, so long text never
            // wraps.
            textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.item_tv_color_01));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setText(list.get(i));
            tvNewsTipView.addView(textView);
        }
        if (tvNewsTipView.getChildCount() > 0) {
            // Flips every 4000 ms, the same delay the banner uses.
            tvNewsTipView.setFlipInterval((int) SPLASH_DELAY_MILLIS);
            // Sends message 0, which is VIEW_FILLPER, so flipping begins two seconds after
            // binding.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    //轮播图
    private void bindBannerData(List<BannerInfo> dataList) {
        // A null or empty list hides the banner and its shadow and returns before any pager or dot
        // changes.
        if (dataList == null || dataList.isEmpty()) {
            layoutBanner.setVisibility(View.GONE);
            viewShadowBanner.setVisibility(View.GONE);
            return;
        }
        this.bannerList = dataList;
        layoutBanner.setVisibility(View.VISIBLE);
        // The shadow stays hidden in both branches.
        viewShadowBanner.setVisibility(View.GONE);

        adapterBanner = new BannerAdapter(dataList, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores its view holder in the clicked view's tag; without one, the
                // click does nothing.
                BannerAdapter.ViewHolder viewHolder = (BannerAdapter.ViewHolder) view.getTag();
                if (viewHolder != null) {
                    BannerInfo banner = viewHolder.banner;
                    if (banner != null && !TextUtils.isEmpty(banner.getBanner_url())) {
                        String url = banner.getBanner_url();
                        //链接后面添加参数
                        String requestURL = "";
                        // When is_share is "1", a fixed query is appended with "?"; for example a
                        // banner URL "page" becomes "page?fromChuangKe=1&mobileType=2". Any other
                        // value opens the URL unchanged.
                        if ("1".equals(banner.getIs_share())) {
                            requestURL = url + "?fromChuangKe=1&mobileType=2";
                        } else {
                            requestURL = url;
                        }
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("URL", requestURL);
                        intent.putExtra("TITLE", banner.getBanner_name());
                        startActivity(intent);
                    }
                }
            }
        });
        // A new adapter is built on every bind and replaces the previous one.
        viewpagerBanner.setAdapter(adapterBanner);
        // Removing before adding keeps the fragment registered only once, so repeated binds do not
        // call onPageSelected several times.
        viewpagerBanner.removeOnPageChangeListener(this);
        viewpagerBanner.addOnPageChangeListener(this);
        // Dots are rebuilt from the new bannerList before the auto-play timer is restarted.
        initCirclePoint();
        startSwitchBanner();
    }

    //平台数据
    private void bindPlatformData(PlatformDataInfo info, int course_count) {
        // Appending "" turns each numeric count into its text form.
        tvCooperationSchool.setText(info.getSchool_num() + "");
        tvCooperationCompany.setText(info.getCompany_num() + "");
        tvBaseAddress.setText(info.getBase_num() + "");

        tvEduMediaNum.setText(info.getVideo_num() + "");
        tvJobNum.setText(info.getJob_num() + "");
        tvProjectNum.setText(info.getProject_num() + "");

        tvNetStore.setText(course_count + "");
        // The shop count replaces the media count whenever it is positive; for example
        // course_count 3 shows the shop layout, and 0 shows the media layout.
        if (course_count > 0){
            layoutEduMediaNum.setVisibility(View.GONE);
            layoutNetStore.setVisibility(View.VISIBLE);

        } else {
            layoutEduMediaNum.setVisibility(View.VISIBLE);
            layoutNetStore.setVisibility(View.GONE);
        }
    }

    //新闻数据
    private void bindRvNews(List<NewsInfo> list) {

        // An empty list shows the error layout instead of the list and keeps the adapter's
        // previous data.
        if (list.isEmpty()) {
            layoutErrorNews.setVisibility(View.VISIBLE);
            mRecyclerViewNews.setVisibility(View.GONE);
            return;
        }
        layoutErrorNews.setVisibility(View.GONE);
        mRecyclerViewNews.setVisibility(View.VISIBLE);

        if (adapterNews == null) {
            // The list view's layout manager and click handling are set only on this first
            // creation.
            adapterNews = new BaseListAdapter<>(mContext, list);
            mRecyclerViewNews.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerViewNews.setAdapter(adapterNews);
            adapterNews.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each row's view tag holds its NewsInfo, which is passed as a serializable
                    // extra to the detail screen.
                    NewsInfo newsInfo = (NewsInfo) view.getTag();

                    if (newsInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", newsInfo);
                        openActivity(NewsDetailActivity.class, bundle);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

        } else {
            // The news adapter receives the new list through update, while the video, project and
            // job adapters refill a list they already hold.
            adapterNews.update(list);
        }
    }

    //公告数据
    private void bindRvPublicNotice(List<NoticeInfo> list) {

        // A null or empty list shows the notice error layout and keeps the adapter's previous
        // data.
        if ((list == null) || list.isEmpty()) {
            mRecyclerViewNotice.setVisibility(View.GONE);
            layoutErrorNotice.setVisibility(View.VISIBLE);
            return;
        }
        mRecyclerViewNotice.setVisibility(View.VISIBLE);
        layoutErrorNotice.setVisibility(View.GONE);

        if (adapterNotice == null) {
            adapterNotice = new BaseListAdapter<>(mContext, list);
            mRecyclerViewNotice.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerViewNotice.setAdapter(adapterNotice);
            adapterNotice.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each row's view tag holds its NoticeInfo, which the campus notice detail
                    // screen receives.
                    NoticeInfo noticeInfo = (NoticeInfo) view.getTag();

                    if (noticeInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", noticeInfo);
                        openActivity(CampusNoticeDetailActivity.class, bundle);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

        } else {
            adapterNotice.update(list);
        }
    }

    /**
     * Binds the cached object and every fresh result alike, in this order. The mask notice request
     * comes last, after all sections are bound.
     */
    @Override
    public void bindIndexData(com.garmefen.maker.entity.HomePageInfo dataInfo) {
        //轮播图
        bindBannerData(dataInfo.getBanner());
        //首页顶部最新动态
        bindTipViewData(dataInfo.getSchool_info());
        //平台数据
        bindPlatformData(dataInfo.getIndex_num(), dataInfo.getCourse_count());
        //创课媒体
        bindRvVideo(dataInfo.getVideo());

        //创新创业作品
        bindRvProject(dataInfo.getProject());
        //创新创业岗位
        bindRvJob(dataInfo.getJob());

        //新闻
        bindRvNews(dataInfo.getNews());
        //公告
        bindRvPublicNotice(dataInfo.getNotice());


        //获取遮罩层公告
        getMaskNotice();
    }


    private Dialog mMaskNoticeDialog;

    @Override
    public void showPushMsgNotice(PushMsgNoticeInfo info) {
        // Shows nothing when info is null or is_display is not 1.
        if (null == info) {
            return;
        }
        if (info.getIs_display() == 1) {
            // Posted 500 ms later on the banner view, and checked for visibility again when it
            // runs, so a fragment hidden in the meantime shows no dialog.
            layoutBanner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isVisible) {
                        return;
                    }
                    // Any earlier mask dialog is dismissed before a new one replaces it.
                    if (mMaskNoticeDialog != null) mMaskNoticeDialog.dismiss();
                    mMaskNoticeDialog = CustomeDialog.showMaskNoticeDialog(info.getImg(), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaskNoticeDialog.dismiss();
                            // A login value of 0 sends the user to the login screen; any other
                            // value lets the host activity open the jump URL.
                            if (0 == info.getLogin()) {
                                openActivity(LoginActivity.class, null);
                            } else {
                                ((HomePageActivity) getActivity()).jumpToWebView(info.getJumpUrl());
                            }
                        }
                    });
                    if (mMaskNoticeDialog != null && !mMaskNoticeDialog.isShowing()) {
                        mMaskNoticeDialog.show();
                    }
                }
            }, 500);
        }
    }


    private Dialog mAuthenticatedDialog;

    @Override
    public void showAuthenticatedDialog(AccountLogInfo info) {
        // A statue of 0 shows the authenticate prompt. Any other status shows the authenticated
        // prompt only when is_auth is 1; other cases show no dialog.
        if (info.getStatue() == 0) {
            showAuthenticateDialog();
        } else {
            if (info.getIs_auth() == 1) {
                //已认证提示
                if (mAuthenticatedDialog == null) {
                    // Built once, with the second action left null; its button refreshes the
                    // host's fragment 1 and switches to tab 1.
                    mAuthenticatedDialog = CustomeDialog.showAuthenticateDialog(getActivity(), false, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到创课网店
                            ((HomePageActivity) mContext).doRefreshFragment(1);
                            ((HomePageActivity) mContext).switchTab(1);
                            if (mAuthenticatedDialog != null) mAuthenticatedDialog.dismiss();
                        }
                    }, null);
                }
                if (mAuthenticatedDialog != null && !mAuthenticatedDialog.isShowing()) {
                    mAuthenticatedDialog.show();
                }
            }
        }
    }


    @Override
    public void onRefreshComplete() {
        // Ends the pull-down state on every completion.
        refreshLayout.refreshComplete();
        // The loading dialog is dismissed only for requests sent while isLoad was true, and the
        // flag is reset so later refreshes skip this step.
        if (isLoad) {
            isLoad = false;
            dismissLoadingDialog();
        }
    }


    //创课媒体-列表item绑定
    private void bindRvVideo(List<VideoCourseInfo> dataList) {
        // The incoming list must not be null, since addAll copies every element into the held
        // list.
        if (dataListVideo == null) {
            dataListVideo = new ArrayList<>();
        }
        dataListVideo.clear();
        dataListVideo.addAll(dataList);
        if (mAdapterVideo == null) {
            mAdapterVideo = new VideoListAdapter(mContext, dataListVideo);
            mRvEduMedia.setAdapter(mAdapterVideo);
            // Two-column grid; its spacing is 12 dp turned into pixels, for example 36 px at a
            // density of 3.
            mRvEduMedia.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRvEduMedia.addItemDecoration(new DividerGridItemDecoration(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()), false));
            mAdapterVideo.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped row's view tag supplies the course, and only its vce_id is passed
                    // to the video detail screen.
                    VideoCourseInfo courseVideoInfo = (VideoCourseInfo) view.getTag();
                    if (courseVideoInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", courseVideoInfo.getVce_id());
                        openActivity(VideoDetailActivity.class, bundle);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            // The adapter already holds dataListVideo, so notifying it is enough after the refill
            // above.
            mAdapterVideo.notifyDataSetChanged();
        }

    }


    //创新创业作品
    private void bindRvProject(List<ProjectListInfo> dataList) {
        if (dataListProject == null) {
            dataListProject = new ArrayList<>();
        }
        dataListProject.clear();
        dataListProject.addAll(dataList);
        if (mAdapterProject == null) {
            mAdapterProject = new BaseListAdapter<>(mContext, dataListProject);
            mRvProject.setAdapter(mAdapterProject);
            mRvProject.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapterProject.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Project details need a logged-in user; a guest gets the same login prompt as
                    // the sign-in button.
                    if (!sharedFileUtils.isLogin()) {
                        showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openActivity(LoginActivity.class, null);
                                dismissOkCancelAlertDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissOkCancelAlertDialog();
                            }
                        });
                    } else {
                        Bundle bundle = new Bundle();
                        // The project id is read from dataListProject at the clicked position, not
                        // from the view tag.
                        bundle.putString("STARTUP_LIST_TYPE", dataListProject.get(position).getProject_id());
                        openActivity(StartupProjectDetailActivity.class, bundle);
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            mAdapterProject.notifyDataSetChanged();
        }
    }

    //创新创业岗位
    private void bindRvJob(List<JobInfo> dataList) {
        if (dataListJob == null) {
            dataListJob = new ArrayList<>();
        }
        dataListJob.clear();
        dataListJob.addAll(dataList);
        if (mAdapterJob == null) {
            mAdapterJob = new BaseListAdapter<>(mContext, dataListJob);
            mRvJob.setAdapter(mAdapterJob);
            mRvJob.setLayoutManager(new CustomLinearLayoutManager(mContext));             //不让RecyclerView滚动
            mAdapterJob.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The job comes from the row's view tag, and its job_id is passed to the job
                    // detail screen.
                    JobInfo jobInfo = (JobInfo) view.getTag();
                    if (jobInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("value", jobInfo.getJob_id());
                        openActivity(JobDetailActivity.class, bundle);
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            mAdapterJob.notifyDataSetChanged();
        }
    }

    ///滚动UI
    private Handler mHandler = new Handler() {
        // The handler is created at field initialisation, so it runs on the looper of the thread
        // that constructs the fragment and can touch views from there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIEW_FILLPER:
                    tvNewsTipView.startFlipping();
                    break;
                case PAGE_NEXT:
                    // Advances only when a pager and an adapter with pages exist. The position
                    // grows by one each time without wrapping here; onPageSelected maps it back to
                    // a dot with modulo.
                    if (viewpagerBanner != null && adapterBanner != null && adapterBanner.getCount() > 0) {
                        viewpagerBanner.setCurrentItem(viewpagerBanner.getCurrentItem() + 1);
                        // Rescheduling after each advance keeps the banner moving every 4000 ms
                        // until stopSwitchBanner removes the pending message.
                        startSwitchBanner();
                    }
                    break;
            }
        }
    };

    private void stopSwitchBanner() {
        // Cancels only the banner message, so a pending flipper start is unaffected.
        mHandler.removeMessages(PAGE_NEXT);
    }

    //切换banner
    private void startSwitchBanner() {
        // No loop runs while the fragment is hidden, or when there are zero or one banners.
        if (!isVisible) {
            return;
        }
        if (bannerList == null || bannerList.size() <= 1) {
            return;
        }
        // Removing the old message first keeps at most one PAGE_NEXT pending, so repeated calls
        // reset the delay instead of speeding up the banner.
        stopSwitchBanner();
        mHandler.sendEmptyMessageDelayed(PAGE_NEXT, SPLASH_DELAY_MILLIS);
    }

    //添加滑动小圆点
    private void initCirclePoint() {
        // Nothing is built until a banner list has been bound.
        if (bannerList == null) {
            return;
        }
        if (layoutCircleGroups.getChildCount() > 0) {
            layoutCircleGroups.removeAllViews();
        }
        // A single banner gets no dots at all, because the container was already emptied above.
        if (bannerList.size() > 1) { //多个才添加
            for (int i = 0; i < bannerList.size(); i++) {
                View view = new View(mContext);
                view.setBackgroundResource(R.drawable.selector_banner_dots);
                // Each dot is 7 dp square; every dot after the first has a 7 dp left gap.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 7), DensityUtil.dp2px(mContext, 7));
                if (i != 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(mContext, 7);
                }

                view.setLayoutParams(layoutParams);

                // The first dot starts enabled, and previewPosition is reset to 0 to match it.
                if (i == 0) {
                    view.setEnabled(true);
                    previewPosition = i;
                } else {
                    view.setEnabled(false);
                }

                layoutCircleGroups.addView(view);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (bannerList.size() > 1) {
            // For example, with 3 banners, position 7 gives dot 1; the dot at previewPosition is
            // then disabled.
            int currentPosition = position % bannerList.size(); //求余得到小圆点下标
            layoutCircleGroups.getChildAt(currentPosition).setEnabled(true); //当前选中小圆点设置enable
            layoutCircleGroups.getChildAt(previewPosition).setEnabled(false);
            previewPosition = currentPosition;
        }
    }

    //拖拽状态改变
    @Override
    public void onPageScrollStateChanged(int state) {
        // While dragging, the timer stops so auto-play does not fight the finger; settling or
        // going idle restarts the full 4000 ms delay.
        if (state == ViewPager.SCROLL_STATE_SETTLING) { //滑动中
            startSwitchBanner();
        } else if (ViewPager.SCROLL_STATE_DRAGGING == state) { //拖拽中
            stopSwitchBanner();
        } else if (ViewPager.SCROLL_STATE_IDLE == state) { //空闲
            startSwitchBanner();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner loop and the flipper stop while paused; onResume restarts them.
        stopSwitchBanner();
        mHandler.removeMessages(VIEW_FILLPER);
        tvNewsTipView.stopFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startSwitchBanner still checks visibility and banner count, so resuming a hidden
        // fragment starts no loop.
        startSwitchBanner();
        if (tvNewsTipView.getChildCount() > 0) {
            tvNewsTipView.startFlipping();
        }

        //设置院校状态
        if (sharedFileUtils.isLogin()) {  //登录
            layoutSelectSchool.setVisibility(View.GONE); //选择院校
            tvSchool.setText(sharedFileUtils.getString("school_name"));

            // The stored flag must be "1" to show the school home page.
            if (sharedFileUtils.getString("is_partner").equals("1")) {
                showSchoolHomePage(); //学校首页
            } else {
                showPlatformHomePage(); //平台首页
            }
        } else {
            layoutSelectSchool.setVisibility(View.VISIBLE); //选择院校
            // A guest sees the picker; a chosen partner school whose is_partner is "1" gets the
            // school layout, and any other choice gets the platform layout.
            if (schoolInfo != null) {
                if ("1".equals(schoolInfo.getIs_partner())) {
                    showSchoolHomePage();
                } else {
                    showPlatformHomePage();
                }

                tvSchool.setText(schoolInfo.getSchool_name());
            } else {
                showPlatformHomePage();
                // With no school chosen, the platform layout and the select-school hint are shown.
                tvSchool.setText(mContext.getResources().getString(R.string.tip_select_school));
            }
        }


        //校验提示
        if (sharedFileUtils != null && sharedFileUtils.isLogin()) {
            // Runs the account check on every resume for a logged-in user, which can bring up the
            // authentication dialogs again.
            presenter.checkAccountLog();
        }
    }

    //平台首页
    private void showPlatformHomePage() {
        // Shows the platform counters and hides the maker item grid and the news and notice
        // section with its shadow.
        layoutMakerItem.setVisibility(View.GONE);
        layoutPlatformData.setVisibility(View.VISIBLE);
        layoutPlatformNewsNotices.setVisibility(View.GONE);
        viewShadowNewsNotice.setVisibility(View.GONE);
    }

    //学校/创客大赛首页
    private void showSchoolHomePage() {
        // The reverse of showPlatformHomePage: maker items and news and notices are shown, and the
        // counters are hidden.
        layoutPlatformData.setVisibility(View.GONE);
        layoutMakerItem.setVisibility(View.VISIBLE);
        layoutPlatformNewsNotices.setVisibility(View.VISIBLE);
        viewShadowNewsNotice.setVisibility(View.VISIBLE);
    }

    //选择院校
    public void onResultSchool(SchoolInfo schoolInfo) {
        // An empty school name clears the label. The layout itself is switched in onResume, not
        // here.
        tvSchool.setText(TextUtils.isEmpty(schoolInfo.getSchool_name()) ? "" : schoolInfo.getSchool_name());
        this.schoolInfo = schoolInfo;
        // Reloads with the new school; this can show the privacy dialog again when consent is not
        // stored.
        loadingRefresh();
        // Warns when the school has an id but its is_partner value is not "1"; a school with an
        // empty id gets no toast.
        if (!TextUtils.isEmpty(this.schoolInfo.getSchool_id()) && !this.schoolInfo.getIs_partner().equals("1")){
            showToast("该院校暂未与平台合作");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message and callback, so neither loop can touch views
        // after they are destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void doRefresh() {
        // Clearing the selected school makes the reload use the stored school id, or "" for a
        // guest.
        schoolInfo = null;
        if (null != mScrollView) {
            // Skipped when the view has not been injected yet.
            mScrollView.scrollTo(0, 0);
        }
        loadingRefresh();
    }
}

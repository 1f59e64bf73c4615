/*
 * Builds and refreshes a home page screen from a HomePageInfo. On first load it binds any cached
 * copy, installs a pull-to-refresh header and asks the presenter for fresh data keyed by a school
 * id; the presenter answers through bindIndexData. bindIndexData fills a banner pager, a flipping
 * tip ticker, platform counters and five lists. One Handler drives both the banner, which advances
 * every 4000 ms, and the delayed ticker start, and the visibility, pause, resume and destroy
 * callbacks cancel and reschedule its messages. A privacy consent flag in shared preferences
 * decides whether a request runs with isLoad set and whether the mask notice is fetched. onResume
 * chooses between a partner-school layout and a platform layout, based on login state or the
 * chosen school.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.garmefen.maker.presenter.HomePagePresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.CustomeDialog;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.CustomRefreshHeader;
import com.garmefen.maker.view.DividerGridItemDecoration;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IHomePageView;
import com.garmefen.maker.view.MyNestedScrollView;
import com.garmefen.maker.view.RefreshLayout;
import com.garmefen.maker.view.ScaleFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view (IHomePageView), as the page-change listener of its own banner
 * pager, and as an OnRefreshFragment whose doRefresh resets the school choice and reloads.
 */
public class HomePageFragment_Old extends BaseFragment<IHomePageView, HomePagePresenter> implements IHomePageView,
        ViewPager.OnPageChangeListener, OnRefreshFragment {

    /**
     * The refresh listener set in initView calls loadIndexData, and onRefreshComplete ends the
     * refresh animation.
     */
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;

    /**
     * doRefresh scrolls this back to the top before reloading.
     */
    @ViewInject(R.id.mScrollView)
    private MyNestedScrollView mScrollView;

    /**
     * onResume shows this school picker row only while logged out; tapping it opens the school
     * list.
     */
    @ViewInject(R.id.layoutSelectSchool)
    private LinearLayout layoutSelectSchool;


    //隐私协议、提示和推送弹窗
    private Dialog mPrivacyDialogdialog, mAgreeHint, mMaskNoticeDialog;
    /**
     * Passed to every presenter.getIndexData call. It is set true in loadingRefresh only once
     * privacy consent is stored. onRefreshComplete clears it and dismisses the loading dialog, so
     * the dismissal happens once per such load.
     */
    private boolean isLoad = false;

    /**
     * Advanced one page per PAGE_NEXT message; its adapter is replaced on every non-empty banner
     * bind.
     */
    @ViewInject(R.id.viewpagerBanner)
    private ViewPager viewpagerBanner;
    /**
     * Holds one dot per banner, and stays empty when there is at most one banner; onPageSelected
     * toggles which dot is enabled.
     */
    @ViewInject(R.id.layoutCircleGroups)
    private LinearLayout layoutCircleGroups;

    @ViewInject(R.id.layoutSign)
    private LinearLayout layoutSign;//签到标示布局
    @ViewInject(R.id.viewShadowSign)
    private View viewShadowSign;//签到标示View

    /**
     * Visible only in the partner-school layout (showSchoolHomePage); its children are routed
     * through onMakerItemClick.
     */
    @ViewInject(R.id.layoutMakerItem)
    private LinearLayout layoutMakerItem;
    /**
     * Shows the stored school_name when logged in. Otherwise it shows the picked school's name, or
     * the select-school hint string when none has been picked.
     */
    @ViewInject(R.id.tvSchool)
    private TextView tvSchool;

    /**
     * Its children are rebuilt by bindTipViewData. Flipping starts through a delayed VIEW_FILLPER
     * message, and hide and pause stop it.
     */
    @ViewInject(R.id.tvNewsTipView)
    private ViewFlipper tvNewsTipView;

    /**
     * Hidden together with viewShadowBanner when a bind brings no banners.
     */
    @ViewInject(R.id.layoutBanner)
    private ScaleFrameLayout layoutBanner;
    @ViewInject(R.id.viewShadowBanner)
    private View viewShadowBanner;

    @ViewInject(R.id.tvTabNews)
    private TextView tvTabNews;//资讯和公告列表切换Tvew
    @ViewInject(R.id.tvTabNotice)
    private TextView tvTabNotice;

    @ViewInject(R.id.viewShadowNewsNotice)
    private View viewShadowNewsNotice;//资讯和公告布局阴影
    @ViewInject(R.id.layoutPlatformNewsNotices)
    private LinearLayout layoutPlatformNewsNotices;//资讯和公告布局
    /**
     * Counter block shown only in the platform layout and hidden in the partner layout.
     */
    @ViewInject(R.id.layoutPlatformData)
    private LinearLayout layoutPlatformData;
    /**
     * Shown in place of the news list when the bound news list is empty.
     */
    @ViewInject(R.id.layoutErrorNews)
    private LinearLayout layoutErrorNews;//加载错误布局
    @ViewInject(R.id.layoutErrorNotice)
    private LinearLayout layoutErrorNotice;

    @ViewInject(R.id.tvCooperationSchool)
    private TextView tvCooperationSchool;
    @ViewInject(R.id.tvCooperationCompany)
    private TextView tvCooperationCompany;
    @ViewInject(R.id.tvBaseAddress)
    private TextView tvBaseAddress;
    @ViewInject(R.id.tvEduMediaNum)
    private TextView tvEduMediaNum;
    @ViewInject(R.id.tvNetStore)
    private TextView tvNetStore;
    @ViewInject(R.id.tvProjectNum)
    private TextView tvProjectNum;
    @ViewInject(R.id.tvJobNum)
    private TextView tvJobNum;
    @ViewInject(R.id.layoutNews)
    private FrameLayout layoutNews;
    @ViewInject(R.id.mRecyclerViewNews)
    private RecyclerView mRecyclerViewNews;
    @ViewInject(R.id.layoutNotice)
    private FrameLayout layoutNotice;
    @ViewInject(R.id.mRecyclerViewNotice)
    private RecyclerView mRecyclerViewNotice;
    /**
     * This count and layoutNetStore are mutually exclusive: bindPlatformData shows the net store
     * only when courseCount is above zero.
     */
    @ViewInject(R.id.layoutEduMediaNum)
    private LinearLayout layoutEduMediaNum;
    @ViewInject(R.id.layoutNetStore)
    private LinearLayout layoutNetStore;

    @ViewInject(R.id.mRvEduMedia)
    private RecyclerView mRvEduMedia;
    /**
     * Created on the first video bind; later binds only refill dataListVideo and notify it.
     */
    private VideoListAdapter mAdapterVideo;
    /**
     * The same list instance is handed to the adapter, so bindRvVideo clears and refills it in
     * place rather than replacing it; swapping the reference would leave the adapter on the old
     * list.
     */
    private List<VideoCourseInfo> dataListVideo;

    @ViewInject(R.id.mRvProject)
    private RecyclerView mRvProject;
    private BaseListAdapter<ProjectListInfo> mAdapterProject;
    /**
     * Shared with the adapter as for videos. The project click handler also indexes this list by
     * adapter position to read the project id.
     */
    private List<ProjectListInfo> dataListProject;

    @ViewInject(R.id.mRvJob)
    private RecyclerView mRvJob;
    private BaseListAdapter<JobInfo> mAdapterJob;
    /**
     * Refilled in place on each bind so the adapter created on the first bind keeps seeing current
     * jobs.
     */
    private List<JobInfo> dataListJob;

    @ViewInject(R.id.layoutTopNews)
    private LinearLayout layoutTopNews;//校内资讯布局

    /**
     * Set by onResultSchool and cleared by doRefresh. When logged out, loadIndexData uses its id.
     * The top news and maker item clicks prefer it over the stored school id even when logged in.
     */
    private SchoolInfo schoolInfo;//选择的学校
    /**
     * Index of the dot currently enabled, so onPageSelected can disable it when the page changes.
     */
    private int previewPosition;
    /**
     * Delay between automatic banner advances, and after any drag or settle of the pager.
     */
    private final long SPLASH_DELAY_MILLIS = 4000;//滚动时间间隔
    /**
     * Message that starts the ticker flipping, sent 2000 ms after the ticker is rebuilt.
     */
    private static final int VIEW_FILLPER = 0;//消息handle
    /**
     * Message that moves the banner forward one page and reschedules itself.
     */
    private static final int PAGE_NEXT = 1;//消息handle
    /**
     * One handler for both messages. Removing one message kind leaves the other pending;
     * onDestroyView removes everything.
     */
    private Handler mHandler;

    /**
     * Created on the first non-empty news bind; later binds go through update(data) instead of a
     * new adapter.
     */
    private BaseListAdapter<NewsInfo> adapterNews;
    private BaseListAdapter<NoticeInfo> adapterNotice;

    /**
     * Rebuilt on each non-empty banner bind; PAGE_NEXT checks it for null and for a zero count
     * before advancing.
     */
    private BannerAdapter adapterBanner;//banner适配器
    /**
     * Last non-empty banner list. An empty bind returns before assigning it, so the previous list
     * is still what startSwitchBanner and initCirclePoint size against.
     */
    private List<BannerInfo> bannerList;



    public static HomePageFragment_Old newInstance() {
        HomePageFragment_Old fragment_home_page = new HomePageFragment_Old();
        return fragment_home_page;
    }

    /**
     * The handler is made here with the no-argument Handler constructor, so it uses the looper of
     * the thread that builds the fragment; every message it handles touches views.
     */
    public HomePageFragment_Old() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case VIEW_FILLPER:
                        // Posted by bindTipViewData after the new TextViews are added, so flipping
                        // begins 2000 ms after the rebuild.
                        tvNewsTipView.startFlipping();
                        break;
                    case PAGE_NEXT:
                        //banner切换
                        if (viewpagerBanner != null
                                && adapterBanner != null && adapterBanner.getCount() > 0) {
                            // Moves to the next index with no wrap here; onPageSelected maps the
                            // raw position onto a dot with a modulo. For example, index 4 with 3
                            // banners lights dot 1.
                            int newItemIndex = viewpagerBanner.getCurrentItem() + 1;
                            viewpagerBanner.setCurrentItem(newItemIndex);
                            // Rescheduling here forms the auto-advance loop. startSwitchBanner
                            // drops any pending PAGE_NEXT first, so there is at most one queued
                            // advance at a time.
                            startSwitchBanner();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Binds the @ViewInject fields and @OnClick handlers to the inflated view. It has to run
        // before loadData, because initView and all the bind methods use these fields.
        ViewUtils.inject(this, view);

        // loadData proceeds only when this flag and the base class's isVisible flag are both true,
        // so a fragment created while hidden defers initView.
        isPrepared = true;
        loadData();
        return view;
    }


    @Override
    protected void loadData() {
        // Work is skipped until the views exist and the fragment is visible; initView then binds
        // the cache, wires refresh and starts a load.
        if (!isVisible || !isPrepared) {
            return;
        } else {//加载数据
            initView();
        }
    }

    @Override
    protected void onFragmentVisible() {
        // Resumes the banner loop (startSwitchBanner itself checks visibility and banner count)
        // and restarts the ticker only if it has children.
        startSwitchBanner();
        if (tvNewsTipView == null) return;
        if (tvNewsTipView.getChildCount() > 0) {
            tvNewsTipView.startFlipping();
        }
    }

    /**
     * The host activity's refreshMask acts as a one-shot trigger. Resetting it to 0 before the
     * request keeps later bindIndexData calls from fetching again until the activity sets it
     * non-zero. Nothing is fetched until privacy consent is stored.
     */
    public void getMaskNotice() {
        Log.d("######", "getMaskNotice");
        //判断隐私协议已同意
        if (((HomePageActivity) getActivity()).refreshMask != 0 && sharedFileUtils.getBoolean("showPrivacy")) {
            ((HomePageActivity) getActivity()).refreshMask = 0;
            presenter.getMaskNotice();
        }
    }

    @Override
    protected void onFragmentInVisible() {
        // Removing the pending VIEW_FILLPER as well as stopping the flipper keeps a delayed start
        // from restarting the ticker while hidden.
        stopSwitchBanner();
        if (tvNewsTipView == null) return;
        mHandler.removeMessages(VIEW_FILLPER);
        tvNewsTipView.stopFlipping();
    }

    private void initView() {
        // The cached page under "cacheHomePage" is bound before the network request so content
        // shows at once; when nothing can be restored it is skipped.
        HomePageInfo object = (HomePageInfo) ObjectUtil.getObject(this.sharedFileUtils.getString("cacheHomePage"));
        if (object != null)
            bindIndexData(object);

        CustomRefreshHeader header = new CustomRefreshHeader(mContext);
        refreshLayout.setRefreshHeader(header);
        //刷新监听
        refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIndexData();
            }
        });

        // Runs the consent check and issues the first request after the cached page is shown.
        loadingRefresh();

        // Clicking the news tab through onBottomTabClick makes news the starting tab, with notices
        // hidden.
        tvTabNews.performClick();
    }


    public void loadingRefresh() {
        // Without stored consent the dialog is shown but the data is still requested, with isLoad
        // left as it was. On first launch, for example, showPrivacy is false and isLoad stays
        // false, so onRefreshComplete will not dismiss a loading dialog.
        if (!sharedFileUtils.getBoolean("showPrivacy")) {
            showPrivacyDialog();
        } else {
            isLoad = true;
        }
        loadIndexData();
    }

    /**
     * 隐私协议弹窗
     */
    private void showPrivacyDialog() {
        // The dialog is built once and reused; the button listeners dismiss it through this field,
        // so it must stay assigned.
        if (mPrivacyDialogdialog == null) {
            String url = sharedFileUtils.getHostUrl() + "/Mobile/Register/indexpop";
            mPrivacyDialogdialog = CustomeDialog.showPrivacyDialog(getActivity(), url, false, new View.OnClickListener() {
                //不同意
                @Override
                public void onClick(View v) {
                    // Declining opens the second confirmation before closing this dialog, so the
                    // user always has one of the two in front of them.
                    showAgreeHint();
                    mPrivacyDialogdialog.dismiss();
                }
            }, new View.OnClickListener() {
                // 同意 继续
                @Override
                public void onClick(View v) {
                    // Storing consent lets later loadingRefresh calls set isLoad and lets
                    // getMaskNotice pass its check. getMaskNotice is called here because
                    // bindIndexData may already have run while consent was missing.
                    sharedFileUtils.putBoolean("showPrivacy", true);
                    mPrivacyDialogdialog.dismiss();
                    getMaskNotice();
                }
            });
        }
        // Avoids calling show again on a dialog already on screen, for example when the hint's
        // review button reopens it.
        if (mPrivacyDialogdialog != null && !mPrivacyDialogdialog.isShowing()) {
            mPrivacyDialogdialog.show();
        }
    }

    /**
     * Second-chance dialog, built once: one button finishes every activity on the app stack and
     * the other reopens the privacy dialog.
     */
    private void showAgreeHint() {
        if (mAgreeHint == null) {
            mAgreeHint = CustomeDialog.showCommonDialog(getActivity(), "您必须同意才能进入APP，再想想？", "", false,
                    "不同意并退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 退出APP
                            AppStackUtils.getInstance().finishStackAllActivity();
                        }
                    }, "再次看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPrivacyDialog();
                            mAgreeHint.dismiss();
                        }
                    });
        }
        if (mAgreeHint != null && !mAgreeHint.isShowing()) {
            mAgreeHint.show();
        }
    }

    //加载首页数据
    public void loadIndexData() {
        // When logged in, the stored school id always wins, even if a school was picked. When
        // logged out, the picked school's id is used if non-empty, otherwise an empty string; for
        // instance, a logged-out user with no pick sends "".
        if (sharedFileUtils.isLogin()) {
            presenter.getIndexData(isLoad, sharedFileUtils.getSchoolId());
        } else {
            if (schoolInfo != null) {
                if (!TextUtils.isEmpty(schoolInfo.getSchool_id())) {
                    presenter.getIndexData(isLoad, schoolInfo.getSchool_id());
                } else {
                    presenter.getIndexData(isLoad, "");
                }
            } else {
                presenter.getIndexData(isLoad, "");
            }
        }
    }

    @OnClick({R.id.btnSign, R.id.layoutSelectSchool, R.id.layoutTopNews, R.id.tvBottomTabMore,
            R.id.tvJobMore, R.id.layoutJobNum, R.id.layoutProjectNum, R.id.tvProjectMore,
            R.id.layoutCooperationSchool, R.id.layoutBaseAddress, R.id.layoutEduMediaNum,
            R.id.tvEduMediaMore, R.id.layoutCooperationCompany, R.id.layoutNetStore})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btnSign://签到
                // Signing in requires login; otherwise a two-button dialog offers the login screen
                // or cancel, and both buttons dismiss it.
                if (!sharedFileUtils.isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomePageFragment_Old.this.openActivity(LoginActivity.class, null);
                            HomePageFragment_Old.this.dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomePageFragment_Old.this.dismissOkCancelAlertDialog();
                        }
                    });
                    return;
                }
                ((HomePageActivity) mContext).startToSign(false);
                break;
            case R.id.layoutSelectSchool://选择学校
                // Started from the host activity with request code 1004, so the result goes to
                // that activity's onActivityResult rather than to this fragment. The tag extra
                // carries the host activity's simple class name.
                Intent intent = new Intent(mContext, SchoolListActivity.class);
                intent.putExtra("tag", mContext.getClass().getSimpleName());
                ((Activity) mContext).startActivityForResult(intent, 1004);
                break;
            case R.id.layoutTopNews://校内资讯
                bundle = new Bundle();
                // A picked school with an empty id sends no value even when logged in; the stored
                // id is used only when no school has been picked and the user is logged in.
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
            // These jump to other tabs of the host activity by index: 2 for jobs, 3 for projects,
            // 1 for videos.
            case R.id.layoutJobNum://跳转Job
            case R.id.tvJobMore://跳转Job
                ((HomePageActivity) mContext).switchTab(2);
                break;
            case R.id.layoutProjectNum://跳转Project
            case R.id.tvProjectMore://跳转Project
                ((HomePageActivity) mContext).switchTab(3);
                break;
            case R.id.layoutCooperationSchool://展示合作院校
                bundle = new Bundle();
                // Passes the counter text currently shown, not a school id, to the partner school
                // list.
                bundle.putString("value", tvCooperationSchool.getText().toString().trim());
                openActivity(SchoolListPartnerActivity.class, bundle);
                break;
            case R.id.layoutCooperationCompany://展示合作企业
                openActivity(PartnerEnterpriseActivity.class, null);
                break;
            case R.id.layoutBaseAddress://展示合作基地
                bundle = new Bundle();
                bundle.putString("value", tvBaseAddress.getText().toString().trim());
                openActivity(IncubationAddressActivity.class, bundle);
                break;
            case R.id.layoutEduMediaNum://校本云播列表
            case R.id.tvEduMediaMore:
                ((HomePageActivity) mContext).switchTab(1);
                break;
            case R.id.layoutNetStore:
                openActivity(NetStoreListActivity.class, null);
                break;
            case R.id.tvBottomTabMore://更多资讯
                openActivity(NewsAndNoticesActivity.class, null);
                break;
        }
    }

    @OnClick({R.id.tvTabNews, R.id.tvTabNotice})
    public void onBottomTabClick(View view) {
        // Keeps the tab selection and the visible list in step: exactly one of the news and notice
        // frames is visible after either click.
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

    @OnClick({R.id.layoutMakerHero, R.id.layoutMakerIncubation, R.id.layoutMakerPolity,
            R.id.layoutMakerResult, R.id.layoutMakerService})
    public void onMakerItemClick(View view) {
        // The tag names the item list to open; an id not in the switch would leave it empty.
        String tag = "";
        switch (view.getId()) {
            case R.id.layoutMakerHero://创客英雄汇
                tag = "excellent_team";
                break;
            case R.id.layoutMakerIncubation://孵化基地
                tag = "base_list";
                break;
            case R.id.layoutMakerPolity://创客政策
                tag = "employment_policy";
                break;
            case R.id.layoutMakerResult://创新创业成果
                tag = "innovate_gain";
                break;
            case R.id.layoutMakerService://创客导师
                tag = "entrship_guide";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        // Unlike loadIndexData, this does not check login: a picked school always wins, otherwise
        // the stored school id is sent.
        if (schoolInfo != null)
            bundle.putString("value", schoolInfo.getSchool_id());
        else
            bundle.putString("value", sharedFileUtils.getSchoolId());
        openActivity(MakerItemActivity.class, bundle);
    }

    @Override
    protected HomePagePresenter initPresenter() {
        return new HomePagePresenter();
    }

    private void bindTipViewData(List<String> listTipData) {
        // Old children and any pending start are cleared first, so rebinding never stacks tips or
        // starts flipping twice.
        if (tvNewsTipView.getChildCount() > 0) {
            mHandler.removeMessages(VIEW_FILLPER);
            tvNewsTipView.stopFlipping();
            tvNewsTipView.removeAllViews();
        }
        // With no tips the whole top news row is hidden and the flipper stays stopped.
        if (listTipData == null || listTipData.isEmpty()) {
            layoutTopNews.setVisibility(View.GONE);
            return;
        }
        layoutTopNews.setVisibility(View.VISIBLE);
        // One single-line, end-ellipsized 12sp TextView per tip string, filling the flipper so
        // each tip shows alone.
        for (int i = 0; i < listTipData.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.item_tv_color_01));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(listTipData.get(i));
            tvNewsTipView.addView(tv);
        }
        if (tvNewsTipView.getChildCount() > 0) {
            // Each tip stays for 4000 ms once flipping starts; the start itself waits 2000 ms
            // through VIEW_FILLPER.
            tvNewsTipView.setFlipInterval(4000);
            mHandler.sendEmptyMessageDelayed(VIEW_FILLPER, 2000);
        }
    }

    private void bindBannerData(List<BannerInfo> banners) {
        // An empty list hides the banner and its shadow but leaves bannerList and adapterBanner as
        // they were.
        if (banners == null || banners.isEmpty()) {
            layoutBanner.setVisibility(View.GONE);
            viewShadowBanner.setVisibility(View.GONE);
            return;
        }
        this.bannerList = banners;
        layoutBanner.setVisibility(View.VISIBLE);
        viewShadowBanner.setVisibility(View.VISIBLE);
        adapterBanner = new BannerAdapter(banners, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked page's holder is read from the view tag; only a banner with a
                // non-empty URL opens the web view, with its name as the title.
                BannerAdapter.ViewHolder holder = (BannerAdapter.ViewHolder) v.getTag();
                BannerInfo banner;
                if (holder != null && (banner = holder.banner) != null
                        && !TextUtils.isEmpty(banner.getBanner_url())) {
                    String webUrl = banner.getBanner_url();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", webUrl);
                    intent.putExtra("TITLE", banner.getBanner_name());
                    startActivity(intent);
                }
            }
        });
        viewpagerBanner.setAdapter(adapterBanner);
        // Removing before adding keeps this fragment registered once, however many times banners
        // are rebound.
        viewpagerBanner.removeOnPageChangeListener(this);
        viewpagerBanner.addOnPageChangeListener(this);

        // The dots must be rebuilt before the loop restarts, so that onPageSelected finds one
        // child per banner.
        initCirclePoint();
        startSwitchBanner();
    }

    private void bindPlatformData(PlatformDataInfo numberBeans, int courseCount) {
        // All counters are shown as plain strings, and courseCount fills the net store counter.
        tvCooperationSchool.setText(numberBeans.getSchool_num() + "");
        tvCooperationCompany.setText(numberBeans.getCompany_num() + "");
        tvBaseAddress.setText(numberBeans.getBase_num() + "");
        tvEduMediaNum.setText(numberBeans.getVideo_num() + "");
        tvJobNum.setText(numberBeans.getJob_num() + "");
        tvProjectNum.setText(numberBeans.getProject_num() + "");
        tvNetStore.setText(courseCount + "");
        // For example, courseCount 3 shows the net store block with "3" and hides the video
        // counter; courseCount 0 does the reverse.
        if(courseCount > 0) {//网店有数据，则显示网店
            layoutEduMediaNum.setVisibility(View.GONE);
            layoutNetStore.setVisibility(View.VISIBLE);
        }else {//否则显示校本云播
            layoutEduMediaNum.setVisibility(View.VISIBLE);
            layoutNetStore.setVisibility(View.GONE);
        }
    }

    private void bindRvNews(List<NewsInfo> data) {
        // An empty list swaps in the error layout and keeps the existing adapter for a later
        // non-empty bind.
        if (!data.isEmpty()) {
            layoutErrorNews.setVisibility(View.GONE);
            mRecyclerViewNews.setVisibility(View.VISIBLE);
            if (adapterNews == null) {
                adapterNews = new BaseListAdapter<>(mContext, data);
                mRecyclerViewNews.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerViewNews.setAdapter(adapterNews);
                // The divider is added only when the adapter is first created, so refreshes do not
                // stack decorations.
                mRecyclerViewNews.addItemDecoration(new DividerItemDecoration(mContext,
                        1, false, true));
                adapterNews.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The clicked NewsInfo is read from the item view's tag and passed as a
                        // Serializable under "value".
                        NewsInfo item = (NewsInfo) view.getTag();
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("value", item);
                            openActivity(NewsDetailActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            } else {
                adapterNews.update(data);
            }
        } else {
            layoutErrorNews.setVisibility(View.VISIBLE);
            mRecyclerViewNews.setVisibility(View.GONE);
        }
    }

    private void bindRvPublicNotice(List<NoticeInfo> data) {
        // Null is treated like empty here: the list is hidden and the error layout shown.
        if (data == null || data.isEmpty()) {
            mRecyclerViewNotice.setVisibility(View.GONE);
            layoutErrorNotice.setVisibility(View.VISIBLE);
            return;
        }
        mRecyclerViewNotice.setVisibility(View.VISIBLE);
        layoutErrorNotice.setVisibility(View.GONE);
        // As with news, the adapter and divider are created once and later binds call
        // update(data).
        if (adapterNotice == null) {
            adapterNotice = new BaseListAdapter<>(mContext, data);
            mRecyclerViewNotice.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerViewNotice.setAdapter(adapterNotice);
            mRecyclerViewNotice.addItemDecoration(new DividerItemDecoration(mContext,
                    1, false, true));
            adapterNotice.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    NoticeInfo item = (NoticeInfo) view.getTag();
                    if (item != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", item);
                        openActivity(CampusNoticeDetailActivity.class, bundle);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            adapterNotice.update(data);
        }
    }


    /**
     * 首页数据更新
     *
     * @param indexInfo
     */
    @Override
    public void bindIndexData(HomePageInfo indexInfo) {
        // Binding order follows the page from top to bottom; each section handles its own empty
        // case.
        bindBannerData(indexInfo.getBanner());//广告banner
        bindTipViewData(indexInfo.getSchool_info());//资讯提示
        bindPlatformData(indexInfo.getIndex_num(), indexInfo.getCourse_count());//平台数据
        bindRvVideo(indexInfo.getVideo());//教学视频
        bindRvProject(indexInfo.getProject());//创客项目
        bindRvJob(indexInfo.getJob());//就业信息
        bindRvNews(indexInfo.getNews());//校本资讯
        bindRvPublicNotice(indexInfo.getNotice());//最新公告

        // Called after every bind, whether from cache or from the network; the refreshMask check
        // keeps it to one request per trigger.
        getMaskNotice();
    }

    @Override
    public void showAuthenticatedDialog(AccountLogInfo accountLogInfo) {
    }

    /**
     * 接收推送弹窗消息
     *
     * @param info
     */
    @Override
    public void showPushMsgNotice(PushMsgNoticeInfo info) {
        // Only notices flagged is_display == 1 are shown. The 500 ms delay runs on the banner
        // view, and visibility is checked again when it fires, so a hidden fragment shows nothing.
        if (info != null && info.getIs_display() == 1) {
            layoutBanner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isVisible) return;
                    // Any earlier notice dialog is dismissed before a new one replaces the field,
                    // so only one is on screen.
                    if (mMaskNoticeDialog != null) {
                        mMaskNoticeDialog.dismiss();
                    }
                    mMaskNoticeDialog = CustomeDialog.showMaskNoticeDialog(info.getImg(), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaskNoticeDialog.dismiss();
                            // A login flag of 0 sends the user to the login screen; any other
                            // value opens the notice's jump URL through the host activity.
                            if (info.getLogin() == 0) {
                                openActivity(LoginActivity.class, null);
                            } else {
                                ((HomePageActivity) getActivity()).jumpToWebView(info.getJumpUrl());
                            }
                        }
                    });
                    if (mMaskNoticeDialog != null && !mMaskNoticeDialog.isShowing()) mMaskNoticeDialog.show();
                }
            }, 500);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Always ends the pull animation; the loading dialog is dismissed only for requests made
        // with isLoad true.
        refreshLayout.refreshComplete();
        if (isLoad) {
            isLoad = false;
            dismissLoadingDialog();
        }
    }

    private void bindRvVideo(List<VideoCourseInfo> data) {
        if (dataListVideo == null)
            dataListVideo = new ArrayList<>();
        // The list is refilled in place because the adapter holds this same instance;
        // notifyDataSetChanged then redraws it.
        dataListVideo.clear();
        dataListVideo.addAll(data);
        if (mAdapterVideo == null) {
            mAdapterVideo = new VideoListAdapter(mContext, dataListVideo);
            mRvEduMedia.setAdapter(mAdapterVideo);
            // A two-column grid with 5dp spacing, converted to pixels with the display metrics.
            mRvEduMedia.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRvEduMedia.addItemDecoration(new DividerGridItemDecoration(2,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), true));
            mAdapterVideo.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    VideoCourseInfo info = (VideoCourseInfo) view.getTag();
                    if (info != null) {
                        Bundle bundle = new Bundle();
                        // Only the course id is passed, stored as a Serializable under "value".
                        bundle.putSerializable("value", info.getVce_id());
                        openActivity(VideoDetailActivity.class, bundle);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            mAdapterVideo.notifyDataSetChanged();
        }
    }

    private void bindRvProject(List<ProjectListInfo> projectListInfos) {
        if (dataListProject == null)
            dataListProject = new ArrayList<>();
        dataListProject.clear();
        dataListProject.addAll(projectListInfos);
        if (mAdapterProject == null) {
            mAdapterProject = new BaseListAdapter<>(mContext, dataListProject);
            mRvProject.setAdapter(mAdapterProject);
            mRvProject.setLayoutManager(new LinearLayoutManager(mContext));
            mRvProject.addItemDecoration(new DividerItemDecoration(mContext,
                    1, false, true));
            mAdapterProject.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opening a project requires login; the prompt mirrors the sign-in prompt in
                    // onClick.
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
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The id is read by adapter position from dataListProject, not from the view
                    // tag, and goes under "STARTUP_LIST_TYPE".
                    bundle.putString("STARTUP_LIST_TYPE", dataListProject.get(position).getProject_id());
                    openActivity(StartupProjectDetailActivity.class, bundle);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            mAdapterProject.notifyDataSetChanged();
        }
    }

    private void bindRvJob(List<JobInfo> jobInfos) {
        if (dataListJob == null)
            dataListJob = new ArrayList<>();
        dataListJob.clear();
        dataListJob.addAll(jobInfos);
        if (mAdapterJob == null) {
            mAdapterJob = new BaseListAdapter<>(mContext, dataListJob);
            mRvJob.setAdapter(mAdapterJob);
            // Uses the project's own CustomLinearLayoutManager for jobs, unlike the other lists.
            mRvJob.setLayoutManager(new CustomLinearLayoutManager(mContext));
            mRvJob.addItemDecoration(new DividerItemDecoration(mContext,
                    1, false, true));
            mAdapterJob.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The job is read from the view tag, and only its id is passed under "value".
                    JobInfo info = (JobInfo) view.getTag();
                    if (info != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("value", info.getJob_id());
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

    /**
     * 停止切换banner
     */
    private void stopSwitchBanner() {
        // Cancels only the banner advance; a pending ticker start stays queued.
        mHandler.removeMessages(PAGE_NEXT);
    }

    /**
     * 开始切换banner
     */
    private void startSwitchBanner() {
        if (!isVisible) return;
        // Removing before sending keeps at most one advance pending, so calls from the handler,
        // resume and scroll callbacks do not speed up the loop.
        if (bannerList == null || bannerList.size() <= 1) return;//只有一个或没有banner时不自动切换
        stopSwitchBanner();
        mHandler.sendEmptyMessageDelayed(PAGE_NEXT, SPLASH_DELAY_MILLIS);
    }

    /**
     * 初始化圆点指示器
     */
    private void initCirclePoint() {
        if (bannerList == null) return;
        // Old dots are removed before the size check, so a shrink to one banner leaves no dots.
        if (layoutCircleGroups.getChildCount() > 0) {
            layoutCircleGroups.removeAllViews();
        }
        if (bannerList.size() <= 1) {
            return;
        }
        for (int i = 0; i < bannerList.size(); i++) {
            View dots = new View(mContext);
            dots.setBackgroundResource(R.drawable.selector_banner_dots);
            // Each dot is 7dp square with a 7dp gap before every dot but the first; the selector
            // drawable shows the enabled one as current.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 7), DensityUtil.dp2px(mContext, 7));
            if (i != 0) params.leftMargin = DensityUtil.dp2px(mContext, 7);
            dots.setLayoutParams(params);
            if (i == 0) {
                dots.setEnabled(true);
                // The first dot starts enabled to match page 0, and previewPosition records it.
                previewPosition = i;
            } else dots.setEnabled(false);
            layoutCircleGroups.addView(dots);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The raw pager position is reduced modulo the banner count. For example, with 3 banners
        // position 5 enables dot 2 and disables the one stored in previewPosition.
        if (bannerList.size() > 1) {
            position = position % bannerList.size();
            layoutCircleGroups.getChildAt(position).setEnabled(true);
            layoutCircleGroups.getChildAt(previewPosition).setEnabled(false);
            previewPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag cancels the pending advance. Idle and settling both reschedule it, so the next
        // automatic move comes a full 4000 ms after the user lets go.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {//SCROLL_STATE_DRAGGING=1;拖拽
            stopSwitchBanner();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {//SCROLL_STATE_IDLE=0;空闲
            startSwitchBanner();
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {//SCROLL_STATE_SETTLING=2;滑动中
            startSwitchBanner();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the banner loop and the ticker, and drops any delayed ticker start.
        stopSwitchBanner();
        mHandler.removeMessages(VIEW_FILLPER);
        tvNewsTipView.stopFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the loop and, when tips exist, the ticker, then recomputes the layout in case
        // login or the school changed.
        startSwitchBanner();
        if (tvNewsTipView.getChildCount() > 0)
            tvNewsTipView.startFlipping();
        if (sharedFileUtils.isLogin()) {
            layoutSelectSchool.setVisibility(View.GONE);
            tvSchool.setText(sharedFileUtils.getString("school_name"));
            // When logged in, the stored is_partner value "1" selects the partner layout, and any
            // other value the platform layout.
            if (sharedFileUtils.getString("is_partner").equals("1")) {
                showSchoolHomePage();
            } else {
                showPlatformHomePage();
            }
        } else {
            layoutSelectSchool.setVisibility(View.VISIBLE);
            // When logged out, the picked school decides the layout; with no pick the platform
            // layout shows with the select-school hint.
            if (schoolInfo != null) {
                if (schoolInfo.getIs_partner().equals("1")) {//合作伙伴
                    showSchoolHomePage();
                } else {//非合作伙伴
                    showPlatformHomePage();
                }
                tvSchool.setText(schoolInfo.getSchool_name());
            } else {
                showPlatformHomePage();
                tvSchool.setText(mContext.getResources().getString(R.string.tip_select_school));
            }
        }
    }

    /**
     * 学校为非合作伙伴或未登录时显示的界面
     */
    private void showPlatformHomePage() {
        // Platform layout: counters shown; maker items, news and notices, sign row and their
        // shadows hidden.
        layoutMakerItem.setVisibility(View.GONE);
        layoutPlatformData.setVisibility(View.VISIBLE);
        layoutPlatformNewsNotices.setVisibility(View.GONE);
        viewShadowNewsNotice.setVisibility(View.GONE);
        layoutSign.setVisibility(View.GONE);
        viewShadowSign.setVisibility(View.GONE);
    }

    /**
     * 学校为合作伙伴时显示的界面
     */
    private void showSchoolHomePage() {
        // Partner layout: the reverse of showPlatformHomePage, with the same six views toggled.
        layoutPlatformData.setVisibility(View.GONE);
        layoutMakerItem.setVisibility(View.VISIBLE);
        layoutPlatformNewsNotices.setVisibility(View.VISIBLE);
        viewShadowNewsNotice.setVisibility(View.VISIBLE);
        layoutSign.setVisibility(View.VISIBLE);
        viewShadowSign.setVisibility(View.VISIBLE);
    }

    /**
     * 选择学校回调
     *
     * @param info
     */
    public void onResultSchool(SchoolInfo info) {
        // Stores the pick and reloads at once. The layout switch itself happens in onResume, and
        // the toast only warns about a non-partner school with a non-empty id.
        tvSchool.setText(TextUtils.isEmpty(info.getSchool_name()) ? "" : info.getSchool_name());
        schoolInfo = info;
        loadingRefresh();
        if (!TextUtils.isEmpty(schoolInfo.getSchool_id())) {
            if (!schoolInfo.getIs_partner().equals("1")) {//非合作伙伴
                showToast("该院校暂未与平台合作");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every queued advance and ticker start is removed, since their handlers touch views this
        // fragment no longer owns.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置学校并刷新首页
     */
    @Override
    public void doRefresh() {
        // Clearing the pick makes a logged-out reload use an empty school id; a logged-in reload
        // still uses the stored id.
        schoolInfo = null;
        if (mScrollView != null) mScrollView.scrollTo(0, 0);
        loadingRefresh();
    }
}

/*
 * Shows a pull-to-refresh list of startup projects under a header holding a horizontal competition
 * strip and sort buttons. A refresh asks the presenter for competitions. getCompetition builds the
 * header once and then requests project page 1 with the current sortType. startupProject replaces
 * or appends rows and advances pageNo, which the load-more listener then requests. A long press
 * opens an ArcMenuFragment over the activity content, and while it is open isIntercept routes
 * touches to it. Vote, like and share requests act on curClickInfo, so the presenter callbacks
 * likeSuccess and getShareData apply to the last tapped or long-pressed project.
 */
package com.garmefen.maker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.CompetitionDetailActivity;
import com.garmefen.maker.activity.CompetitionListActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.StartupProjectDetailActivity;
import com.garmefen.maker.adapter.SimpleRecycleViewAdapter;
import com.garmefen.maker.adapter.StartupPageAdapter;
import com.garmefen.maker.adapter.ViewHolder;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.holder.StartupViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.presenter.StartupPagePresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.MyAnimationUtils;
import com.garmefen.maker.utils.ShareDialog;
import com.garmefen.maker.view.BetterGesturesRecyclerView;
import com.garmefen.maker.view.IStartupPageView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创业页面
 */
public class StartupPageFrament extends BaseFragment<IStartupPageView, StartupPagePresenter> implements OnRecyclerClickListener, IStartupPageView, View.OnClickListener, OnRefreshFragment {

    /**
     * Its adapter positions put two views ahead of the data rows: the library's refresh header and
     * the competition header, so data index i sits at position i + 2.
     */
    @ViewInject(R.id.item_frament_startup_recommend_xrv)
    private XRecyclerView mRecyclerView;
    //head
    private TextView tv_project_def;
    /**
     * Header views stay null until getCompetition inflates the header, so code that can run
     * earlier checks them for null.
     */
    private LinearLayout llNum;
    private ImageView ivTime, ivNum;
    private LinearLayout llTime;
    private LinearLayout headerRootView;
    private RelativeLayout layoutCompetition;
    private FrameLayout layoutEmpty;

    private LinearLayout llItemLayoutCompetition;
    private View line1;
    private BetterGesturesRecyclerView rv_startup_head;

    private StartupPageAdapter adapter;
    private List<ProjectListInfo> dataList;
    /**
     * Next page to request on load-more; a non-empty page 1 result sets it to 2, and each further
     * non-empty page adds one.
     */
    private int pageNo = 1;
    /**
     * One of "", "time_down", "time_up", "vote_down" or "vote_up"; getSortType toggles it and an
     * empty value means the default order.
     */
    private String sortType = ""; //排序标志
    //头
    private SimpleRecycleViewAdapter<CompetitionListInfo> mHeadAdapter;
    private ArcMenuFragment mArcMenuFragment;
    private ShareDialog dialogShare;
    private ProjectListInfo curClickInfo;

    /**
     * True while the arc menu is open; the list's touch listener then forwards events to the menu
     * and consumes them so the list does not scroll.
     */
    private boolean isIntercept;
    //是否第一次加载页面
    private boolean isLoad = false;

    public static StartupPageFrament newInstance() {
        return new StartupPageFrament();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_startup_page, container, false);
        ViewUtils.inject(this, view);
        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    protected StartupPagePresenter initPresenter() {
        return new StartupPagePresenter();
    }

    @Override
    protected void loadData() {
        // isVisible and isPrepared come from BaseFragment; isPrepared is set in onCreateView, so
        // loading waits until the view exists and the fragment is shown.
        if (!isVisible || !isPrepared)
            return;
        isLoad = true;
        doRefresh();

    }

    @Override
    protected void onFragmentInVisible() {
        // Hiding the fragment also closes an open long-press menu so it does not stay over another
        // page.
        if (mArcMenuFragment != null)
            mArcMenuFragment.dismiss();
    }

    @Override
    protected void onFragmentVisible() {

    }

    /**
     * Runs once per view: a non-null dataList means the adapter and listeners are already attached, so
     * repeated refreshes skip setup.
     */
    private void initView() {
        // Because onDestroyView sets dataList back to null, a recreated view runs this setup again
        // against its new XRecyclerView.
        if (dataList != null)
            return;
        dataList = new ArrayList<>();
        adapter = new StartupPageAdapter(mContext, dataList);
        mRecyclerView.setAdapter(adapter);
        adapter.setRecyclerViewClickListenter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.getDefaultFootView().setNoMoreHint("暂无更多数据");
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both vertical margins are 15dp converted to pixels with the screen density, for example
        // 45px at density 3.0.
        llp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics()));//4个参数按顺序分别是左上右下
        mRecyclerView.getDefaultFootView().getChildAt(1).setLayoutParams(llp);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts the whole chain from the competition request, so the header
                // strip and project page 1 are both reloaded.
                presenter.getCompetitionList(isLoad, "1");
            }

            @Override
            public void onLoadMore() {
                // pageNo already points past the last loaded page, because startupProject
                // increments it after each non-empty result.
                presenter.getStartupProjectList(pageNo, sortType);
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mArcMenuFragment is non-null here, because only onItemLongClick sets isIntercept
                // to true, and it creates the menu first.
                if (isIntercept)
                    mArcMenuFragment.handleTouchEvent(event);
                return isIntercept;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before the login check, so likeSuccess later updates the row the user tapped.
        curClickInfo = dataList.get(position);
        if (!sharedFileUtils.isLogin()) {
            // A logged-out user gets a prompt and nothing else; neither opening the detail nor
            // liking happens.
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
                    }

            );
            return;
        }
        switch (view.getId()) {
            case R.id.ll_parent:
                Bundle bundle = new Bundle();
                // The project id is passed under the key "STARTUP_LIST_TYPE", which the detail
                // activity reads.
                bundle.putString("STARTUP_LIST_TYPE", dataList.get(position).getProject_id());
                openActivity(StartupProjectDetailActivity.class, bundle);
                break;
            case R.id.ll_like:
                // Only the request is sent here; the count and icon change in likeSuccess when the
                // presenter reports success.
                presenter.like(dataList.get(position).getProject_id());
                break;
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {
        isIntercept = true;
        curClickInfo = dataList.get(position);
        if (mArcMenuFragment == null) {
            mArcMenuFragment = ArcMenuFragment.newInstance();
        }
        // The context is cast to AppCompatActivity, so this fragment must be hosted by one.
        FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
        // The menu is added to android.R.id.content so it draws above the whole activity and not
        // inside the list.
        fm.beginTransaction().add(android.R.id.content, mArcMenuFragment, ArcMenuFragment.class.getSimpleName()).commit();
        // Running the transaction at once attaches the menu before show is called on it.
        fm.executePendingTransactions();
        // The item's getPoint supplies the coordinates the menu opens at.
        float[] point = dataList.get(position).getPoint();
        // Voting is offered in the menu only when the project's vote_setting is "1".
        mArcMenuFragment.show((int) point[0], (int) point[1], curClickInfo.getVote_setting().equals("1"));
        mArcMenuFragment.setExitTask(new Runnable() {
            @Override
            public void run() {
                // On exit the menu fragment is removed by tag and touch interception ends, which
                // gives scrolling back to the list.
                removeArcMenuFromContent();
                isIntercept = false;
            }
        });
        mArcMenuFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imgVote:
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
                                    }

                            );
                            return;
                        }
                        presenter.voteCommonProject(curClickInfo.getProject_id());
                        break;
                    case R.id.imgShare:

                        // The reply comes back through getShareData, which opens the share dialog
                        // for this project.
                        presenter.getCommonShareInfo(curClickInfo.getProject_id());
                        break;
                }

            }
        });
    }

    /**
     * Lets the host check whether touches should be routed to the open menu.
     */
    public boolean getIsIntercept() {
        return isIntercept;
    }

    /**
     * Entry point for the host to forward touch events that the list itself does not receive.
     */
    public void handleTouchEvent(MotionEvent event) {
        if (isIntercept)
            mArcMenuFragment.handleTouchEvent(event);
    }

    private void removeArcMenuFromContent() {
        FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
        // Looked up by the same simple-name tag used when the menu was added.
        Fragment fragment = fm.findFragmentByTag(ArcMenuFragment.class.getSimpleName());
        fm.beginTransaction().remove(fragment).commit();
    }

    @Override
    public void startupProject(int pageNo, List<ProjectListInfo> list) {
        // An empty list either marks the end of paging or, on page 1, shows the empty state.
        if (!list.isEmpty()) {
            removeErrorPage();
            if (pageNo == 1) {
                // Sets the counter to 1 before the increment below, so after a fresh page 1 the
                // next load-more asks for page 2.
                this.pageNo = pageNo;
                this.dataList.clear();
                this.dataList.addAll(list);
                // Load-more is turned back on because a previous setNoMore may have stopped it.
                mRecyclerView.setLoadingMoreEnabled(true);
                adapter.notifyDataSetChanged();
            } else {
                int len = dataList.size();
                dataList.addAll(list);
                // Insertion starts at the old size plus the two header positions; for example with
                // 10 rows loaded, 10 new rows are reported at positions 12 to 21.
                adapter.notifyItemRangeInserted(len + 2, list.size());
            }
            this.pageNo++;
        } else {
            if (pageNo == 1) {
                dataList.clear();
                adapter.notifyDataSetChanged();
                if (layoutEmpty != null) {
                    // layoutEmpty is inside the header, so the empty state shows only once the
                    // header exists; its retry runs loadingRefresh.
                    showErrorPage(layoutEmpty, R.string.tip_no_msg, R.mipmap.ic_nodata, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeErrorPage();
                            loadingRefresh();
                        }
                    });
                }
            } else {

                // A later empty page marks the end of paging, so the footer shows its no-more
                // hint.
                mRecyclerView.setNoMore(true);
            }

        }
        // The first project's vote_setting drives the header: "0" hides the time and vote sort
        // buttons and the default label, and resets sortType to "".
        if (dataList != null && !dataList.isEmpty()) {
            if (llTime != null)
                llTime.setVisibility(dataList.get(0).getVote_setting().equals("0") ? View.GONE : View.VISIBLE);
            if (llNum != null)
                llNum.setVisibility(dataList.get(0).getVote_setting().equals("0") ? View.GONE : View.VISIBLE);
            if (tv_project_def != null)
                tv_project_def.setVisibility(!dataList.get(0).getVote_setting().equals("0") ? View.VISIBLE : View.GONE);
            sortType = dataList.get(0).getVote_setting().equals("0") ? "" : sortType;
        }
    }

    @Override
    public void getCompetition(List<CompetitionListInfo> list) {
        // The header is built and added once per view; later calls only refresh the horizontal list. Its
        // adapter keeps the list passed on the first call, so later lists are not bound unless
        // they are the same object.
        if (headerRootView == null) {
            // Inflated without a parent; addHeaderView below attaches it to the list.
            headerRootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_startup_competition_root_new, null, false);
            llItemLayoutCompetition = (LinearLayout) headerRootView.findViewById(R.id.itemLayoutCompetition);
            rv_startup_head = (BetterGesturesRecyclerView) headerRootView.
                    findViewById(R.id.rv_startup_head);
            layoutCompetition = (RelativeLayout) headerRootView.findViewById(R.id.layoutCompetition);
            line1 = headerRootView.findViewById(R.id.line1);
            ivTime = (ImageView) headerRootView.findViewById(R.id.iv_project_time_iscr);
            ivNum = (ImageView) headerRootView.findViewById(R.id.iv_project_nmu_iscr);
            llTime = (LinearLayout) headerRootView.findViewById(R.id.ll_project_time_iscr);
            llNum = (LinearLayout) headerRootView.findViewById(R.id.ll_project_num_iscr);
            tv_project_def = (TextView) headerRootView.findViewById(R.id.tv_project_def);
            layoutEmpty = (FrameLayout) headerRootView.findViewById(R.id.layoutEmpty);
            // The first list received becomes the header adapter's data for the life of the view.
            initHeadRecyclerView(list);
            llTime.setOnClickListener(this);
            llNum.setOnClickListener(this);
            layoutCompetition.setOnClickListener(this);
            tv_project_def.setOnClickListener(this);
            // Because this is the second view ahead of the data, data rows start at position 2.
            mRecyclerView.addHeaderView(headerRootView);
            // The default order starts selected, matching the empty sortType.
            tv_project_def.setSelected(true);

        }
        // Refreshes the strip; runs on every call, including the first, after the adapter is set.
        rv_startup_head.getAdapter().notifyDataSetChanged();
        // Every competition result is followed by a page 1 project request, which resets paging
        // through startupProject.
        presenter.getStartupProjectList(1, sortType);
    }

    /**
     * 头部数据
     *
     * @param projectInfos
     */
    private void initHeadRecyclerView(final List<CompetitionListInfo> projectInfos) {
        //创建adapter
        mHeadAdapter = new SimpleRecycleViewAdapter<CompetitionListInfo>(getContext(), projectInfos, R.layout.item_startup_competition) {

            @Override
            protected void convert(ViewHolder holder, CompetitionListInfo competitionListInfo, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.riv_isc);
                holder.setText(R.id.tv_title_isc, competitionListInfo.getCc_title());
                // The label text is followed by the competition's apply count.
                holder.setText(R.id.tv_num_isc, "已有项目：" + competitionListInfo.getApply_num());
                ImageUtils.loadImage(mContext, competitionListInfo.getCc_cover(), imageView);
            }

            @Override
            public void setItemOnClick(View view, int pos) {
                // Reads from the list captured on the first header build, by the clicked position.
                CompetitionListInfo competitionListInfo = projectInfos.get(pos);
                Bundle bundle = new Bundle();
                // The competition id goes under the key "value" for the detail activity.
                bundle.putString("value", competitionListInfo.getCc_id());
                openActivity(CompetitionDetailActivity.class, bundle);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        //设置recycleview属性
        rv_startup_head.setLayoutManager(linearLayoutManager);
        // This runs once per view, so the decoration is added only once and spacing does not
        // stack; the 15dp value is converted by DensityUtil.
        rv_startup_head.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dp2px(getContext(), 15), 0));

        rv_startup_head.setAdapter(mHeadAdapter);
    }

    @Override
    public void getShareData(ShareInfo shareInfo) {
        // The dialog and its listener are made once and reused; the listener reads curClickInfo
        // when a share completes, not when the dialog was built.
        if (dialogShare == null) {
            dialogShare = new ShareDialog(mContext, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    showToast(getString(R.string.tip_share_success));
                    String shareNameType = "";
                    // The platform is mapped to a code from "0" to "4" for QQ, QZone, WeChat,
                    // WeChat Moments and Sina Weibo; any other platform sends "".
                    if (platform.getName().equals(QQ.NAME))
                        shareNameType = "0";
                    else if (platform.getName().equals(QZone.NAME))
                        shareNameType = "1";
                    else if (platform.getName().equals(Wechat.NAME))
                        shareNameType = "2";
                    else if (platform.getName().equals(WechatMoments.NAME))
                        shareNameType = "3";
                    else if (platform.getName().equals(SinaWeibo.NAME))
                        shareNameType = "4";
                    presenter.commitCommonShareResult(curClickInfo.getProject_id(), shareNameType);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Missing WeChat or QQ clients get their own messages; QZone's exception class
                    // lives in another package and is matched separately.
                    if (throwable instanceof WechatClientNotExistException) {
                        showToast(getString(R.string.error_no_wechat_found));
                    } else if (throwable instanceof QQClientNotExistException) {
                        showToast(getString(R.string.error_no_qq_found));
                    } else if (throwable instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
                        showToast(getString(R.string.error_no_qq_found));
                    } else {
                        showToast(getString(R.string.tip_share_error));
                    }
                    throwable.printStackTrace();
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        }
        dialogShare.showShareDialog(shareInfo);
    }

    @Override
    public void likeSuccess() {
        // The like count is stored as a string; for example "12" becomes "13", and a non-numeric
        // value makes parseInt throw NumberFormatException.
        curClickInfo.setFabulous("" + (Integer.parseInt(curClickInfo.getFabulous()) + 1));
        curClickInfo.setFabulous_status(1);
        // The +2 maps the data index past the two header positions; a null holder means the row is
        // off screen and will show the updated entity when it is next bound.
        StartupViewHolder viewHolder = (StartupViewHolder) mRecyclerView.findViewHolderForAdapterPosition(dataList.indexOf(curClickInfo) + 2);
        if (viewHolder != null) {
            viewHolder.iv_startup_like.setImageResource(R.mipmap.icon_like_selected);
            viewHolder.tv_startup_like.setText(curClickInfo.getFabulous());
            viewHolder.tv_startup_like.setSelected(true);
            MyAnimationUtils.startExpandThenReduceAnimation(viewHolder.iv_startup_like);
        }

    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Ends the pull-to-refresh animation together with the loading dialog and the loading
        // image.
        mRecyclerView.refreshComplete();
        dismissLoadingImage();
        // After the first load finishes, later refreshes pass false as the first-load flag to
        // getCompetitionList.
        isLoad = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        // Clearing these makes initView and getCompetition rebuild the adapter and header for the
        // next view.
        dataList = null;
        headerRootView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCompetition:
                openActivity(CompetitionListActivity.class, null);
                break;
            case R.id.ll_project_time_iscr:
                //在当前view中加载
                showLoadingImage(mRecyclerView, 0, R.color.transparentColor);
                // Sort taps reload from page 1; getSortType first updates sortType and the icons.
                presenter.getStartupProjectList(1, getSortType(R.id.ll_project_time_iscr));
                break;
            case R.id.ll_project_num_iscr:
                showLoadingImage(mRecyclerView, 0, R.color.transparentColor);
                presenter.getStartupProjectList(1, getSortType(R.id.ll_project_num_iscr));
                break;
            case R.id.tv_project_def:
                // Tapping the already active default order does nothing, so no reload is made.
                if (tv_project_def.isSelected())
                    return;
                showLoadingImage(mRecyclerView, 0, R.color.transparentColor);
                presenter.getStartupProjectList(1, getSortType(R.id.tv_project_def));
                break;

        }
    }

    //排序类型
    private String getSortType(int viewId) {
        if (viewId == R.id.ll_project_time_iscr) {
            tv_project_def.setSelected(false);
            ivNum.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_project_normal));

            // Switching from the vote sort or the default order starts at "time_down"; pressing
            // again toggles between "time_down" and "time_up".
            if (TextUtils.isEmpty(sortType)) {
                sortType = "time_down";
                ivTime.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_project_down));
            } else
                sortType = "time_down".equals(sortType) ? "time_up" : "time_down";
            // The icon shows the resulting direction: up for "time_up", down otherwise.
            ivTime.setImageDrawable(getContext().getResources().getDrawable("time_up".equals(sortType) ? R.mipmap.icon_project_up : R.mipmap.icon_project_down));

        }
        if (viewId == R.id.ll_project_num_iscr) {
            tv_project_def.setSelected(false);
            // Only one sort button shows a direction; the other is reset to the normal icon.
            ivTime.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_project_normal));
            if (TextUtils.isEmpty(sortType)) {
                sortType = "vote_down";
                ivNum.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_project_down));
            } else
                sortType = "vote_down".equals(sortType) ? "vote_up" : "vote_down";
            ivNum.setImageDrawable(getContext().getResources().getDrawable("vote_up".equals(sortType) ? R.mipmap.icon_project_up : R.mipmap.icon_project_down));
        }
        if (viewId == R.id.tv_project_def) {
            ivNum.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_project_normal));
            ivTime.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_project_normal));
            // The default order is the empty sort type, with both direction icons reset.
            sortType = "";
            tv_project_def.setSelected(true);

        }
        return sortType;
    }

    @Override
    public void doRefresh() {
        initView();
        // The page counter is reset before the chain starts, although a non-empty page 1 result
        // also sets it.
        pageNo = 1;
        presenter.getCompetitionList(isLoad, "1");
    }

    /**
     * Retry path for the empty state: shows the loading dialog and restarts from the competition
     * request without running initView.
     */
    public void loadingRefresh(){
        showLoadingDialog();
        presenter.getCompetitionList(isLoad,"1");
    }

}

/*
 * Lists the user's saved jobs, companies, projects or videos, one kind per tab, with
 * pull-to-refresh, paging and a multi-select delete mode. The current tab is kept as a type key in
 * currentTab and the page in pageNo, and both are exposed through getCurrentType and getPageNo.
 * Results come back through the ICollectionView callbacks, which replace the list, append a page,
 * stop paging or show an empty page. In edit mode, taps toggle selection instead of opening
 * details. The selected collect ids are joined and sent to the presenter for deletion, and
 * deleteSuccess removes the matching rows.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.ProjectInfo;
import com.garmefen.maker.entity.SelectInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.CollectionPresenter;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ICollectionView;

import java.util.List;

/**
 * @Description:个人中心--->我的收藏
 */
public class MyCollectionActivity extends BaseActivity<ICollectionView, CollectionPresenter> implements ICollectionView {
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    /**
     * Holds the rows of the current tab. Every item is cast to SelectInfo for selection and
     * deletion, so each list handed to it must contain only SelectInfo items.
     */
    private BaseListAdapter adapter;

    /**
     * True while the delete bar is shown; taps then change selection instead of opening a detail
     * page.
     */
    private boolean isEditMode;//是否可编辑状态

    /**
     * Reset to 1 by doRefresh and raised by one before each load-more.
     */
    private int pageNo = 1;
    /**
     * Starts as "job", so the first load, before any tab is selected, fetches jobs.
     */
    private String currentTab = "job";

    @ViewInject(R.id.rlDelete)
    private RelativeLayout rlDelete;
    @ViewInject(R.id.checkBoxAll)
    private ImageView checkBoxAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ViewUtils.inject(this);

        initView();

        initRecyclerView();
    }

    private void initView() {
        initTitle("我的收藏");

        // The toolbar text button toggles edit mode. Entering is refused on an empty list; leaving
        // hides the delete bar and restores the "编辑" label.
        initMenuClick(R.id.NO_ICON, "", null, 0, "编辑", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditMode) {
                    rlDelete.setVisibility(View.GONE);
                    isEditMode = false;
                    adapter.isEditMode(false);
                    updateToolbarMenu(0, 0, "编辑");
                } else {
                    if (adapter.getDataList().isEmpty()) return;

                    rlDelete.setVisibility(View.VISIBLE);
                    isEditMode = true;
                    adapter.isEditMode(true);
                    updateToolbarMenu(0, 0, "完成");
                }
            }
        });

        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each tab's tag is its own title string, which onTabSelected maps to a type key.
        String[] strings = getResources().getStringArray(R.array.mycollection_title_tab);
        for (int i = 0; i < strings.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setTag(strings[i]).setText(strings[i]), i);
        }

        // The listener is registered after the tabs are added, so selecting the first tab inside
        // addTab does not start a refresh before initRecyclerView has created the adapter.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = (String) tab.getTag();
                // A title matching none of the four literals leaves currentTab unchanged, so the
                // previous type is reloaded.
                if (tag.equals("职位")) {
                    currentTab = "job";
                } else if (tag.equals("公司")) {
                    currentTab = "company";
                } else if (tag.equals("项目")) {
                    currentTab = "project";
                } else if (tag.equals("视频")) {
                    currentTab = "video";
                }

                //返回顶部
                mRecyclerView.smoothScrollToPosition(0);
                mRecyclerView.setLoadingMoreEnabled(true);
                //加载条
                showLoadingImage(mRecyclerView, R.mipmap.dialog_bar, R.color.colorWindowBackground);
                //数据刷新
                doRefresh();
                //重置编辑状态
                if (isEditMode) {
                    // Selections belong to the old list, so edit mode and the select-all box are
                    // cleared when the tab changes.
                    resetEditMode();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //返回顶部
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Unlike leaving edit mode from the toolbar button, this also clears the select-all indicator.
     */
    private void resetEditMode() {
        isEditMode = false;
        adapter.setEditMode(false);
        rlDelete.setVisibility(View.GONE);
        updateToolbarMenu(0, 0, "编辑");
        checkBoxAll.setSelected(false);
    }

    private void initRecyclerView() {
        // Created with no data; rows arrive later through updateData and appendList.
        adapter = new BaseListAdapter(getBaseContext(), null);
        mRecyclerView.setAdapter(adapter);// 设置Adapter

        mRecyclerView.setPullRefreshEnabled(true);// 设置下拉刷新
        mRecyclerView.setLoadingMoreEnabled(true);// 设置上拉加载
        mRecyclerView.setRefreshProgressStyle(0);// 设置下拉刷新Style
        mRecyclerView.setLoadingMoreProgressStyle(0);// 设置上拉加载Style
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);// 设置下拉刷新箭头

        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getBaseContext()));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1, false, false));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh turns load-more back on in case setNoMoreData had turned it
                // off.
                mRecyclerView.setLoadingMoreEnabled(true);
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so getPageNo already returns the next
                // page; for example, page 1 becomes 2.
                pageNo++;
                presenter.getMatchInfomation(currentTab, false);
            }
        });

        //处理用户点击事件
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // In edit mode a tap only toggles that row's selection and then re-syncs the
                // select-all box.
                if (isEditMode) {
                    adapter.doSelect(position, true);
                    checkIsDoAllSelect();
                } else {
                    // The item view's tag holds an object whose type follows the current tab, so
                    // each cast below matches currentTab.
                    if (currentTab.equals("job")) {
                        JobInfo jobInfo = (JobInfo) itemView.getTag();
                        if (jobInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", jobInfo.getJob_id());
                            openActivity(JobDetailActivity.class, bundle, false);
                        }
                    } else if (currentTab.equals("company")) {
                        CompanyInfo companyInfo = (CompanyInfo) itemView.getTag();
                        if (companyInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", companyInfo.getCompany_id());
                            openActivity(CompanyDetailActivity.class, bundle, false);
                        }
                    } else if (currentTab.equals("project")) {
                        ProjectInfo projectInfo = (ProjectInfo) itemView.getTag();
                        if (projectInfo != null) {
                            // A project opens only if it is not deleted and is either approved
                            // (is_audit 1) or the user's own (is_myself 1); every other case ends
                            // in a toast.
                            if (projectInfo.getIs_delete() == 0) {
                                if (projectInfo.getIs_audit() == 1) {
                                    //审核通过的项目，允许查看详情页
                                    toProjectDetail(projectInfo.getProject_id());
                                } else if (projectInfo.getIs_myself() == 1) {
                                    //自己未审核通过的项目，允许查看详情页
                                    toProjectDetail(projectInfo.getProject_id());
                                } else {
                                    showToast("该项目暂时无法查看详情");
                                }
                            } else {
                                showToast("该项目不存在");
                            }
                        }
                    } else if (currentTab.equals("video")) {
                        VideoCourseInfo courseInfo = (VideoCourseInfo) itemView.getTag();
                        if (courseInfo != null) {
                            Bundle bundle = new Bundle();
                            // The video id goes in as a Serializable under the same "value" key
                            // that the job and company screens use.
                            bundle.putSerializable("value", courseInfo.getVce_id());
                            openActivity(VideoDetailActivity.class, bundle, false);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // 开始加载
        showLoadingDialog();
        // The first load uses the default "job" type and page 1.
        doRefresh();
    }

    /**
     * Every full reload starts from page 1 and passes true, while load-more passes false.
     */
    private void doRefresh() {
        pageNo = 1;
        presenter.getMatchInfomation(currentTab, true);
    }

    /**
     * Function: 打开项目详情界面
     */
    private void toProjectDetail(String project_id) {
        Bundle bundle = new Bundle();
        bundle.putString("STARTUP_LIST_TYPE", project_id);
        openActivity(StartupProjectDetailActivity.class, bundle, false);
    }

    /**
     * 检测是否已经全选
     */
    private boolean checkIsDoAllSelect() {
        // Starts true and stops at the first unselected row, so an empty list counts as all
        // selected.
        boolean isAllSelect = true;
        for (Object data : adapter.getDataList()) {
            if (!((SelectInfo) data).isSelect()) {
                isAllSelect = false;
                break;
            }
        }
        if (isAllSelect) {
            checkBoxAll.setSelected(true);
        } else {
            checkBoxAll.setSelected(false);
        }

        return isAllSelect;
    }

    @OnClick(R.id.btnDelete)//删除收藏
    public void onDeleteClick(View view) {
        List data = adapter.getDataList();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            SelectInfo selectInfo = (SelectInfo) data.get(i);
            if (selectInfo.isSelect()) {
                // Each selected id is added with a leading comma. For example, ids 3 and 7 give
                // ",3,7", and substring(1) below strips the first comma to send "3,7".
                stringBuilder.append("," + selectInfo.getCollect_id());
            }
        }

        // An empty builder means no row was selected.
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            showToast("请选择你要删除的内容");
            return;
        }
        presenter.deleteInfomation(stringBuilder.toString().substring(1));
    }

    @OnClick(R.id.checkBoxAll)//全选
    public void onClick(View view) {
        // Works as a toggle: if every row is already selected, all are cleared, otherwise all are
        // selected. On an empty list the first branch runs.
        if (checkIsDoAllSelect()) {
            adapter.doSelectAll(false, true);
            checkBoxAll.setSelected(false);
        } else {
            adapter.doSelectAll(true, true);
            checkBoxAll.setSelected(true);
        }
    }

    @Override
    protected CollectionPresenter initPresenter() {
        return new CollectionPresenter();
    }

    @Override
    public String getPageNo() {
        return pageNo + "";
    }

    @Override
    public String getCurrentType() {
        return currentTab;
    }

    @Override
    public void onDataEmpty() {
        // Shows the no-data page over the list and removes the loading overlay.
        showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        dismissLoadingImage();
    }

    @Override
    public void appendList(List<?> list) {
        adapter.append(list, true);
    }

    @Override
    public void setNoMoreData() {
        // Stops further load-more calls until a refresh or a tab change turns it back on.
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void updateData(List<?> list) {
        // Replacing the list also removes any empty page shown earlier.
        removeErrorPage();
        adapter.update(list);
        dismissLoadingImage();
    }

    @Override
    public void deleteSuccess(String collectionIds) {
        // collectionIds uses the comma-joined form built by onDeleteClick. Each id removes the
        // rows whose collect_id equals it.
        String[] ids = collectionIds.split(",");
        List data = adapter.getDataList();
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < data.size(); j++) {
                SelectInfo selectInfo = (SelectInfo) data.get(j);
                if (selectInfo.getCollect_id().equals(ids[i])) {
                    adapter.remove(selectInfo, true);
                }
            }
        }

        // Once the last row is gone there is nothing left to select, so the empty page is shown
        // and edit mode is left.
        if (adapter.getDataList().isEmpty()) {
            onDataEmpty();
            resetEditMode();
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingImage(mRecyclerView, R.mipmap.dialog_bar, R.color.transparentColor);
    }

    @Override
    public void dismissLoadingDialog() {
        // Ends the pull-to-refresh indicator as well as the loading overlay.
        mRecyclerView.refreshComplete();
        dismissLoadingImage();
    }

    /**
     * 避免出现内存泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after the first destroy, so the check keeps a repeated call from
        // touching a null view.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}

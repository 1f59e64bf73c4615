/*
 * Lists the user's own projects page by page and lets them multi-select and delete them.
 * Pull-to-refresh resets pageNo to 1, and load-more reuses the current pageNo. Both ask the
 * presenter for that page and receive the results in bindData, which replaces the list on page 1,
 * appends otherwise and advances pageNo. The toolbar button toggles edit mode, where item clicks
 * flip a selection flag, the select-all box mirrors whether every item is selected, and delete
 * sends the selected project ids as one comma-joined string. deleteSuccess then removes the
 * returned ids from dataList, the list the adapter displays.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.entity.StartupProjectInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.MyProjectPresenter;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IMyProjectView;

import java.util.ArrayList;
import java.util.List;

public class MyProjectActivity extends BaseActivity<IMyProjectView, MyProjectPresenter> implements IMyProjectView {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    private BaseListAdapter<StartupProjectInfo> adapter;
    private List<StartupProjectInfo> dataList;
    /**
     * Next page to request. A value of 1 means the next result replaces the list, and each
     * non-empty page moves it on by one.
     */
    private int pageNo = 1;
    /**
     * While true, item clicks toggle selection instead of opening the detail screen, and the
     * delete bar is visible.
     */
    private boolean isEditMode;//编辑
    @ViewInject(R.id.checkBoxAll)
    private ImageView checkBoxAll;
    @ViewInject(R.id.rlDelete)
    private RelativeLayout rlDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myproject);
        ViewUtils.inject(this);
        initRecyclerView();
        initView();

    }

    @Override
    protected MyProjectPresenter initPresenter() {
        return new MyProjectPresenter();
    }

    private void initView() {
        initTitle("我的项目");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuClick(R.id.NO_ICON, "", null, 0, "编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    rlDelete.setVisibility(View.GONE);
                    isEditMode = false;
                    adapter.isEditMode(false);
                    updateToolbarMenu(0, 0, "编辑");
                } else {
                    // Edit mode is not entered on an empty list, since there is nothing to select
                    // or delete.
                    if (dataList.isEmpty()) {
                        return;
                    }
                    rlDelete.setVisibility(View.VISIBLE);
                    isEditMode = true;
                    adapter.isEditMode(true);
                    updateToolbarMenu(0, 0, "完成");
                }
            }
        });
    }

    private void initRecyclerView() {
        dataList = new ArrayList<>();
        // The adapter is built on this same list object, so later changes to dataList only need a
        // notify call to appear.
        adapter = new BaseListAdapter<>(this, dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, true, true));
        mRecyclerView.getDefaultFootView().setNoMoreHint("暂无更多数据");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 15 dp to pixels for the top and bottom margins of the footer's second child. At
        // a density of 2.0 this gives 30 px each.
        lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics()));
        mRecyclerView.getDefaultFootView().getChildAt(1).setLayoutParams(lp);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                presenter.getMyProjectList(pageNo + "");
            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (isEditMode) {//编辑状态
                    // Items whose is_audit equals "1" are refused here and keep their current
                    // selection flag.
                    if (dataList.get(position).getIs_audit().equals("1")) {
                        showToast("审核中项目不可进行编辑操作");
                        return;
                    }
                    dataList.get(position).setSelect(!dataList.get(position).isSelect());
                    // The adapter position is shifted one past the data index, for the refresh
                    // header row that XRecyclerView places ahead of the items.
                    adapter.notifyItemChanged(position + 1);
                    checkIsDoAllSelect();
                } else {
                    // Outside edit mode, the project is read from the clicked view's tag. Its
                    // project_id is passed to the detail screen, along with a flag marking that it
                    // was opened from this list.
                    StartupProjectInfo projectInfo = (StartupProjectInfo) v.getTag();
                    if (projectInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("STARTUP_LIST_TYPE", projectInfo.getProject_id());
                        bundle.putBoolean("MyProjectActivity",true);
                        openActivity(StartupProjectDetailActivity.class, bundle, false);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        // The first page is requested right after the list is set up. The loading dialog stays up
        // until dismissLoadingDialog.
        showLoadingDialog();
        doRefresh();
    }

    private void doRefresh() {
        pageNo = 1;
        presenter.getMyProjectList(pageNo + "");
    }

    /**
     * Returns true when no item is unselected, which includes an empty list, and sets the
     * select-all box to match.
     */
    private boolean checkIsDoAllSelect() {
        boolean isDoAllSelect = true;
        for (StartupProjectInfo bean : dataList) {
            if (!bean.isSelect()) {
                isDoAllSelect = false;
                break;
            }
        }
        if (isDoAllSelect) {
            checkBoxAll.setSelected(true);
        } else {
            checkBoxAll.setSelected(false);
        }
        return isDoAllSelect;
    }

    @OnClick(R.id.tvDeleteMsg)
    public void onDownJobOrDeleteClick(View view) {
        // Each selected id is prefixed with a comma, so ids 3 and 7 give ",3,7". An empty builder
        // means nothing was selected, and substring(1) drops the leading comma to send "3,7".
        StringBuilder deleteType = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            StartupProjectInfo projectInfo = dataList.get(i);
            if (projectInfo.isSelect()) {
                deleteType.append("," + projectInfo.getProject_id());
            }
        }
        if (TextUtils.isEmpty(deleteType.toString())) {
            showToast("请选择你要删除的项目");
            return;
        }
        presenter.deleteProject(deleteType.toString().substring(1));
    }

    @Override
    public void deleteSuccess(String codeType) {
        // Expects the same comma-joined ids, for example "3,7", and removes each item whose
        // project_id matches one of them.
        String[] deleteCode = codeType.split(",");
        for (int i = 0; i < deleteCode.length; i++) {
            for (int j = 0; j < dataList.size(); j++) {
                StartupProjectInfo startupProjectInfo = dataList.get(j);
                if (startupProjectInfo.getProject_id().equals(deleteCode[i])) {
                    adapter.remove(startupProjectInfo, true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Once the last project is gone, the list is reset as an empty first page, which shows the
        // no-data page, and edit mode is left.
        if (dataList.isEmpty()) {
            pageNo = 1;
            bindData(new ArrayList<StartupProjectInfo>());
            resetEditMode();
        }
    }

    private void resetEditMode() {
        isEditMode = false;
        adapter.setEditMode(isEditMode);
        rlDelete.setVisibility(View.GONE);
        // initMenuClick is called again with an empty label and a null listener, and then the
        // label is set back to the edit text.
        initMenuClick(R.id.NO_ICON, "", null, R.id.NO_ICON, "", null);
        updateToolbarMenu(0, 0, "编辑");
        checkBoxAll.setSelected(false);
    }

    @OnClick(R.id.tvSelectAll)
    public void onClick(View v) {
        boolean isDoAllSelect = checkIsDoAllSelect();
        // Select-all works as a toggle: when every item is already selected it clears them all,
        // otherwise it selects them all.
        if (isDoAllSelect) {//已经全部选择，再点便是取消
            adapter.doSelectAll(false, true);
            checkBoxAll.setSelected(false);
        } else {
            adapter.doSelectAll(true, true);
            checkBoxAll.setSelected(true);
        }

    }

    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Besides closing the dialog, this ends the pull-to-refresh spinner, so each presenter
        // response closes either kind of loading indicator.
        mRecyclerView.refreshComplete();
        dismissLoadingImage();
    }

    @Override
    public void bindData(List<StartupProjectInfo> bindData) {
        if (!bindData.isEmpty()) {
            if (pageNo == 1) {
                dataList.clear();
                dataList.addAll(bindData);
                adapter.notifyDataSetChanged();
                mRecyclerView.setLoadingMoreEnabled(true);
            } else {
                int lastSize = dataList.size();
                dataList.addAll(bindData);
                // The inserted range starts one past the old size, to skip the header row. With 10
                // items and 10 new ones, it inserts 10 rows starting at position 11.
                adapter.notifyItemRangeInserted(lastSize + 1, bindData.size());
            }
            pageNo++;
        } else {
            // An empty first page hides the toolbar menu and shows the no-data page. An empty
            // later page marks the list as having no more data.
            if (pageNo == 1) {
                actionMenuView.setVisibility(View.GONE);
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                mRecyclerView.setNoMore(true);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list's resources and drops the reference once the screen is destroyed.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView=null;
        }
    }
}

/*
 * Lists the user's job applications filtered by a status tab, with pull-to-refresh, paging and an
 * edit mode for deleting several entries at once. The presenter reads the page and status through
 * getPageNo and getCurrentType. It answers through updateData for a first page, appendList for
 * later pages, setNoMoreData, onDataEmpty and deleteSuccess. pageNo, currentTab, isEditMode and
 * the adapter are shared by the tab listener, the list listeners, the toolbar toggle and these
 * callbacks. onCreate must inject views before initView and initRecyclerView touch any annotated
 * field.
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
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.SelectInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.DeliveringResumesPresenter;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DeliveringResumesView;
import com.garmefen.maker.view.DividerItemDecoration;

import java.util.List;

//投递的职位
public class DeliveringResumesActivity extends BaseActivity<DeliveringResumesView, DeliveringResumesPresenter> implements DeliveringResumesView {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;//RecyclerView
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.rlDelete)
    private RelativeLayout rlDelete;
    @ViewInject(R.id.checkBoxAll)
    private ImageView checkBoxAll;

    /**
     * True while the delete bar is shown; item clicks then toggle selection instead of opening a
     * page.
     */
    private boolean isEditMode;

    /**
     * One-based page counter: doRefresh resets it to 1, onLoadMore increments it before each
     * append request, and getPageNo hands it to the presenter as text.
     */
    private int pageNo = 1;//页码
    /**
     * Status code sent with each list request; "999" belongs to the all tab and is also the
     * starting value.
     */
    private String currentTab = "999";
    /**
     * Created in initRecyclerView, so resetEditMode and every click handler rely on that method
     * having run.
     */
    private BaseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivering_resumes);
        ViewUtils.inject(this);
        initView();
        initRecyclerView();
    }

    @Override
    protected DeliveringResumesPresenter initPresenter() {
        return new DeliveringResumesPresenter();
    }

    private void initView() {
        initTitle("投递的职位");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each label is both the tab's text and its tag, and onTabSelected matches on the tag.
        String[] countries = getResources().getStringArray(R.array.deliveringresumes_title_tab);
        for (int i = 0; i < countries.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setTag(countries[i]).setText(countries[i]), i);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the label to a code; "面试通过" gives "5" while "不合适" gives "4", so codes do
                // not follow tab order, and an unmatched label keeps the previous currentTab.
                String tag = (String) tab.getTag();
                if (tag.equals("全部")) {
                    currentTab = "999";
                } else if (tag.equals("投递成功")) {
                    currentTab = "1";
                } else if (tag.equals("被查看")) {
                    currentTab = "2";
                } else if (tag.equals("邀请面试")) {
                    currentTab = "3";
                } else if (tag.equals("面试通过")) {
                    currentTab = "5";
                } else if (tag.equals("不合适")) {
                    currentTab = "4";
                }
                mRecyclerView.smoothScrollToPosition(0);
                // Load-more is switched back on because setNoMoreData may have turned it off for
                // the previous tab.
                mRecyclerView.setLoadingMoreEnabled(true);
                showLoadingImage(mRecyclerView, R.mipmap.dialog_bar, R.color.colorWindowBackground);
                doRefresh();
                // Selections belong to the old list, which the refresh replaces, so edit mode is
                // left.
                if (isEditMode) {
                    resetEditMode();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only scrolls to the top; it does not reload.
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

    }

    //退出编辑模式
    private void resetEditMode() {
        // With an empty list the toolbar menu is cleared entirely; otherwise its label goes back
        // to "编辑".
        isEditMode = false;
        adapter.setEditMode(false);
        rlDelete.setVisibility(View.GONE);
        if (adapter.getDataList().isEmpty()) {
            initMenuClick(R.id.NO_ICON, "", null, R.id.NO_ICON, "", null);
        } else {
            updateToolbarMenu(0, 0, "编辑");
        }
        checkBoxAll.setSelected(false);
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        // Starts with no data; the first updateData call fills it.
        adapter = new BaseListAdapter<>(getBaseContext(), null);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1, true, true));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh re-enables load-more and restarts from page 1.
                mRecyclerView.setLoadingMoreEnabled(true);
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // The footer can fire before the list is really at its end; in that case no page
                // is requested and refreshComplete stops the indicator.
                if (isSlideToBottom(mRecyclerView)) { //是否滑动到底部
                    pageNo++;
                    // false asks the presenter to append this page rather than replace the list.
                    presenter.getDeliveringResumesList(currentTab, false);
                } else {
                    mRecyclerView.refreshComplete();
                }
            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // In edit mode any tap on an item toggles its selection and re-syncs the
                // select-all box.
                if (isEditMode) {
                    adapter.doSelect(position, true);
                    checkIsDoAllSelect();
                } else {
                    // Each clickable view carries its JobInfo as a tag; a view without one is
                    // ignored, and the view id tells a tap on the whole row from a tap on the
                    // video button.
                    JobInfo jobInfo = (JobInfo) v.getTag();
                    if (jobInfo != null) {
                        switch (v.getId()) {


                            //职位点击
                            case R.id.itemLayout:
                                Bundle data = new Bundle();
                                data.putSerializable("jobInfo", jobInfo);
                                data.putString("value", jobInfo.getJob_id());
                                openActivity(JobDetailActivity.class, data, false);
                                break;

                            //在线面试视频点击
                            case R.id.tv_online_video:
                                // A repeat tap inside the isFastClick(1000) window is dropped so
                                // the web page is not opened twice.
                                if (isFastClick(1000)) {
                                    break;
                                }
                                Bundle b = new Bundle();
                                b.putString("URL", jobInfo.getVideo_interview_url());
                                openActivity(X5WebViewActivity.class, b, false);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        // First load when the screen opens, using the default "999" status.
        showLoadingImage(mRecyclerView, R.mipmap.dialog_bar, R.color.colorWindowBackground);
        doRefresh();
    }

    //判断是否滑动到RecyclerView底部
    public static boolean isSlideToBottom(XRecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // At the bottom when visible extent plus scroll offset reaches the scroll range, e.g.
        // extent 800 + offset 1200 = 2000 >= range 2000 gives true, while offset 1100 gives 1900
        // and false.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    private void doRefresh() {
        // true asks the presenter to replace the list with page 1.
        pageNo = 1;
        presenter.getDeliveringResumesList(currentTab, true);
    }

    //判断是否全选
    private boolean checkIsDoAllSelect() {
        // With an empty list the loop never runs and the result stays true.
        boolean isSelectAll = true;
        List<JobInfo> jobs = adapter.getDataList();
        for (SelectInfo i : jobs) {
            if (!i.isSelect()) {
                isSelectAll = false;
                break;
            }
        }
        if (isSelectAll) {
            checkBoxAll.setSelected(true);
        } else {
            checkBoxAll.setSelected(false);
        }
        return isSelectAll;
    }

    @OnClick(R.id.tvDelete)
    public void onDeleteClick(View v) {
        List<JobInfo> jobs = adapter.getDataList();
        // Collects ja_id values as a comma-led string, e.g. ids 7 and 9 give ",7,9", which
        // substring(1) turns into "7,9"; nothing selected leaves it empty and shows a toast.
        StringBuilder deleteIds = new StringBuilder();
        for (int i = 0; i < jobs.size(); i++) {
            JobInfo jobInfo = jobs.get(i);
            if (jobInfo.isSelect()) {
                deleteIds.append("," + jobInfo.getJa_id());
            }
        }
        if (TextUtils.isEmpty(deleteIds.toString())) {
            showToast("请选择你要删除的内容");
            return;
        }
        presenter.deleteRecord(deleteIds.toString().substring(1));
    }

    @OnClick({R.id.rlAllCheck})
    public void onClick(View v) {
        // Acts as a toggle: if every item is already selected, all are cleared, otherwise all are
        // selected.
        if (checkIsDoAllSelect()) {
            adapter.doSelectAll(false, true);
            checkBoxAll.setSelected(false);
        } else {
            adapter.doSelectAll(true, true);
            checkBoxAll.setSelected(true);
        }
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
        // Shows the no-data page in place of the list and drops the loading image.
        showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        dismissLoadingImage();
    }

    @Override
    public void appendList(List<?> data) {
        adapter.append(data, true);
    }

    @Override
    public void setNoMoreData() {
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void updateData(List<?> data) {
        // Replaces the whole list after a page-1 response and rebuilds the toolbar menu to match
        // it.
        removeErrorPage();
        adapter.update(data);
        dismissLoadingImage();
        // An empty result gets no menu; otherwise the "编辑" entry toggles edit mode, relabelling
        // itself "完成" while active.
        if (data.isEmpty()) {
            initMenuClick(R.id.NO_ICON, "", null, R.id.NO_ICON, "", null);
        } else {

            initMenuClick(R.id.NO_ICON, "", null, 0, "编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditMode) {
                        rlDelete.setVisibility(View.GONE);
                        isEditMode = false;
                        adapter.isEditMode(isEditMode);
                        updateToolbarMenu(0, 0, "编辑");
                    } else {
                        // Edit mode is not entered when there is nothing to select.
                        if (adapter.getDataList().isEmpty()) {
                            return;
                        }
                        rlDelete.setVisibility(View.VISIBLE);
                        isEditMode = true;
                        adapter.isEditMode(isEditMode);
                        updateToolbarMenu(0, 0, "完成");
                    }
                }
            });
        }
    }

    @Override
    public void deleteSuccess(String ids) {
        // ids is the comma-joined string sent by onDeleteClick; every list entry whose ja_id
        // matches one of its parts is removed.
        String[] deleteIds = ids.split(",");
        List<JobInfo> jobs = adapter.getDataList();
        for (int i = 0; i < deleteIds.length; i++) {
            for (int j = 0; j < jobs.size(); j++) {
                JobInfo jobInfo = jobs.get(j);
                if(jobInfo.getJa_id().equals(deleteIds[i])){
                    adapter.remove(jobInfo, true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // When nothing remains, the empty page is shown and edit mode is closed.
        if (adapter.getDataList().isEmpty()) {
            onDataEmpty();
            resetEditMode();
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingImage(mRecyclerView, 0, 0);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Also finishes any pull-refresh or load-more indicator left running by a request.
        mRecyclerView.refreshComplete();
        dismissLoadingImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list view is destroyed and the field cleared so nothing uses it after the activity
        // ends.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}

/*
 * Shows the paged competition list: the presenter is asked for page pageNo, and its answer comes
 * back through bindData, which replaces or appends rows and advances pageNo. handleException marks
 * the footer as failed. The first request in initView and the load-more listener read the same
 * pageNo field, so a page that fails or comes back empty is requested again with the same number.
 * Tapping a row opens either the vote list or the competition details, keyed by the row's cc_id.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.entity.CompetitionDetailInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.CompetitionPresenter;
import com.garmefen.maker.view.ICompetitionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表
 */
public class CompetitionListActivity extends BaseActivity<ICompetitionView, CompetitionPresenter> implements ICompetitionView {

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    private LoadMoreAdapter adapter;
    private List<CompetitionListInfo> dataList;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page arrives.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_list);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected CompetitionPresenter initPresenter() {
        return new CompetitionPresenter();
    }

    private void initView() {
        initTitle("创客大赛");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataList = new ArrayList<>();
        adapter = new LoadMoreAdapter(this, dataList, true);
        // Both state views are inflated against the RecyclerView's parent without attaching, so
        // they get that parent's layout params while the adapter decides when to show them.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_preview, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
        View reloadView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setReloadView(reloadView);
        adapter.setLoadingView(R.layout.layout_load_bottom_loading);
        adapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
        adapter.setLoadEndView(R.layout.layout_footer);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // isReload is not read, so a retry after a failure sends the same pageNo, because
                // bindData did not advance it.
                presenter.getCompetitionList(pageNo + "");
            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CompetitionListInfo info = dataList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("value", info.getCc_id());
                // 状态4为投票，其余进入赛事详情
                if (view.getId() == R.id.btnStatus && "4".equals(info.getStatus())) {
                    bundle.putBoolean("tag", false);
                    openActivity(VoteListActivity.class, bundle, false);
                } else {
                    openActivity(CompetitionDetailActivity.class, bundle, false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        presenter.getCompetitionList(pageNo + "");
    }

    @Override
    public void bindData(List<CompetitionListInfo> infos) {
        // Example: a first page of 10 rows replaces the list and sets pageNo to 2. A later empty
        // reply with pageNo 2 calls loadEnd, while an empty reply with pageNo still 1 shows the
        // no-data page instead.
        if (!infos.isEmpty()) {
            if (pageNo == 1) {
                removeErrorPage();
                adapter.updateData(infos);
            } else {
                adapter.appendData(infos);
            }
            pageNo++;
        } else {
            if (pageNo == 1) {
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                adapter.loadEnd();
            }
        }
    }

    @Override
    public void handleException(Throwable e) {
        // The base handling runs first, then the footer switches to its failed state so loading
        // more can be triggered again.
        super.handleException(e);
        adapter.loadFailed();
    }

    @Override
    public void bindDetail(CompetitionDetailInfo competitionDetailInfo) {
    }

    @Override
    public void voteSuccess() {
    }

    @Override
    public void bindShareData(ShareInfo shareInfo) {
    }

    @Override
    public void likeSuccess() {
    }
}

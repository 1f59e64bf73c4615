/*
 * Shows a school's news or notices as one pull-to-refresh, paged list, with a tab choosing which
 * of the two the presenter fetches. initRecyclerView wires up the list and requests page one. The
 * presenter's results come back through bindData, which replaces the list for page one, appends
 * for later pages, and advances pageNo after each non-empty page. The shared pageNo therefore
 * decides what the next load-more request asks for. An empty page either shows the no-data page or
 * ends paging with a footer.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.NoticeInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.MakerItemPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IMakerItemView;

import java.util.ArrayList;
import java.util.List;

public class NewsAndNoticesActivity extends BaseActivity<IMakerItemView, MakerItemPresenter> implements IMakerItemView {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    private BaseListAdapter adapter;
    private List dataList;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Next page to request. doRefresh resets it to 1 and bindData increments it only on a
     * non-empty result, so after page 1 arrives it holds 2.
     */
    private int pageNo;
    /**
     * Taken from the "value" extra; it stays null when the extra is absent and is passed to the
     * presenter as it is.
     */
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_and_notices);
        ViewUtils.inject(this);

        initView();
        // The tabs must exist before initRecyclerView, because its closing loadingRefresh reads
        // the selected tab position to choose which request to send.
        initTabLayout();
        initRecyclerView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            schoolId = bundle.getString("value");
        }
        initTitle("新闻公告");

        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText("新闻"), 0);
        tabLayout.addTab(tabLayout.newTab().setText("公告"), 1);
        // The listener is registered after both tabs are added, so the first tab's selection on
        // creation does not start a load of its own; the first load comes from initRecyclerView.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs clears any no-data page, returns to the top, re-enables load-more
                // that an earlier empty page may have turned off, and fetches page 1 of the newly
                // selected list.
                removeErrorPage();
                mRecyclerView.smoothScrollToPosition(0);
                mRecyclerView.setLoadingMoreEnabled(true);
                loadingRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    protected MakerItemPresenter initPresenter() {
        return new MakerItemPresenter();
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        // The adapter is given this same list instance, so bindData edits it in place and only
        // notifies the wrapper.
        dataList = new ArrayList();
        adapter = new BaseListAdapter<>(NewsAndNoticesActivity.this, dataList);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, true, true));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // bindData has already advanced pageNo, so this requests the page after the last
                // one received; after pages 1 and 2 it asks for page 3.
                if (tabLayout.getSelectedTabPosition()==0){
                    presenter.getNewsList(schoolId,pageNo+"");
                }else {
                    presenter.getPublicNotice(schoolId,pageNo+"");
                }
            }
        });

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle;
                // The item's tag decides the detail screen: a NewsInfo opens NewsDetailActivity,
                // and anything else is cast to NoticeInfo. Both receive the item as a Serializable
                // under "value", the key NewsDetailActivity reads.
                if (v.getTag() instanceof NewsInfo){
                    NewsInfo info = (NewsInfo) v.getTag();
                    if (info!=null){
                        bundle = new Bundle();
                        bundle.putSerializable("value",info);
                        openActivity(NewsDetailActivity.class,bundle,false);
                    }
                }else {
                    NoticeInfo info = (NoticeInfo) v.getTag();
                    if (info!=null){
                        bundle = new Bundle();
                        bundle.putSerializable("value",info);
                        openActivity(CampusNoticeDetailActivity.class,bundle,false);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        loadingRefresh();
    }

    /**
     * 加载时开始刷新
     */
    public void loadingRefresh() {
        // Used for the first load and for tab switches; a pull gesture calls doRefresh directly,
        // since the list then shows its own refresh indicator.
        showLoadingDialog();
        doRefresh();
    }

    /**
     * 执行刷新
     */
    private void doRefresh() {
        // Resetting to 1 makes bindData replace the list instead of appending to it.
        pageNo = 1;
        if (tabLayout.getSelectedTabPosition()==0){
            presenter.getNewsList(schoolId,pageNo+"");
        }else {
            presenter.getPublicNotice(schoolId,pageNo+"");
        }
    }

    @Override
    public void bindData(List items) {
        if (!items.isEmpty()){
            if (pageNo==1){
                dataList.clear();
                dataList.addAll(items);
                // A fresh first page removes the end-of-list footer and re-enables load-more that
                // an earlier empty page turned off.
                mHeaderAndFooterWrapper.clearFootView();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                mRecyclerView.setLoadingMoreEnabled(true);
            }else {
                int startPos = dataList.size();
                dataList.addAll(items);
                // The inserted positions start one past the old size: with 10 items already shown
                // and 5 arriving, positions 11 to 15 are announced.
                mHeaderAndFooterWrapper.notifyItemRangeInserted(startPos + 1, items.size());
            }
            pageNo++;
        }else {
            if (pageNo==1){
                // An empty first page leaves nothing to show, so the no-data page covers the list,
                // with no retry action.
                showErrorPage(mRecyclerView,R.string.tip_no_msg,R.mipmap.ic_nodata,null);
            }else {
                // An empty later page ends paging. A footer is appended after the last item and
                // load-more stays off until a refresh or tab switch turns it back on.
                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer, null));
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());

                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Ending the pull-to-refresh animation here means any dismissal of the loading dialog also
        // stops the list's refresh indicator.
        mRecyclerView.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list's resources and drops the reference once the activity is destroyed.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}

/*
 * Shows a paged list of store entries through a header-and-footer wrapper around the list adapter.
 * Each pull-to-refresh resets pageNo to 1 and asks the presenter for that page. About 200 ms later
 * it fills the list itself with ten generated entries, replacing the list on page 1 or appending
 * otherwise, and then advances pageNo. Load-more only asks the presenter for the current page, and
 * bindDataList, the view callback for presenter results, leaves the list unchanged. The refresh()
 * call at the end of initView starts this cycle.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.NetStoreListAdapter;
import com.garmefen.maker.entity.NetStoreInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.NetStoreListPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.INetStoreListView;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class NetStoreListActivity extends BaseActivity<INetStoreListView, NetStoreListPresenter> implements INetStoreListView {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    /**
     * The adapter renders dataList. All change notifications go through mHeaderAndFooterWrapper,
     * since that wrapper is what the RecyclerView holds.
     */
    private NetStoreListAdapter adapter;
    private List<NetStoreInfo> dataList;
    private int pageNo = 1;
    private Subscription mSubscribeRefresh;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_store_list);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle(getString(R.string.course_prefecture));
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dataList = new ArrayList<>();
        adapter = new NetStoreListAdapter(NetStoreListActivity.this, dataList);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<NetStoreInfo>(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(NetStoreListActivity.this, 1, true, true));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.getNetStoreList(pageNo + "");

                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can fire after onDestroy has nulled the view, so it
                        // stops here in that case.
                        if (mRecyclerView == null) {
                            return;
                        }
                        dismissLoadingDialog();
                        removeErrorPage();
                        List<NetStoreInfo> bindData =new ArrayList<>();
                        NetStoreInfo netStoreInfo ;
                        for (int i = 0; i < 10; i++) {
                            netStoreInfo =new NetStoreInfo();
                            // Names continue from the list's size before the clear below, so the
                            // first refresh gives name0 to name9 and the next gives name10 to
                            // name19.
                            netStoreInfo.name ="name"+(dataList.size()+i);
                            netStoreInfo.time ="2019-04-17";
                            bindData.add(netStoreInfo);
                        }

                        if (!bindData.isEmpty()) {
                            // On the first page the list is replaced, and any footer added earlier
                            // for the end of the list is removed.
                            if (pageNo == 1) {
                                dataList.clear();
                                dataList.addAll(bindData);
                                mHeaderAndFooterWrapper.clearFootView();
                                mHeaderAndFooterWrapper.notifyDataSetChanged();
                            } else {
                                int lastSize = dataList.size();
                                dataList.addAll(bindData);
                                // Offset one past the old size to account for the header row ahead
                                // of the items.
                                mHeaderAndFooterWrapper.notifyItemRangeInserted(lastSize+1,bindData.size());
                            }
                            pageNo++;
                        } else {
                            if (pageNo == 1) {
                                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
                            } else {
                                // On an empty later page, a footer view is appended and load-more
                                // is switched off.
                                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(NetStoreListActivity.this).inflate(R.layout.layout_footer, null));
                                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount()+1);
                                mRecyclerView.setLoadingMoreEnabled(false);//防止在没有更多数据时，再次触发上拉加载
                            }
                        }
                    }
                }, 200);

            }

            @Override
            public void onLoadMore() {
                presenter.getNetStoreList(pageNo + "");
            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                NetStoreInfo netStoreInfo = (NetStoreInfo) v.getTag();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        // Puts the list into its refreshing state, which calls onRefresh above and loads the first
        // page.
        mRecyclerView.refresh();
    }

    @Override
    protected NetStoreListPresenter initPresenter() {
        return new NetStoreListPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    /**
     * Only ends the pull-to-refresh indicator. The base class dismissLoadingDialog is not called.
     */
    @Override
    public void dismissLoadingDialog() {
        mRecyclerView.refreshComplete();
    }

    @Override
    public void bindDataList(List<NetStoreInfo> namelist) {

    }

}

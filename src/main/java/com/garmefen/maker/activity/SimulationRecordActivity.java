/*
 * Lists simulation records page by page in a pull-to-refresh list and opens the detail screen for
 * a tapped record. The list, the adapter and the header/footer wrapper share one dataList, and the
 * presenter fills it through bindDataList. pageNo holds the next page to request: it is reset to 1
 * on refresh and goes up after each non-empty page. An empty first page shows the no-data page,
 * while an empty later page adds an end footer and turns off load-more. A tapped row is marked
 * selected in the data and, if it is on screen, in its holder.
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
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.SimulateRecordInfo;
import com.garmefen.maker.holder.SimulationRecordViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SimulateRecordPresenter;
import com.garmefen.maker.view.ISimulationRecordView;

import java.util.ArrayList;
import java.util.List;

public class SimulationRecordActivity extends BaseActivity<ISimulationRecordView, SimulateRecordPresenter> implements ISimulationRecordView {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;


    /**
     * Backing list shared with the adapter, so it is changed in place and is not reassigned after
     * initView.
     */
    private List<SimulateRecordInfo> dataList;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private MultiTypeAdapter adapter;
    /**
     * Number of the next page to request; it starts at 1 and only goes up when a page comes back
     * non-empty.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_record);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("演练记录");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataList = new ArrayList<>();
        adapter = new MultiTypeAdapter(this, dataList);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.getSimulateRecordList(pageNo + "");
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNo, which already points past the last loaded page because
                // bindDataList increments it.
                presenter.getSimulateRecordList(pageNo + "");
            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped record is read from the view's tag; rows without a tag are ignored.
                SimulateRecordInfo info = (SimulateRecordInfo) view.getTag();
                if (info != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("value", info.getRecord_id());
                    openActivity(SimulationDetailActivity.class, mBundle, false);
                    changeItemState(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Starts a refresh so the first page loads as soon as the screen opens.
        mRecyclerView.refresh();
    }

    private void changeItemState(int position) {
        dataList.get(position).setSelect(true);
        // The adapter position is the data index + 1 because of the header row, so the third
        // record (index 2) is looked up at position 3. The lookup returns null when the row is off
        // screen, and then only the data flag is set.
        SimulationRecordViewHolder holder = (SimulationRecordViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position + 1);
        if (holder != null) {
            holder.tvJobName.setSelected(true);
        }
    }

    @Override
    protected SimulateRecordPresenter initPresenter() {
        return new SimulateRecordPresenter();
    }

    @Override
    public void bindData(SimulateRecordInfo detailInfo) {

    }

    @Override
    public void bindDataList(List<SimulateRecordInfo> dataList) {
        // The presenter must pass a non-null list.
        if (!dataList.isEmpty()) {
            // pageNo == 1 means this result answers a refresh, so it replaces the list rather than
            // adding to it and removes any end footer left from an earlier load.
            if (pageNo == 1) {
                this.dataList.clear();
                this.dataList.addAll(dataList);
                mHeaderAndFooterWrapper.clearFootView();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                mRecyclerView.setLoadingMoreEnabled(true);
            } else {
                //一共加载的列表上一页itemCount
                int first = this.dataList.size();
                // With 10 rows already loaded and 10 more arriving, first is 10, so the wrapper is
                // told that 10 items were inserted starting at position 11.
                this.dataList.addAll(dataList);
                //第一个item是headerview，所以插入位置为上一页itemCount + 1
                mHeaderAndFooterWrapper.notifyItemRangeInserted(first + 1, dataList.size());
            }
            // pageNo only advances after a non-empty page, so an empty response leaves the same
            // page number for the next request.
            pageNo += 1;
        } else {
            if (pageNo == 1) {
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata,
                        null);
            } else {
                // Past the last page: an end footer is added and further load-more requests are
                // turned off.
                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer, null));
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // refreshComplete runs 500 ms later; the null check covers the case where onDestroy has
        // cleared the field in the meantime.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // The field is set to null after destroy so the delayed refreshComplete callback finds
            // it gone.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}

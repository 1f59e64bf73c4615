/*
 * Shows a paged, filterable list of incubation bases with pull-to-refresh and load-more. Each load
 * goes through the presenter with the current school filter and page number, and the results come
 * back through setRecyclerViewData. That method uses pageNo to decide between replacing the list,
 * appending to it, or showing an empty or end state. Picking a school in SchoolListActivity
 * changes schoolId and reloads from page one. dismissLoadingDialog also ends the pull-to-refresh
 * animation.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.presenter.IncubationAddressPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IIncubationAddressView;

import java.util.ArrayList;
import java.util.List;

public class IncubationAddressActivity extends BaseActivity<IIncubationAddressView, IncubationAddressPresenter> implements IIncubationAddressView {
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.tvNum)
    private TextView tvNum;
    @ViewInject(R.id.tvSchool)
    private TextView tvSchool;

    private MultiTypeAdapter adapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private List<IncubationInfo> dataList;
    /**
     * The next page to request: reset to 1 by doRefresh and advanced only after a non-empty page
     * arrives, so load-more always asks for the page after the last one received.
     */
    private int pageNo;
    /**
     * An empty value means no school filter ("全部学校"); it is sent to the presenter as is.
     */
    private String schoolId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incubation_address);
        ViewUtils.inject(this);

        initTitle("孵化基地");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    @Override
    protected IncubationAddressPresenter initPresenter() {
        return new IncubationAddressPresenter();
    }

    private void initRecyclerView() {
        // The optional "value" extra is only a count shown in the header; the list itself always
        // comes from the presenter.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            String num = bundle.getString("value");
            tvNum.setText("孵化基地（" + num + "个）");
        }
        dataList = new ArrayList<>();
        // The adapter keeps a reference to dataList, so later in-place changes to that list must
        // be followed by notify calls on the wrapper, not on the adapter.
        adapter = new MultiTypeAdapter(this, dataList);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, false, true));
        //下拉刷新和上拉加载监听
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // Requests the page pageNo already points to, because setRecyclerViewData
                // increments it after each non-empty page.
                presenter.getIncubationAddressList(schoolId, pageNo + "");
            }
        });

        //请求网络
        showLoadingDialog();
        doRefresh();
    }

    private void doRefresh() {
        // Starting over from page 1 makes setRecyclerViewData replace the list instead of
        // appending.
        pageNo = 1;
        presenter.getIncubationAddressList(schoolId, pageNo + "");
    }

    @Override
    public void setRecyclerViewData(List<IncubationInfo> data) {
        // pageNo still holds the number of the page just returned, so it separates a first page
        // from a later page.
        if (!data.isEmpty()) {
            if (pageNo == 1) {
                dataList.clear();
                dataList.addAll(data);
                // Re-enables load-more and removes the end footer, undoing the state a previous
                // empty later page may have left.
                mRecyclerView.setLoadingMoreEnabled(true);
                removeErrorPage();
                mHeaderAndFooterWrapper.clearFootView();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                int startIndex = dataList.size();
                dataList.addAll(data);
                // The range starts one past the old list size. For example, appending 10 items to
                // 20 notifies positions 21 to 30.
                mHeaderAndFooterWrapper.notifyItemRangeInserted(startIndex + 1, data.size());
            }
            pageNo++;
        } else {
            if (pageNo == 1) {
                // An empty first page shows the no-data page over the list instead of any rows.
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                // An empty later page means no more data: a footer row is appended and load-more
                // is turned off until the next refresh.
                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer, null));
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @OnClick({R.id.tvSchool})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSchool:
                Intent intent = new Intent(getBaseContext(), SchoolListActivity.class);
                intent.putExtra("tag", IncubationAddressActivity.class.getSimpleName());
                intent.putExtra("type", "partner_list");
                // Request code 1004 is matched in onActivityResult; the "tag" and "type" extras
                // tell SchoolListActivity who is asking.
                startActivityForResult(intent, 1004);
                break;
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // refreshComplete is deferred by 500 ms and null-checked, because onDestroy may clear
        // mRecyclerView before the delayed task runs.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1004) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("selectSchool")) {
                SchoolInfo schoolInfo = (SchoolInfo) bundle.getSerializable("selectSchool");
                if (schoolInfo != null) {
                    // A picked school with an empty id stands for all schools, so the filter is
                    // cleared and the label reset.
                    if (TextUtils.isEmpty(schoolInfo.getSchool_id())) {
                        tvSchool.setText("全部学校");
                        schoolId = "";
                    } else {
                        tvSchool.setText(schoolInfo.getSchool_name());
                        schoolId = schoolInfo.getSchool_id();
                    }
                    // Any change of school reloads from the first page with a loading dialog.
                    showLoadingDialog();
                    doRefresh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Releases the list's resources and clears the field, which the delayed task in
            // dismissLoadingDialog checks.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}

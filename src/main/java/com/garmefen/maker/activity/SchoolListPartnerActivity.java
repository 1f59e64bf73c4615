/*
 * Shows partner schools in a two-column pull-to-refresh grid with paging, and opens a school's
 * website in WebViewActivity when it is tapped. Pages are fetched through getSchoolList with the
 * "partner_list" type, and pageNo is the shared cursor: doRefresh resets it to 1, onLoadMore
 * requests its current value, and setRecyclerViewData advances it after each non-empty page. The
 * list held here is the same instance the adapter displays, so results are copied into it rather
 * than replacing it. A pull-to-refresh ends in dismissLoadingDialog, half a second after the base
 * dialog closes.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SchoolListPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.view.CustomGridLayoutManager;
import com.garmefen.maker.view.ISchoolListView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:合作院校
 */
public class SchoolListPartnerActivity extends BaseActivity<ISchoolListView, SchoolListPresenter> implements ISchoolListView {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;

    private MultiTypeAdapter adapter;
    /**
     * Backing list handed to the adapter; it must be changed in place so the adapter sees the
     * updates.
     */
    private List<SchoolInfo> dataList;
    /**
     * Next page to request; while it is 1, the next result replaces the list instead of extending
     * it.
     */
    private int pageNo;
    @ViewInject(R.id.tvNum)
    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list_partner);
        ViewUtils.inject(this);
        initTitle("合作院校");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initRecyclerView();
    }

    @Override
    protected SchoolListPresenter initPresenter() {
        return new SchoolListPresenter();
    }

    private void initRecyclerView() {
        Bundle bundle = getIntent().getExtras();
        // The "value" extra is shown only as the count in the header; it is not compared with the
        // loaded data.
        if (bundle != null && bundle.containsKey("value")) {
            String value = bundle.getString("value");
            tvNum.setText("合作院校（" + value + "个）");
        }


        dataList = new ArrayList<>();
        adapter = new MultiTypeAdapter(this, dataList);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);

        mRecyclerView.setLayoutManager(new CustomGridLayoutManager(SchoolListPartnerActivity.this, 2));
        // Spacing is given as 15 dp, 0, 0 and 15 dp, each converted to pixels for the current
        // screen density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(getBaseContext(), 15), DensityUtil.dp2px(getBaseContext(), 0),
                DensityUtil.dp2px(getBaseContext(), 0), DensityUtil.dp2px(getBaseContext(), 15)));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // Uses pageNo as the last non-empty result left it; for example, after pages 1 and
                // 2 have loaded, pageNo is 3.
                presenter.getSchoolList("partner_list", "", "" + pageNo);
            }
        });

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the school's website with the school name as the page title; rows without
                // a tag do nothing.
                SchoolInfo schoolInfo = (SchoolInfo) view.getTag();
                if (schoolInfo != null) {
                    Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                    intent.putExtra("URL", schoolInfo.getSchool_website());
                    intent.putExtra("TITLE", schoolInfo.getSchool_name());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The first load shows the loading dialog and requests page 1.
        showLoadingDialog();
        doRefresh();

    }

    /**
     * 刷新
     */
    private void doRefresh() {
        pageNo = 1;
        presenter.getSchoolList("partner_list", "", "" + pageNo);
    }

    @Override
    public void setRecyclerViewData(List<SchoolInfo> dataList) {
        if (!dataList.isEmpty()) {
            // A pageNo of 1 means this answers a refresh: the contents are replaced and loading
            // more is turned back on, in case an earlier empty page switched it off.
            if (pageNo == 1) {
                this.dataList.clear();
                this.dataList.addAll(dataList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setLoadingMoreEnabled(true);
            } else {
                int curSize = this.dataList.size();
                this.dataList.addAll(dataList);
                // One range insert notification is sent for the whole appended batch, starting after
                // the refresh header; for example, 10 existing items plus 10 new gives positions 11 to 20.
                adapter.notifyItemRangeInserted(curSize + 1, dataList.size());
            }
            ++pageNo;
        } else {
            // An empty first page shows the no-data page. An empty later page marks the end, so
            // loading more is switched off and pageNo stays where it is.
            if (pageNo == 1) {
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }


    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // The null check covers a delay that outlives onDestroy, which clears mRecyclerView.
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
    public void showStudentSchoolInfoPick(List<?> studentSchoolInfoList) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Releases the XRecyclerView and clears the field, so the delayed refreshComplete
            // skips it.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public String getKeyWords() {
        // This screen has no search box; its list requests pass an empty keyword directly.
        return null;
    }
}

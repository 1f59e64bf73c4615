/*
 * Shows sign-in records as a paged list with pull-to-refresh and load-more, wrapped by
 * HeaderAndFooterWrapper. pageNo holds the next page to request: a refresh resets it to 1, and
 * bindDataList increments it after each non-empty page. Tapping a row opens SignInDetailsActivity
 * with the record. An EventPublishSign posted on RxBus scrolls to the top and reloads from page 1,
 * and that subscription is disposed in onDestroy.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.SignInListAdapter;
import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.event.EventPublishSign;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SignInListPresenter;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ISignInListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SignInListActivity extends BaseActivity<ISignInListView, SignInListPresenter> implements ISignInListView {
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.layoutBottom)
    private LinearLayout layoutBottom;

    private SignInListAdapter adapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private List<SignInInfo> dataList;

    private Disposable mSubscribeRefresh;
    /**
     * The next page to request. It only advances when a page comes back non-empty.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_list);
        ViewUtils.inject(this);
        initView();
        subscribleEvent();
    }

    private void initView() {
        String validateStatus = getSharedFileUtils().getString("validateStatus");
        // Any extras switch to the attendance title and always hide the bottom bar. Without
        // extras, the bottom bar shows only when the stored status is "1".
        if (null != getIntent().getExtras()) {
            initTitle("考勤记录");
            layoutBottom.setVisibility(View.GONE);
        } else {
            initTitle("上课签到");
            if (!validateStatus.equals("1")) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                layoutBottom.setVisibility(View.VISIBLE);
            }
        }

        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This list is shared with the adapter and changed in place, and the wrapper is notified
        // after each change.
        dataList = new ArrayList<>();
        adapter = new SignInListAdapter(this, dataList, validateStatus);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // The wrapper, not the plain adapter, is attached, so every change notification goes
        // through mHeaderAndFooterWrapper.
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, true, true));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // pageNo already points past the last loaded page, so load-more asks for the
                // following one.
                presenter.getSignInfoList("" + pageNo);
            }
        });

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SignInInfo signInfo = (SignInInfo) view.getTag();
                if (null != signInfo) {
                    Bundle bundle = new Bundle();
                    // The key "value" matches the one SignInDetailsActivity reads.
                    bundle.putSerializable("value", signInfo);
                    openActivity(SignInDetailsActivity.class, bundle, false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The first load shows the loading dialog, while later pull refreshes call doRefresh
        // directly.
        loadingRefresh();
    }

    public void loadingRefresh() {
        showLoadingDialog();
        doRefresh();
    }

    private void doRefresh() {
        // Resetting to 1 makes bindDataList replace the list instead of appending to it.
        pageNo = 1;
        presenter.getSignInfoList("" + pageNo);
    }

    @OnClick(R.id.btnSignIn)
    public void onClick(View v) {
        openActivity(InitiateSignInActivity.class, null, false);
    }


    @Override
    protected SignInListPresenter initPresenter() {
        return new SignInListPresenter();
    }

    @Override
    public void bindDataList(List<SignInInfo> list) {
        removeErrorPage();
        if (!list.isEmpty()) {
            // Page 1 with 10 items replaces the list and sets pageNo to 2. Page 2 with 10 items
            // gives start 10 and inserts 10 items from position 11, which is one position past the
            // matching dataList index.
            if (pageNo == 1) {
                dataList.clear();
                dataList.addAll(list);
                // Removes an end-of-list footer left from an earlier load, and turns load-more
                // back on.
                mHeaderAndFooterWrapper.clearFootView();
                mRecyclerView.setLoadingMoreEnabled(true);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                int start = dataList.size();
                dataList.addAll(list);
                mHeaderAndFooterWrapper.notifyItemRangeInserted(start + 1, list.size());
            }
            pageNo++;
        } else {
            // An empty first page shows the no-data page. An empty later page adds the footer and
            // stops load-more, and pageNo stays unchanged.
            if (pageNo == 1) {
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer, null));
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Ends the pull-to-refresh indicator together with the dialog, whichever one started the
        // load.
        mRecyclerView.refreshComplete();
    }

    /**
     * These callbacks belong to the detail screen, which shares this view interface, so they do
     * nothing here.
     */
    @Override
    public void bindStudentInfoList(SignInInfo info) {

    }

    @Override
    public void reSignSuccess(SignInInfo bean, int position) {

    }

    @Override
    public void signActionSuccess(String path) {

    }

    @Override
    public void signActionFailure(String path) {

    }

    private void subscribleEvent() {
        RxBus.getDefault().toObservable(EventPublishSign.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<EventPublishSign>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can end the subscription.
                        mSubscribeRefresh = d;
                    }

                    @Override
                    protected void onEvent(EventPublishSign eventPublishSign) {
                        // Scrolls to the top first so the refreshed first page is in view.
                        mRecyclerView.smoothScrollToPosition(0);
                        loadingRefresh();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops events from reaching this activity after it is destroyed.
        if (mSubscribeRefresh != null && !mSubscribeRefresh.isDisposed()) {
            mSubscribeRefresh.dispose();
        }
        if (mRecyclerView != null) {
            // The list view is destroyed and the field cleared, so it is not used after this
            // point.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}

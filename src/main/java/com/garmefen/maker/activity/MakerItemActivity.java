/*
 * Shows a paged, pull-to-refresh list for one category, chosen by the "tag" intent extra, with
 * "value" passed on as the school id. onCreate reads the extras and sets the title, then builds
 * the list and starts the first load. The presenter fetches each page and calls back into
 * bindData, which either replaces dataList or appends to it. pageNo is shared state: doRefresh
 * resets it to 1, bindData advances it after each non-empty page, and onLoadMore requests its
 * current value. "base_list" uses the incubation-address request, and every other tag uses the
 * maker info request.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.MakerItemAdapter;
import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.MakerItemPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IMakerItemView;

import java.util.ArrayList;
import java.util.List;

public class MakerItemActivity extends BaseActivity<IMakerItemView,MakerItemPresenter> implements IMakerItemView{

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;

    private MakerItemAdapter adapter;
    /**
     * The adapter holds this same raw list, so bindData changes it in place and then notifies the
     * wrapper instead of giving the adapter a new list.
     */
    private List dataList;

    private String schoolId;
    private String currentTag;
    /**
     * Next page to request. It is set to 1 on refresh and advanced only when a non-empty page
     * arrives, so an empty result does not skip a page.
     */
    private int pageNo;


    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maker_item);
        ViewUtils.inject(this);
        initView();
        // initView finishes the activity when no tag was passed
        if (isFinishing()) {
            return;
        }
        initRecyclerView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // If the "tag" key is missing, currentTag stays null, and the else branch below shows a
        // toast and finishes the activity.
        if(bundle!=null&&bundle.containsKey("tag")){
            currentTag = bundle.getString("tag");
            schoolId = bundle.getString("value");
        }

        if(!TextUtils.isEmpty(currentTag)){
            if(currentTag.equals("innovate_gain")){
                initTitle("创新创业成果");
            }else if(currentTag.equals("excellent_team")){
                initTitle("创客英雄榜");
            }else if(currentTag.equals("entrship_guide")){
                initTitle("创新创业服务");
            }else if(currentTag.equals("employment_policy")){
                initTitle("创业/就业政策");
            }else if(currentTag.equals("base_list")){
                initTitle("大学生创业孵化基地");
            }
            // Any non-empty tag loads data, but only the five known tags set a title here.
            initBackClick(R.id.NO_RES, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MakerItemActivity.this.finish();
                }
            });
        }else{
            showToast("KEY_TAG value can not be empty");
            MakerItemActivity.this.finish();
        }
    }

    @Override
    protected MakerItemPresenter initPresenter() {
        return new MakerItemPresenter();
    }

    private void initRecyclerView() {
        dataList = new ArrayList();
        adapter = new MakerItemAdapter(this,dataList, currentTag);
        // The RecyclerView gets the wrapper, not the adapter, so a footer can be added when paging
        // ends. Every change notification therefore goes through the wrapper.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1,true,true));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
            @Override
            public void onLoadMore() {
                // pageNo is used as is, because bindData already advanced it past the previous
                // page.
                if(currentTag.equals("base_list")){
                    presenter.getIncubationAddressList(schoolId,"" + pageNo);
                }else{
                    presenter.getMakerInfoList(schoolId,currentTag,"" + pageNo);
                }

            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each row view carries its data object as its tag, and a null tag ignores the
                // tap. Any tag that is not NewsInfo is cast to IncubationInfo.
                final Object obj = view.getTag();
                if(obj!=null){
                    String url = null;
                    String title = null;
                    if(obj instanceof NewsInfo){
                        final NewsInfo news = (NewsInfo) obj;
                        url = news.getNews_link();
                        title = news.getNews_title();
                    }else{
                        final IncubationInfo street = (IncubationInfo) obj;
                        url = street.getLink();
                        title = street.getBase_name();
                    }
                    Intent intent = new Intent(
                            getBaseContext(),
                            WebViewActivity.class);
                    intent.putExtra(
                            "URL",
                            url);
                    intent.putExtra("TITLE",title);
                    intent.putExtra("boolean",true);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Only this first load shows the dialog. Pull-to-refresh calls doRefresh directly, because
        // the refresh header shows its own progress.
        loadingRefresh();
    }

    public void loadingRefresh() {
        showLoadingDialog();
        doRefresh();
    }

    private void doRefresh() {
        pageNo = 1;
        if(currentTag.equals("base_list")){
            presenter.getIncubationAddressList(schoolId,"" + pageNo);
        }else{
            presenter.getMakerInfoList(schoolId,currentTag,"" + pageNo);
        }
    }

    @Override
    public void bindData(List list) {
        // Example: a first page of 10 items with pageNo 1 replaces the list, clears the footer,
        // re-enables load-more and sets pageNo to 2. A second page of 10 then has start 10,
        // notifies 10 items inserted from position 11, and sets pageNo to 3.
        if(!list.isEmpty()){
            if(pageNo==1){
                dataList.clear();
                dataList.addAll(list);
                mHeaderAndFooterWrapper.clearFootView();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                mRecyclerView.setLoadingMoreEnabled(true);
            }else{
                int start = dataList.size();
                dataList.addAll(list);
                mHeaderAndFooterWrapper.notifyItemRangeInserted(start+1,list.size());
            }
            pageNo++;

        }else{
            // An empty first page shows the no-data page. An empty later page marks the end: a
            // footer is added and load-more stays off until a refresh brings a non-empty first
            // page.
            if(pageNo==1){
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            }else{
                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer,null));
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        mRecyclerView.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is released and the reference dropped, and the null check stops destroy from
        // running on a field that is already cleared.
        if(mRecyclerView!=null){
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}

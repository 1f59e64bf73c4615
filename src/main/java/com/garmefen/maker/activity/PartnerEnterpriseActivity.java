/*
 * Shows a paged, filterable list of enterprise companies inside a drop-down menu with an industry
 * tab and a size tab. onCreate runs initTab first, which builds both filter popups and obtains
 * mRecyclerView from the menu's content view, then initView, which configures that list and starts
 * the first load. Each request goes through the presenter with the current pageNo, the selected
 * size tag id, the selected industry id and the search keyword. Results come back through
 * bindData, and industry options come back through bindIndustry. Picking a filter resets paging
 * and reloads.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.IndustryAdapter;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.adapter.PartnerEnterpriseAdapter;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.holder.IndustryViewHolder;
import com.garmefen.maker.holder.TagInfoViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.PartnerEnterprisePresenter;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.DropDownMenu;
import com.garmefen.maker.view.IPartnerEnterpriseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 进驻企业列表
 */
public class PartnerEnterpriseActivity extends BaseActivity<IPartnerEnterpriseView, PartnerEnterprisePresenter> implements IPartnerEnterpriseView {

    @ViewInject(R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;

    /**
     * Tab views in the same order as the popup views built in initTab (industry first, then size),
     * since the drop-down menu gets both lists side by side.
     */
    private List<View> tabViews;
    private View rootViewSize, tabSize, rootViewIndustry, tabIndustry;
    private MultiTypeAdapter adapterSize;
    private PartnerEnterpriseAdapter adapter;//展示列表的适配器
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * The next page to request: doRefresh sets it to 1, and bindData raises it by one after each
     * non-empty page, so onLoadMore asks for the page after the last one received.
     */
    private int pageNo;
    private List<CompanyInfo> dataList;
    private XRecyclerView rvSize, rvIndustry, mRecyclerView;
    private ArrayList<TagInfo> listSize;
    private List<IndustryInfo> listIndustry;
    private TagInfo selectSize;
    private IndustryInfo selectIndustry;
    /**
     * Index in the filter list of the last tapped entry, or -1 before any tap; the state helpers
     * use it to clear the previous highlight.
     */
    private int positionLastSize = -1, positionLastIndustry = -1;
    private TextView tvSize, tvIndustry;
    /**
     * Search keyword sent with every company request; it stays empty unless the launching intent
     * carries a "value" extra.
     */
    private String companyKeyWords = "";//企业搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_enterprise);
        ViewUtils.inject(this);
        // initTab must come first: it assigns mRecyclerView, which initView then configures and
        // loads.
        initTab();
        initView();
    }

    @Override
    protected PartnerEnterprisePresenter initPresenter() {
        return new PartnerEnterprisePresenter();
    }

    private void initView() {
        initTitle("进驻企业");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "value" extra holds the keyword here, while item clicks below reuse the same key
            // to pass a company id on to the detail screen.
            companyKeyWords = bundle.getString("value");
        }

        dataList = new ArrayList<>();
        adapter = new PartnerEnterpriseAdapter(this, dataList);
        //包裹者模式，在Adapter的基础上增加itemView
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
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
                // Load more reuses the current pageNo and filters without resetting, so the page
                // number only advances once bindData receives a non-empty result.
                presenter.getCompanyList("join_enterprise", pageNo + "", selectSize == null ? "" : selectSize.getTag_id() + "", selectIndustry == null ? "" : selectIndustry.getTc_id(), companyKeyWords);
            }
        });

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
            }

            @Override
            public void onItemClick(View v, int position) {
                // The adapter stores each row's CompanyInfo as the view tag, and clicks with no
                // tag are ignored.
                CompanyInfo companyInfo = (CompanyInfo) v.getTag();
                if (companyInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value", companyInfo.getCompany_id());
                    openActivity(CompanyDetailActivity.class, bundle, false);
                }

            }
        });
        loadingRefresh();
    }

    public void loadingRefresh() {
        showLoadingDialog();
        doRefresh();
    }

    private void doRefresh() {
        // Resetting to page 1 makes bindData replace the list instead of appending, clear the
        // footer and turn load-more back on.
        pageNo = 1;
        removeErrorPage();
        presenter.getCompanyList("join_enterprise", pageNo + "", selectSize == null ? "" : selectSize.getTag_id() + "", selectIndustry == null ? "" : selectIndustry.getTc_id(), companyKeyWords);
    }

    private void initTab() {
        tabIndustry = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_tab, null);
        tvIndustry = (TextView) tabIndustry.findViewById(R.id.tvName);
        tvIndustry.setText("行业");
        tabSize = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_tab, null);
        tvSize = (TextView) tabSize.findViewById(R.id.tvName);
        tvSize.setText("规模");

        tabViews = new ArrayList<>();
        tabViews.add(tabIndustry);
        tabViews.add(tabSize);

        //初始化行业
        if (rootViewIndustry == null) {
            rootViewIndustry = getLayoutInflater().inflate(R.layout.popup_single_list, null);
            rvIndustry = (XRecyclerView) rootViewIndustry.findViewById(R.id.mRecyclerView);
            if (listIndustry == null || listIndustry.isEmpty()) {
                dismissLoadingImage();
                // Industry options arrive later through bindIndustry, which fills rvIndustry and
                // attaches its click handling.
                presenter.getIndustryList(rvIndustry);
            }
        }

        //初始化规模
        if (rootViewSize == null) {
            rootViewSize = getLayoutInflater().inflate(R.layout.popup_single_list, null);
            rvSize = (XRecyclerView) rootViewSize.findViewById(R.id.mRecyclerView);

            if (listSize == null || listSize.isEmpty()) {
                // Size options come from a serialized list stored in shared preferences under
                // "keyScale". If nothing is stored, the size popup keeps no adapter and only a
                // toast is shown.
                listSize = (ArrayList<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyScale"));
                if (listSize == null || listSize.isEmpty()) {
                    showToast("暂无可选学历列表");
                } else {
                    TagInfo info = new TagInfo();
                    info.setTag_name("不限");
                    // A blank entry at index 0 has no tag id, and selecting it clears the size
                    // filter.
                    listSize.add(0, info);

                    adapterSize = new MultiTypeAdapter(this, listSize);
                    rvSize.setAdapter(adapterSize);
                    rvSize.setPullRefreshEnabled(false);
                    rvSize.setLoadingMoreEnabled(false);
                    rvSize.setLayoutManager(new CustomLinearLayoutManager(this));
                    rvSize.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, false, false));

                    adapterSize.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemLongClick(View v, int position) {
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            TagInfo info = (TagInfo) v.getTag();
                            if (info != null) {
                                changeTagInfoItemState(info, position, rvSize, listSize, positionLastSize);
                            }
                            // Recorded after the state helper runs, because the helper takes the
                            // previous index by value.
                            positionLastSize = position;
                            mDropDownMenu.closeMenu();

                            // An empty tag id means the blank entry, so selectSize becomes null
                            // and requests send "" for size.
                            if (TextUtils.isEmpty(info.getTag_id())) {
                                selectSize = null;
                                tvSize.setText("规模");
                                tabSize.setSelected(false);
                            } else {
                                selectSize = info;
                                tvSize.setText("已选择");
                                tabSize.setSelected(true);
                            }
                            mRecyclerView.smoothScrollToPosition(0);
                            // Binding an empty list empties nothing by itself. On page 1 it shows
                            // the no-data page, and past page 1 it adds the footer and disables
                            // load-more. The refresh that follows sets pageNo to 1 and removes the
                            // error page, and a non-empty first page then clears the footer.
                            bindData(new ArrayList<CompanyInfo>());
                            loadingRefresh();
                        }
                    });
                }
            }
        }

        // Same order as tabViews, so tab i opens popup i.
        List<View> popViews = new ArrayList<>();
        popViews.add(rootViewIndustry);
        popViews.add(rootViewSize);

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_content_xrv, null);
        mRecyclerView = (XRecyclerView) contentView.findViewById(R.id.mRecyclerView);
        mDropDownMenu.setDropDownMenu(tabViews, popViews, contentView);
    }

    @Override
    public void bindData(List<CompanyInfo> list) {
        // Example: a first page of 10 fills dataList and sets pageNo to 2. A second page of 5 is
        // appended and sets pageNo to 3. An empty third response adds the footer and stops
        // load-more.
        if (!list.isEmpty()) {
            if (pageNo == 1) {
                dataList.clear();
                dataList.addAll(list);
                mRecyclerView.setLoadingMoreEnabled(true);
                mHeaderAndFooterWrapper.clearFootView();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                int last = dataList.size();
                dataList.addAll(list);
                // Insert positions are shifted by one, the same offset used when looking up
                // holders in the state helpers; with 10 rows and 5 new ones the range starts at 11
                // with count 5.
                mHeaderAndFooterWrapper.notifyItemRangeInserted(last + 1, list.size());
            }
            pageNo++;
        } else {
            if (pageNo == 1) {
                // An empty first page replaces the list with the no-data view, which doRefresh
                // removes on the next refresh.
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                // An empty later page marks the end: a footer row is added and load-more is turned
                // off until the next page-1 result.
                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer, null));
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void bindIndustry(List<IndustryInfo> list) {
        // The presenter's list is kept and changed in place by adding a blank entry with no id at
        // index 0, which means no industry filter.
        listIndustry = list;
        IndustryInfo info = new IndustryInfo();
        info.setTc_name("不限");
        listIndustry.add(0, info);
        final IndustryAdapter adapterIndustry = new IndustryAdapter(this, listIndustry);
        rvIndustry.setAdapter(adapterIndustry);
        rvIndustry.setPullRefreshEnabled(false);
        rvIndustry.setLoadingMoreEnabled(false);
        rvIndustry.setLayoutManager(new LinearLayoutManager(this));
        rvIndustry.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, false, false));
        adapterIndustry.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
            }

            @Override
            public void onItemClick(View v, int position) {
                IndustryInfo info = (IndustryInfo) v.getTag();
                if (info != null) {
                    changeIndustryItemState(info, position);
                }
                // Mirrors the size popup: remember the index, close the menu, set or clear the
                // filter by whether tc_id is empty, then reload from page 1.
                positionLastIndustry = position;
                mDropDownMenu.closeMenu();

                if (TextUtils.isEmpty(info.getTc_id())) {
                    selectIndustry = null;
                    tvIndustry.setText("行业");
                    tabIndustry.setSelected(false);
                } else {
                    selectIndustry = info;
                    tvIndustry.setText("已选择");
                    tabIndustry.setSelected(true);
                }
                mRecyclerView.smoothScrollToPosition(0);
                bindData(new ArrayList<CompanyInfo>());
                loadingRefresh();
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (mRecyclerView == null) {
            return;
        }
        // Stops the list's refresh or load-more indicator half a second after the dialog closes.
        // The null checks matter because onDestroy sets mRecyclerView to null and the delayed task
        // may run after that.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        }, 500L);
    }

    private void changeTagInfoItemState(TagInfo tagInfo, int position, XRecyclerView rv, ArrayList<TagInfo> list, int positionLast) {
        if (positionLast != -1) {
            // Holder lookups add one to the data index. A null holder means the row is off screen,
            // and then only the data flag is changed.
            TagInfoViewHolder holder = (TagInfoViewHolder) rv.findViewHolderForAdapterPosition(positionLast + 1);
            list.get(positionLast).setSelect(false);
            if (holder != null) {
                holder.container.setSelected(false);
            }
        }

        TagInfoViewHolder holder = (TagInfoViewHolder) rv.findViewHolderForAdapterPosition(position + 1);
        // The previous entry is cleared first and the tapped one is then toggled. When the tapped
        // tag is the same object as list.get(positionLast), a repeat tap clears it and toggles it
        // back on, so it stays selected.
        tagInfo.setSelect(!tagInfo.isSelect());
        if (holder != null) {
            if (tagInfo.isSelect()) {
                holder.container.setSelected(true);
            } else {
                holder.container.setSelected(false);
            }
        }
    }

    /**
     * Same logic as changeTagInfoItemState, bound to the industry recycler, list and last index
     * fields.
     */
    private void changeIndustryItemState(IndustryInfo info, int position) {
        if (positionLastIndustry != -1) {
            IndustryViewHolder holder = (IndustryViewHolder) rvIndustry.findViewHolderForAdapterPosition(positionLastIndustry + 1);
            listIndustry.get(positionLastIndustry).setSelect(false);
            if (holder != null) {
                holder.container.setSelected(false);
            }
        }

        IndustryViewHolder holder = (IndustryViewHolder) rvIndustry.findViewHolderForAdapterPosition(position + 1);
        info.setSelect(!info.isSelect());
        if (holder != null) {
            if (info.isSelect()) {
                holder.container.setSelected(true);
            } else {
                holder.container.setSelected(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each recycler is destroyed and set to null, which the null check in the delayed
        // refreshComplete task relies on.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        if (rvSize != null) {
            rvSize.destroy();
            rvSize = null;
        }
        if (rvIndustry != null) {
            rvIndustry.destroy();
            rvIndustry = null;
        }
    }
}

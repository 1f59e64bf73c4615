/*
 * Shows a paged list of jobs that the user narrows with a four-tab drop-down menu: location (a
 * province, city and district cascade fetched from the presenter on demand), experience,
 * education, and salary plus job type. The experience, education, salary and job-type options are
 * read from serialized strings in shared storage, and each gets a leading "不限" entry that means no
 * filter. Each pick is stored in a field such as selectListDistrict or selectExperience, and
 * getJobList reads those fields to build the presenter request. Results come back through
 * bindData, where pageNo decides between replacing the list and appending to it. initView builds
 * the whole UI once, and onDestroyView resets the fields so the next view is built again.
 */
package com.garmefen.maker.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.adapter.TagInfoAdapter;
import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.event.EventSimulationEntry;
import com.garmefen.maker.holder.CityViewHolder;
import com.garmefen.maker.holder.CollectJobViewHolder;
import com.garmefen.maker.holder.DistrictViewHolder;
import com.garmefen.maker.holder.ProvinceViewHolder;
import com.garmefen.maker.holder.TagInfoViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.presenter.EmploymentPresenter;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.CustomGridLayoutManager;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.DropDownMenu;
import com.garmefen.maker.view.IEmploymentView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 求职招聘
 */

public class EmploymentFragment extends BaseFragment<IEmploymentView, EmploymentPresenter> implements IEmploymentView, OnRefreshFragment {

    /**
     * Main job list; initView also checks this field to know whether the UI is already built, and
     * onDestroyView sets it back to null so it is rebuilt.
     */
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;
    /**
     * Tab headers in the order location, experience, education, other; the index that DropDownMenu
     * passes to isOpen follows this order (0 to 3).
     */
    private List<View> tabViews;
    private View rootViewLocation, rootViewExperience, rootViewEducation, rootViewOthers, tabLocation, tabExperience, tabEducation, tabOther;

    private TextView tvLocation;
    private RecyclerView rvProvince, rvCity, rvDistrict;
    /**
     * Filled only by bindAreaData from presenter responses; stays null until the first province,
     * city or district reply arrives.
     */
    private List<AreaInfo> listProvince, listCity, listDistrict;

    private TextView tvExperience;
    private XRecyclerView rvExperience;
    private ArrayList<TagInfo> listExperience;

    private TextView tvEducation;
    private XRecyclerView rvEducation;
    private ArrayList<TagInfo> listEducation;

    private TagInfoAdapter adapterSalary, adapterJobType;
    private TextView tvOther;
    private XRecyclerView rvSalary, rvJobType;
    private ArrayList<TagInfo> listSalary, listJobType;

    /**
     * Province, city and district adapters are created again on every bindAreaData reply; the
     * experience and education adapters are created once in initView.
     */
    private MultiTypeAdapter adapterProvince, adapterCity, adapterDistrict, adapterExperience, adapterEducation;

    private List<JobInfo> dataList;
    private BaseListAdapter<JobInfo> adapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Each value is a data-list index, not an adapter position, and -1 means nothing has been
     * picked yet; changeTagInfoItemState adds 1 to reach the adapter position.
     */
    private int positionLastProvince = -1, positionLastCity = -1, positionLastExperience = -1, positionLastEducation = -1, positionLastSalary = -1, positionLastJobType = -1;
    /**
     * Ticked districts; getJobList joins their area ids into one comma-separated filter value.
     */
    private List<AreaInfo> selectListDistrict;
    /**
     * Null means "不限" or no filter, and getJobList then sends an empty string for that parameter.
     */
    private TagInfo selectExperience, selectEducation, selectSalary, selectJobType;

    /**
     * Next page to request: 1 makes bindData replace the list, and bindData raises it by one after
     * each non-empty page.
     */
    private int pageNo = 1;
    /**
     * Set by loadData and cleared in onRefreshComplete, which also closes the loading dialog only
     * when this flag was set.
     */
    private boolean isLoad = false;//true：某些操作需要加载时间"，暂无数据图片"的布局以及加载进度条等view
    private boolean isSimulateMode;//是否是模拟招聘

    /**
     * The flag is stored under "value" and read back in onCreate, so it survives the fragment
     * being recreated from its arguments.
     */
    public static EmploymentFragment newInstance(boolean simulateMode) {
        EmploymentFragment fragment = new EmploymentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", simulateMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fragment stays in normal mode, because the field defaults to
        // false.
        if (getArguments() != null) isSimulateMode = getArguments().getBoolean("value");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employment, container, false);
        // Fills the @ViewInject fields such as mDropDownMenu and binds the @OnClick handler; this
        // must run before loadData, because initView uses mDropDownMenu.
        ViewUtils.inject(this, view);
        // loadData needs both this flag and isVisible, so the first load waits until the view
        // exists and the fragment is shown.
        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    protected EmploymentPresenter initPresenter() {
        return new EmploymentPresenter();
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void loadData() {
        // A call that arrives too early just returns; it loads nothing and remembers nothing.
        if (!isVisible || !isPrepared) return;
        isLoad = true;
        doRefresh();
    }

    @Override
    public void doRefresh() {
        // After the first build, initView returns at once, so later calls only reload page 1 with
        // the current filters.
        initView();// 初始化布局
        loadingRefresh();
    }

    private void initView() {
        // Runs once per view lifetime: onDestroyView clears mRecyclerView, which lets the next
        // onCreateView build everything again.
        if (mRecyclerView != null) return;
        selectListDistrict = new ArrayList<>();

        // init dropDownMenu tab view
        tabLocation = LayoutInflater.from(mContext).inflate(R.layout.layout_dropdown_tab, null);
        tvLocation = tabLocation.findViewById(R.id.tvName);
        tvLocation.setText("地点");
        tabExperience = LayoutInflater.from(mContext).inflate(R.layout.layout_dropdown_tab, null);
        tvExperience = tabExperience.findViewById(R.id.tvName);
        tvExperience.setText("经验");
        tabEducation = LayoutInflater.from(mContext).inflate(R.layout.layout_dropdown_tab, null);
        tvEducation = tabEducation.findViewById(R.id.tvName);
        tvEducation.setText("学历");
        tabOther = LayoutInflater.from(mContext).inflate(R.layout.layout_dropdown_tab, null);
        tvOther = tabOther.findViewById(R.id.tvName);
        tvOther.setText("其它");

        tabViews = new ArrayList<>();
        tabViews.add(tabLocation);
        tabViews.add(tabExperience);
        tabViews.add(tabEducation);
        tabViews.add(tabOther);

        // init popup view
        if (rootViewLocation == null) {// 地点
            rootViewLocation = LayoutInflater.from(mContext).inflate(R.layout.popup_city, null);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Restore default" unticks every district in the data and empties
                    // selectListDistrict, so the next query has no area filter.
                    if (view.getId() == R.id.tvRestoreDefault && listDistrict != null) {
                        for (AreaInfo info : listDistrict)
                            info.setSelect(false);
                        adapterDistrict.notifyDataSetChanged();
                        selectListDistrict.clear();
                    }
                    // Both Confirm and Restore default reload. bindData with an empty list runs
                    // while pageNo is still above 1 after any loaded page, so it adds a footer and
                    // turns load-more off; loadingRefresh then sets pageNo to 1, and the reply
                    // clears that footer and turns load-more back on.
                    if (view.getId() != R.id.tvCancel) {
                        mRecyclerView.smoothScrollToPosition(0);
                        bindData(new ArrayList<JobInfo>());
                        loadingRefresh();
                    }
                    mDropDownMenu.closeMenu();
                }
            };
            rootViewLocation.findViewById(R.id.tvCancel).setOnClickListener(clickListener);
            rootViewLocation.findViewById(R.id.tvRestoreDefault).setOnClickListener(clickListener);
            rootViewLocation.findViewById(R.id.tvConfirm).setOnClickListener(clickListener);

            rvProvince = rootViewLocation.findViewById(R.id.rvProvince);
            rvCity = rootViewLocation.findViewById(R.id.rvCity);
            rvDistrict = rootViewLocation.findViewById(R.id.rvDistrict);
        }
        if (rootViewExperience == null) {// 经验
            rootViewExperience = LayoutInflater.from(mContext).inflate(R.layout.popup_single_list, null);
            rvExperience = rootViewExperience.findViewById(R.id.mRecyclerView);

            // ObjectUtil.getObject turns the stored string back into the list; if it yields null
            // or an empty list, no adapter is built and this popup stays empty.
            if (listExperience == null || listExperience.isEmpty()) {
                listExperience = (ArrayList<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyWorkExperience"));
                if (listExperience != null && !listExperience.isEmpty()) {
                    // The "不限" entry has no tag_id and sits at index 0; the click handler maps an
                    // empty tag_id to a null selection.
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.setTag_name("不限");
                    listExperience.add(0, tagInfo);
                    adapterExperience = new MultiTypeAdapter(mContext, listExperience);
                    rvExperience.setAdapter(adapterExperience);
                    rvExperience.setPullRefreshEnabled(false);
                    rvExperience.setLoadingMoreEnabled(false);
                    rvExperience.setLayoutManager(new CustomLinearLayoutManager(mContext));
                    rvExperience.addItemDecoration(new DividerItemDecoration(mContext, 1, false, false));
                    adapterExperience.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            TagInfo info = (TagInfo) v.getTag();
                            // The previously picked index goes to changeTagInfoItemState before
                            // the field is updated, so that call can unmark the old item.
                            if (info != null)
                                changeTagInfoItemState(info, position, rvExperience, listExperience, positionLastExperience);
                            positionLastExperience = position;

                            mDropDownMenu.closeMenu();
                            // Picking "不限" puts the tab back to its default label; any other pick
                            // shows the chosen tag name on the tab.
                            if (info.getTag_name().equals("不限")) {
                                tvExperience.setText("经验");
                            } else {
                                tvExperience.setText(info.getTag_name());
                            }
                            tabExperience.setSelected(true);
                            if (TextUtils.isEmpty(info.getTag_id())) // 不限
                                selectExperience = null;
                            else selectExperience = info;
                            // A pick here takes effect at once: the list jumps to the top and page
                            // 1 is queried again, unlike the salary and job-type grids.
                            mRecyclerView.scrollToPosition(0);
                            loadingRefresh();
                        }

                        @Override
                        public void onItemLongClick(View v, int position) {
                        }
                    });
                }
            }
        }
        if (rootViewEducation == null) {// 学历
            rootViewEducation = LayoutInflater.from(mContext).inflate(R.layout.popup_single_list, null);
            rvEducation = rootViewEducation.findViewById(R.id.mRecyclerView);

            if (listEducation == null || listEducation.isEmpty()) {
                listEducation = (ArrayList<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyEducation"));
                if (listEducation != null && !listEducation.isEmpty()) {
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.setTag_name("不限");
                    listEducation.add(0, tagInfo);
                    adapterEducation = new MultiTypeAdapter(mContext, listEducation);
                    rvEducation.setAdapter(adapterEducation);
                    rvEducation.setPullRefreshEnabled(false);
                    rvEducation.setLoadingMoreEnabled(false);
                    rvEducation.setLayoutManager(new CustomLinearLayoutManager(mContext));
                    rvEducation.addItemDecoration(new DividerItemDecoration(mContext, 1, false, false));
                    adapterEducation.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            TagInfo info = (TagInfo) v.getTag();
                            if (info != null)
                                changeTagInfoItemState(info, position, rvEducation, listEducation, positionLastEducation);
                            positionLastEducation = position;
                            mDropDownMenu.closeMenu();
                            if (info.getTag_name().equals("不限")) {
                                tvEducation.setText("学历");
                            } else {
                                tvEducation.setText(info.getTag_name());
                            }
                            tabEducation.setSelected(true);
                            // An empty tag_id marks the "不限" row, which clears the education
                            // filter instead of sending an id.
                            if (TextUtils.isEmpty(info.getTag_id())) // 不限
                                selectEducation = null;
                            else selectEducation = info;
                            mRecyclerView.scrollToPosition(0);
                            loadingRefresh();
                        }

                        @Override
                        public void onItemLongClick(View v, int position) {

                        }
                    });
                }
            }
        }
        if (rootViewOthers == null) {// 其它
            rootViewOthers = LayoutInflater.from(mContext).inflate(R.layout.popup_salary_job_type, null);

            // Cancel only closes the menu; Confirm and Restore default also start a new query from
            // page 1.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag lists and adapters are only built when the saved lists were
                    // non-empty, so each is checked before use.
                    if (view.getId() == R.id.tvRestoreDefault) {
                        // The lists and adapters may be null when nothing was stored, so each one
                        // is checked before it is reset.
                        if (listSalary != null) for (TagInfo info : listSalary) info.setSelect(false);
                        if (listJobType != null) for (TagInfo info : listJobType) info.setSelect(false);

                        if (adapterSalary != null) adapterSalary.notifyDataSetChanged();
                        if (adapterJobType != null) adapterJobType.notifyDataSetChanged();
                        selectSalary = null;
                        selectJobType = null;
                    }
                    if (view.getId() != R.id.tvCancel) {
                        mRecyclerView.smoothScrollToPosition(0);
                        bindData(new ArrayList<JobInfo>());
                        loadingRefresh();
                    }
                    mDropDownMenu.closeMenu();
                }
            };
            rootViewOthers.findViewById(R.id.tvCancel).setOnClickListener(clickListener);
            rootViewOthers.findViewById(R.id.tvRestoreDefault).setOnClickListener(clickListener);
            rootViewOthers.findViewById(R.id.tvConfirm).setOnClickListener(clickListener);

            rvSalary = rootViewOthers.findViewById(R.id.mRecyclerViewSalary);
            rvJobType = rootViewOthers.findViewById(R.id.mRecyclerViewJobType);

            // Both lists are reloaded if either one is missing or empty.
            if (listSalary == null || listSalary.isEmpty() || listJobType == null || listJobType.isEmpty()) {
                listSalary = (ArrayList<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keySalary"));
                listJobType = (ArrayList<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyJobType"));

                if (listSalary != null && !listSalary.isEmpty()) {
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.setTag_name("不限");
                    listSalary.add(0, tagInfo);
                    adapterSalary = new TagInfoAdapter(mContext, listSalary);
                    rvSalary.setAdapter(adapterSalary);
                    rvSalary.setPullRefreshEnabled(false);
                    rvSalary.setLoadingMoreEnabled(false);
                    // Three-column grid with vertical scrolling turned off inside the grid itself.
                    rvSalary.setLayoutManager(new CustomGridLayoutManager(mContext, 3) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // Both gaps are 15dp turned into pixels by applyDimension; for example, at a
                    // display density of 2 each becomes 30 pixels.
                    rvSalary.addItemDecoration(new SpaceItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics())));
                    adapterSalary.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            TagInfo info = (TagInfo) v.getTag();
                            if (info != null)
                                changeTagInfoItemState(info, position, rvSalary, listSalary, positionLastSalary);
                            positionLastSalary = position;
                            // This only records the salary pick and sends no query; the search
                            // runs when Confirm is pressed in this popup.
                            if (TextUtils.isEmpty(info.getTag_id())) // 不限
                                selectSalary = null;
                            else selectSalary = info;
                        }

                        @Override
                        public void onItemLongClick(View v, int position) {
                        }
                    });
                }
                if (listJobType != null && !listJobType.isEmpty()) {
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.setTag_name("不限");
                    listJobType.add(0, tagInfo);
                    adapterJobType = new TagInfoAdapter(mContext, listJobType);
                    rvJobType.setAdapter(adapterJobType);
                    rvJobType.setPullRefreshEnabled(false);
                    rvJobType.setLoadingMoreEnabled(false);
                    rvJobType.setLayoutManager(new CustomGridLayoutManager(mContext, 3) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    rvJobType.addItemDecoration(new SpaceItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics())));
                    adapterJobType.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            TagInfo info = (TagInfo) v.getTag();
                            if (info != null)
                                changeTagInfoItemState(info, position, rvJobType, listJobType, positionLastJobType);
                            positionLastJobType = position;
                            // Job type works like salary: "不限" clears the filter, and the query
                            // waits for Confirm.
                            if (TextUtils.isEmpty(info.getTag_id())) // 不限
                                selectJobType = null;
                            else selectJobType = info;
                        }

                        @Override
                        public void onItemLongClick(View v, int position) {
                        }
                    });
                }
            }
        }

        List<View> popupViews = new ArrayList<>();
        popupViews.add(rootViewLocation);
        popupViews.add(rootViewExperience);
        popupViews.add(rootViewEducation);
        popupViews.add(rootViewOthers);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dropdown_content_xrv, null);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);

        // init dropDownValue
        mDropDownMenu.setDropDownMenu(tabViews, popupViews, contentView);
        // On open, this fetches provinces the first time the location tab is shown. On close, it
        // updates each tab's label to show whether anything in it is selected.
        mDropDownMenu.setMenuListener(new DropDownMenu.MenuOpenListener() {
            @Override
            public void isOpen(boolean isOpen, int index) {
                if (isOpen) {// open
                    if (index == 0) {
                        // Provinces are requested only while the list is missing or empty; the
                        // reply arrives in bindAreaData with type "province".
                        if (listProvince == null || listProvince.isEmpty()) {
                            showLoadingImage(rvProvince, 0, 0);
                            presenter.getAreaInfo("province", "", "");
                        }
                    }
                } else {// close
                    if (index == 0) {
                        // If any district is ticked the tab reads "已选择"; otherwise it goes back to
                        // "地点", and it does the same when no district list has loaded.
                        if (listDistrict != null && !listDistrict.isEmpty()) {
                            boolean isSelect = false;
                            for (AreaInfo info : listDistrict)
                                if (info.isSelect()) {
                                    isSelect = true;
                                    break;
                                }
                            if (isSelect) {
                                tabLocation.setSelected(true);
                                tvLocation.setText("已选择");
                            } else {
                                tabLocation.setSelected(false);
                                tvLocation.setText("地点");
                            }
                        } else {
                            tabLocation.setSelected(false);
                            tvLocation.setText("地点");
                        }
                        // Removes any loading image still shown on the province, city or district
                        // lists when the location popup closes.
                        dismissLoadingImage();
                    } else if (index == 1) {
                        // The list is null when no experience options were stored, so there is no
                        // state to show on the tab.
                        if (listExperience == null) return;
                        boolean isSelect = false;
                        for (TagInfo info : listExperience)
                            if (info.isSelect()) {
                                isSelect = true;
                                break;
                            }
                        if (isSelect) {
                            tabExperience.setSelected(true);
                            tvExperience.setText("已选择");
                        } else {
                            tabExperience.setSelected(false);
                            tvExperience.setText("经验");
                        }
                    } else if (index == 2) {
                        if (listEducation == null) return;
                        boolean isSelect = false;
                        for (TagInfo info : listEducation)
                            if (info.isSelect()) {
                                isSelect = true;
                                break;
                            }
                        if (isSelect) {
                            tabEducation.setSelected(true);
                            tvEducation.setText("已选择");
                        } else {
                            tabEducation.setSelected(false);
                            tvEducation.setText("学历");
                        }
                    } else {
                        // Both lists must exist before their selections are checked.
                        if (listSalary == null || listJobType == null) return;
                        boolean isSelect = false;
                        for (TagInfo info : listSalary)
                            if (info.isSelect()) {
                                isSelect = true;
                                break;
                            }
                        // The break only leaves the loop it is in, so the job-type loop still runs
                        // after a salary match; it only sets the same flag again.
                        for (TagInfo info : listJobType)
                            if (info.isSelect()) {
                                isSelect = true;
                                break;
                            }
                        if (isSelect) {
                            tabOther.setSelected(true);
                            tvOther.setText("已选择");
                        } else {
                            tabOther.setSelected(false);
                            tvOther.setText("其它");
                        }
                    }
                }
            }
        });

        // The adapter holds this list itself, and bindData changes it in place instead of
        // replacing it.
        dataList = new ArrayList<>();
        adapter = new BaseListAdapter<JobInfo>(mContext, dataList);
        // Positions in mRecyclerView sit one above the matching dataList index, which is why
        // bindData and changeItemState add 1.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again at page 1; load-more keeps the current pageNo,
                // which bindData has already moved to the next page.
                pageNo = 1;
                getJobList();
            }

            @Override
            public void onLoadMore() {
                getJobList();
            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the job detail with the job id under "value", then marks the row as
                // visited.
                JobInfo info = (JobInfo) v.getTag();
                if (info != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value", info.getJob_id());
                    openActivity(JobDetailActivity.class, bundle);
                    changeItemState(position);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    @Override
    protected void onFragmentInVisible() {
        // Closes an open menu when the fragment is hidden, so it is not still showing when the
        // user comes back.
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
    }

    /**
     * The flag is set on the data item so the row keeps its state when rebound later; the visible
     * holder, found at position + 1, is also updated at once.
     */
    private void changeItemState(int position) {
        dataList.get(position).setSelect(true);
        CollectJobViewHolder viewHolder = (CollectJobViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position + 1);
        if (viewHolder != null) viewHolder.tvJobName.setSelected(dataList.get(position).isSelect());
    }

    /**
     * Builds the list query from the current filters and pageNo; both pull-to-refresh and
     * load-more go through this method.
     */
    private void getJobList() {
        StringBuilder builder = new StringBuilder();
        // Each id is added with a leading comma, and substring(1) removes the first one. For
        // example, ids 101 and 102 give ",101,102" and then "101,102"; with no ids the value is
        // "".
        if (selectListDistrict != null)
            for (AreaInfo info : selectListDistrict)
                builder.append("," + info.getArea_id());

        // Every filter left empty means "no filter". The page number is sent as a string, and the
        // mode is sent as "1" for simulation and "0" for normal listings.
        presenter.getMatchJobList(isLoad, "list", TextUtils.isEmpty(builder.toString()) ? "" : builder.toString().substring(1),
                selectExperience == null ? "" : selectExperience.getTag_id(),
                selectEducation == null ? "" : selectEducation.getTag_id(),
                selectSalary == null ? "" : selectSalary.getTag_id(),
                selectJobType == null ? "" : selectJobType.getTag_id(),
                "", "", pageNo + "",
                isSimulateMode ? "1" : "0");
    }

    @Override
    public void bindAreaData(List<AreaInfo> list, String type) {
        // Each reply replaces its list and builds a new adapter, so a level never keeps stale rows
        // from an earlier parent.
        if (type.equals("province")) {// 省
            listProvince = list;
            adapterProvince = new MultiTypeAdapter(mContext, listProvince);
            rvProvince.setLayoutManager(new CustomLinearLayoutManager(mContext));
            rvProvince.addItemDecoration(new DividerItemDecoration(mContext, 1, false, false));
            rvProvince.setAdapter(adapterProvince);
            adapterProvince.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Tapping the province that is already selected does nothing, so the same
                    // cities are not requested again.
                    if (position == positionLastProvince) return;
                    AreaInfo info = (AreaInfo) v.getTag();
                    if (info != null) {
                        changeProvinceItemState(info, position);
                        showLoadingImage(rvCity, 0, 0);
                        // Cities are requested by province id. The old district list is emptied
                        // because it belongs to the previously selected city.
                        presenter.getAreaInfo("city", info.getArea_id(), "");
                        if (listDistrict != null) {
                            listDistrict.clear();
                            adapterDistrict.notifyDataSetChanged();
                        }
                    }
                    positionLastProvince = position;
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            });

        } else if (type.equals("city")) {// 市
            listCity = list;
            adapterCity = new MultiTypeAdapter(mContext, listCity);
            rvCity.setLayoutManager(new CustomLinearLayoutManager(mContext));
            rvCity.setAdapter(adapterCity);
            // A new city list makes the old index meaningless, so it is reset before the new click
            // handler uses it.
            positionLastCity = -1;
            adapterCity.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (position == positionLastCity) return;
                    AreaInfo info = (AreaInfo) v.getTag();
                    if (info != null) {
                        changeCityItemState(info, position);
                        showLoadingImage(rvDistrict, 0, 0);
                        // The district request passes the city id as the third argument, while the
                        // province id slot stays empty.
                        presenter.getAreaInfo("district", "", info.getArea_id());
                    }
                    positionLastCity = position;
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            });
        } else if (type.equals("district")) {// 区
            listDistrict = list;
            adapterDistrict = new MultiTypeAdapter(mContext, listDistrict);
            rvDistrict.setLayoutManager(new CustomLinearLayoutManager(mContext));
            rvDistrict.setAdapter(adapterDistrict);
            // District rows can be ticked and unticked freely, so several districts can be chosen
            // at once.
            adapterDistrict.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    AreaInfo info = (AreaInfo) v.getTag();
                    if (info != null)
                        changeDistrictItemState(info, position);
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            });
        }
    }

    @Override
    public void bindData(List<JobInfo> list) {
        // Example: page 1 returns 10 items, so the list is replaced and pageNo becomes 2. Page 2
        // returns 10 more, inserted from adapter position 11. Page 3 returns nothing, so a footer
        // is added and load-more turns off while pageNo stays 3.
        if (!list.isEmpty()) {
            if (pageNo == 1) {
                dataList.clear();
                dataList.addAll(list);
                // A fresh first page removes the "no data" page and any end-of-list footer, and
                // turns load-more back on.
                removeErrorPage();
                mHeaderAndFooterWrapper.clearFootView();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                mRecyclerView.setLoadingMoreEnabled(true);
            } else {
                int position = dataList.size();
                dataList.addAll(list);
                // position + 1 turns the old data size into an adapter position, because of the
                // one-row offset.
                mHeaderAndFooterWrapper.notifyItemRangeInserted(position + 1, list.size());
            }
            pageNo++;
        } else {
            if (pageNo == 1) {
                // An empty first page shows the "no data" image in place of the list.
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_footer, null);
                mHeaderAndFooterWrapper.addFootView(headerView);
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        // Stops the pull-to-refresh animation; the loading dialog is closed only when loadData
        // started the request.
        mRecyclerView.refreshComplete();
        if (isLoad) {
            isLoad = false;
            dismissLoadingDialog();
        }
    }

    private void changeProvinceItemState(AreaInfo info, int position) {
        // The old province is cleared in the data even when its row is off-screen, so rebinding
        // shows the right state; only rows still on screen are changed directly.
        if (positionLastProvince != -1) {
            ProvinceViewHolder viewHolder = (ProvinceViewHolder) rvProvince.findViewHolderForAdapterPosition(positionLastProvince);
            listProvince.get(positionLastProvince).setSelect(false);
            if (viewHolder != null) {
                viewHolder.container.setSelected(false);
                viewHolder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWindowBackground));
            }
        }
        ProvinceViewHolder viewHolder = (ProvinceViewHolder) rvProvince.findViewHolderForAdapterPosition(position);
        info.setSelect(true);
        if (viewHolder != null) {
            viewHolder.container.setSelected(true);
            // A white background marks the picked province, and the window-background color marks
            // the others.
            viewHolder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    private void changeCityItemState(AreaInfo info, int position) {
        // Works like the province version, but selection here is shown by the arrow image instead
        // of a background color.
        if (positionLastCity != -1) {
            CityViewHolder viewHolder = (CityViewHolder) rvCity.findViewHolderForAdapterPosition(positionLastCity);
            listCity.get(positionLastCity).setSelect(false);
            if (viewHolder != null) {
                viewHolder.container.setSelected(false);
                viewHolder.imgArrow.setVisibility(View.GONE);
            }
        }
        CityViewHolder viewHolder = (CityViewHolder) rvCity.findViewHolderForAdapterPosition(position);
        info.setSelect(true);
        if (viewHolder != null) {
            viewHolder.container.setSelected(true);
            viewHolder.imgArrow.setVisibility(View.VISIBLE);
        }
    }

    private void changeDistrictItemState(AreaInfo info, int position) {
        DistrictViewHolder viewHolder = (DistrictViewHolder) rvDistrict.findViewHolderForAdapterPosition(position);
        // Flips the district's flag. For a visible row it also updates the checkbox and adds the
        // district to, or removes it from, selectListDistrict.
        info.setSelect(!info.isSelect());
        if (viewHolder != null) {
            if (info.isSelect()) {
                viewHolder.container.setSelected(true);
                viewHolder.checkboxState.setChecked(true);
                selectListDistrict.add(info);
            } else {
                viewHolder.container.setSelected(false);
                viewHolder.checkboxState.setChecked(false);
                selectListDistrict.remove(info);
            }
        }
    }

    /**
     * lastPosition is passed by value, so the caller stores the new index itself afterwards.
     * Example: if item 2 is selected and tapped again, it is first cleared, then flipped back to
     * selected. Tapping item 4 clears item 2 and flips item 4 to selected.
     */
    private void changeTagInfoItemState(TagInfo info, int position, XRecyclerView recyclerView, ArrayList<TagInfo> list, int lastPosition) {
        if (lastPosition != -1) {
            // Adapter positions sit one above list indexes here, so both lookups add 1.
            TagInfoViewHolder viewHolder = (TagInfoViewHolder) recyclerView.findViewHolderForAdapterPosition(lastPosition + 1);//+1 是HeaderView
            list.get(lastPosition).setSelect(false);
            if (viewHolder != null) {
                viewHolder.container.setSelected(false);
            }
        }
        TagInfoViewHolder viewHolder = (TagInfoViewHolder) recyclerView.findViewHolderForAdapterPosition(position + 1);//+1 是HeaderView
        info.setSelect(!info.isSelect());
        if (viewHolder != null) {
            if (info.isSelect())
                viewHolder.container.setSelected(true);
            else
                viewHolder.container.setSelected(false);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Also removes the loading image on the area lists, so when the presenter closes the
        // dialog, those images go too.
        super.dismissLoadingDialog();
        dismissLoadingImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must take focus for its key listener to get the back key; back closes an
        // open menu instead of leaving the screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open menu is closed whenever the fragment pauses.
        if (mDropDownMenu.isShowing()) mDropDownMenu.closeMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each list is destroyed and set to null, and mRecyclerView becoming null lets initView
        // run again on the next view.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        if (rvExperience != null) {
            rvExperience.destroy();
            rvExperience = null;
        }
        if (rvEducation != null) {
            rvEducation.destroy();
            rvEducation = null;
        }
        if (rvSalary != null) {
            rvSalary.destroy();
            rvSalary = null;
        }
        if (rvJobType != null) {
            rvJobType.destroy();
            rvJobType = null;
        }
        // Clears the popups, option lists, indexes and selections, so the next initView reloads
        // the options from storage with no filters set; selectListDistrict gets a new empty list
        // there.
        rootViewLocation = rootViewExperience = rootViewEducation = rootViewOthers = null;
        listProvince = listCity = listDistrict = null;
        listExperience = listEducation = listSalary = listJobType = null;
        positionLastProvince = positionLastCity = positionLastExperience = positionLastEducation = positionLastSalary = positionLastJobType = -1;
        selectExperience = selectEducation = selectSalary = selectJobType = null;
    }

    /**
     * Lets outside callers close an open menu; it does nothing before the view is injected.
     */
    public void checkDropDownMenuIsShow() {
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
    }

    /**
     * Always starts over at page 1, so bindData replaces the list instead of appending to it.
     */
    public void loadingRefresh() {
        pageNo = 1;
        getJobList();
    }

    @OnClick(R.id.layout_simulation)
    public void onClick(View view) {
        if (view.getId() == R.id.layout_simulation) {
            // A logged-in user triggers the simulation entry event on RxBus; anyone else is sent
            // to the login screen.
            if (sharedFileUtils.isLogin()) {
                RxBus.getDefault().post(new EventSimulationEntry());
            } else {
                openActivity(LoginActivity.class, null);
            }
        }
    }
}

/*
 * Shows a competition's ranking list under a two-tab drop-down menu, one tab for the voting stage
 * and one for the school, and reloads the paged ranking whenever either filter changes. onCreate
 * reads the competition id and stage from the intent extras, builds the tabs, popups and content
 * list, and requests page 1 through the presenter. The presenter answers through the bind methods:
 * bindRankingList fills or extends the list, while the stage and school lists are fetched only
 * when their tab opens and the list is still empty. Filter state lives in voteStagePosition,
 * selectSchoolId, pageNo and the last-selected positions, which the item-click handlers update
 * before calling getData again.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.RankingListInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.entity.VoteStageInfo;
import com.garmefen.maker.holder.TagInfoViewHolder;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.RankingListPresenter;
import com.garmefen.maker.view.DropDownMenu;
import com.garmefen.maker.view.IRankingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：大赛排行榜
 */
public class CompetitionRankingListActivity extends BaseActivity<IRankingListView, RankingListPresenter>
        implements IRankingListView {

    /**
     * Bound by ViewUtils.inject in onCreate; it must be injected before initTab hands it the tabs,
     * popups and content view.
     */
    @ViewInject(R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;
    // 菜单表头
    private List<View> tabViews;
    // 菜单表头阶段
    private View tabStage;
    // 菜单表头阶段文本
    private TextView tvStage;
    // 菜单表头学校
    private View tabSchool;
    // 菜单表头学校文本
    private TextView tvSchoolName;

    // 阶段列表
    private ArrayList<TagInfo> listStage;
    // 阶段列表View
    private XRecyclerView rvStage;
    // 阶段列容器View
    private View rootViewStage;

    // 学校列表
    private ArrayList<TagInfo> listSchool;
    // 学校列表View
    private XRecyclerView rvSchool;
    // 学校列容器View
    private View rootViewSchool;

    // 内容排行榜列表
    private List<RankingListInfo> dataList;
    private RecyclerView mRecyclerView;
    private LoadMoreAdapter adapter;

    // 传递过来的大赛ID
    private String ccId;
    /**
     * Stage id sent with both the ranking and school-list requests; it starts as the "tag" extra,
     * which initTab reads as a 1-based index into the stage name array, and is later replaced by
     * the tag_id of the stage the user picks.
     */
    private String voteStagePosition;
    // 分页
    private int pageNo = 1;
    // 上次选中的阶段和学校
    private int positionLastStage = -1;
    /**
     * -1 means no school has been picked yet, so even the first tap on the leading 全部 row counts
     * as a change and triggers a reload.
     */
    private int positionLastSchool = -1;

    // 学校列表适配器
    private MultiTypeAdapter adapterSchool;
    /**
     * Empty means no school filter; it is set from the tapped row's tag_id, which is empty for the
     * leading 全部 row.
     */
    private String selectSchoolId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_ranking_list);
        // Injection must run before initView, because initTab calls into the injected
        // mDropDownMenu.
        ViewUtils.inject(this);

        initView();
        // initView finishes the screen when no competition id was passed; nothing is loaded then.
        if (isFinishing()) return;
        showLoadingDialog();
        getData();
    }

    @Override
    protected RankingListPresenter initPresenter() {
        return new RankingListPresenter();
    }

    private void initTab() {
        // 初始化表头
        tabStage = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_tab, null);
        tvStage = (TextView) tabStage.findViewById(R.id.tvName);

        tabSchool = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_tab, null);
        tvSchoolName = (TextView) tabSchool.findViewById(R.id.tvName);

        // The tag extra is parsed as a 1-based stage number, so a value of "2" shows the second
        // name in the array; bindVoteStageList later overwrites this text with the server's name
        // for the matching stage.
        tvStage.setText(getResources().getStringArray(R.array.competition_stage)[Integer.parseInt(voteStagePosition) - 1]);
        tvSchoolName.setText("全部");

        // 添加表头view
        tabViews = new ArrayList<>();
        tabViews.add(tabStage);
        tabViews.add(tabSchool);

        // init tabStage popup view
        if (rootViewStage == null) {
            rootViewStage = getLayoutInflater().inflate(R.layout.popup_single_list, null);
            rvStage = (XRecyclerView) rootViewStage.findViewById(R.id.mRecyclerView);
        }
        // init tabSchool popup view
        if (rootViewSchool == null) {
            rootViewSchool = LayoutInflater.from(this).inflate(R.layout.popup_single_list, null);
            rvSchool = (XRecyclerView) rootViewSchool.findViewById(R.id.mRecyclerView);
        }

        // init popup list
        List<View> listPop = new ArrayList<>();
        listPop.add(rootViewStage);
        listPop.add(rootViewSchool);

        View rootContent = LayoutInflater.from(this).inflate(R.layout.layout_content_ranking_list, null);
        mRecyclerView = (RecyclerView) rootContent.findViewById(R.id.mRecyclerView);
        // 添加下拉菜单以及内容view
        mDropDownMenu.setDropDownMenu(tabViews, listPop, rootContent);

        // 设置条目监听
        mDropDownMenu.setMenuListener(new DropDownMenu.MenuOpenListener() {
            @Override
            public void isOpen(boolean isOpen, int index) {
                if (isOpen) {
                    if (index == 0) {
                        // if list is empty, then request data
                        if (listStage == null || listStage.isEmpty()) {
                            showLoadingImage(rvStage, 0, 0);
                            presenter.getVoteStageList(ccId);
                        }
                    } else if (index == 1) {
                        if (listSchool == null || listSchool.isEmpty()) {
                            showLoadingImage(rvSchool, 0, 0);
                            // 学校数据需要用阶段id查询
                            presenter.getSchoolList(ccId, voteStagePosition);
                        }
                    }
                }
            }
        });

        // 设置内容数据适配器
        dataList = new ArrayList<>();
        adapter = new LoadMoreAdapter(this, dataList, true);
        // init empty view
        View viewEmpty = LayoutInflater.from(this).inflate(R.layout.layout_load_preview, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setEmptyView(viewEmpty);
        adapter.setLoadingView(R.layout.layout_load_bottom_loading);
        adapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
        adapter.setLoadEndView(R.layout.layout_footer);

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean loadEnable) {
                // Uses the current pageNo, which bindRankingList has already advanced past the
                // last page it received.
                getData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    private void getData() {
        // pageNo is sent as a string, so with pageNo 3 the request asks for "3"; a null school id
        // is sent as an empty string.
        presenter.getRankingList(ccId, voteStagePosition, TextUtils.isEmpty(selectSchoolId) ? "" : selectSchoolId,pageNo + "");
    }

    private void initView() {
        initTitle("排行榜");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 接收相关参数
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ccId = extras.getString("value");
            voteStagePosition = extras.getString("tag");
        }
        if (TextUtils.isEmpty(ccId)) {
            showToast("You must pass a non null id");
            finish();
            return;
        }

        initTab();
    }

    @Override
    public void bindRankingList(List<RankingListInfo> list) {
        // load api complete
        if (!list.isEmpty()) {
            // Page 1 replaces the content, for example after a filter change, and later pages are
            // appended; pageNo advances only when rows arrive, so a first load that returns rows
            // leaves pageNo at 2 for the next load-more.
            if (pageNo == 1) {
                // removeErrorPage
                removeErrorPage();
                adapter.updateData(list);
            } else {
                adapter.appendData(list);
            }

            pageNo++;
        } else if (pageNo == 1) {
            // No rows on the first page means nothing matches the filters, so the empty page is
            // shown; no rows on a later page marks the end of paging instead.
            showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        } else {
            adapter.loadEnd();
        }
    }

    @Override
    public void bindVoteStageList(List<VoteStageInfo> data) {
        dismissLoadingImage();

        // Rebuilt from scratch on each response, turning each stage into a TagInfo whose id is the
        // voting stage; the entry equal to the current voteStagePosition is pre-selected and its
        // index remembered.
        listStage = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            VoteStageInfo item = data.get(i);

            TagInfo info = new TagInfo();
            info.setTag_name(item.getVoting_name());
            info.setTag_id(item.getVoting_stage());

            listStage.add(info);
            if (info.getTag_id().equals(voteStagePosition)) {
                tvStage.setText(info.getTag_name());
                info.setSelect(true);
                positionLastStage = i;
            }
        }

        // This local adapter shadows the content adapter field; only the stage popup uses it.
        final MultiTypeAdapter adapter = new MultiTypeAdapter(this, listStage);
        rvStage.setAdapter(adapter);
        rvStage.setPullRefreshEnabled(false);
        rvStage.setLoadingMoreEnabled(false);
        rvStage.setLayoutManager(new LinearLayoutManager(this));

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the stage that is already selected just closes the menu without
                // reloading.
                if (positionLastStage == position) {
                    // close menu
                    mDropDownMenu.closeMenu();
                } else {
                    TagInfo info = (TagInfo) view.getTag();
                    if (info != null) {
                        changeTagInfoItemState(info, position, rvStage, listStage, positionLastStage);
                    }

                    positionLastStage = position;
                    // close menu
                    mDropDownMenu.closeMenu();

                    // Replacing the stage changes the filter for both the ranking request and the
                    // next school-list request.
                    voteStagePosition = info.getTag_id();
                    tvStage.setText("已选择");
                    // update tab state
                    tabStage.setSelected(true);

                    // reset school selection
                    if (listSchool != null) {
                        listSchool.clear();
                        adapterSchool.notifyDataSetChanged();
                        // update tab state
                        tabSchool.setSelected(false);
                        tvSchoolName.setText("全部");
                        selectSchoolId = "";

                        positionLastSchool = -1;
                    }

                    // Reloading starts again from page 1, so bindRankingList replaces the rows
                    // rather than appending them.
                    mRecyclerView.scrollToPosition(0);
                    // reload data
                    showLoadingDialog();
                    pageNo = 1;
                    getData();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    public void bindSchoolList(List<SchoolInfo> data) {
        dismissLoadingImage();
        listSchool = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            SchoolInfo item = data.get(i);

            TagInfo info = new TagInfo();
            info.setTag_name(item.getSchool_name());
            info.setTag_id(item.getSchool_id());
            listSchool.add(info);
        }

        // 列表首项为全部
        TagInfo tmp = new TagInfo();
        tmp.setTag_name("全部");
        // Inserted at index 0 with no tag id, so it shifts every school down by one and, when
        // picked, clears the school filter.
        listSchool.add(0, tmp);

        adapterSchool = new MultiTypeAdapter(this, listSchool);
        rvSchool.setAdapter(adapterSchool);
        rvSchool.setPullRefreshEnabled(false);
        rvSchool.setLoadingMoreEnabled(false);
        rvSchool.setLayoutManager(new LinearLayoutManager(this));

        adapterSchool.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (positionLastSchool == position) {
                    // close menu
                    mDropDownMenu.closeMenu();
                } else {
                    TagInfo info = (TagInfo) view.getTag();
                    if (info != null) {
                        changeTagInfoItemState(info, position, rvSchool, listSchool, positionLastSchool);
                    }

                    positionLastSchool = position;
                    // close menu
                    mDropDownMenu.closeMenu();

                    if (TextUtils.isEmpty(info.getTag_id())) {
                        selectSchoolId = "";
                    } else {
                        selectSchoolId = info.getTag_id();
                    }
                    tvSchoolName.setText("已选择");
                    // update tab state
                    tabSchool.setSelected(true);

                    mRecyclerView.scrollToPosition(0);
                    // reload data
                    showLoadingDialog();
                    pageNo = 1;
                    getData();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * 更新选择条目的状态
     *
     * @param info         当前点击的条目标签信息
     * @param position     当前点击的条目位置
     * @param lastPosition 上次点击的条目位置
     */
    private void changeTagInfoItemState(TagInfo info, int position, XRecyclerView rv, ArrayList<TagInfo> list, int lastPosition) {
        if (lastPosition != -1) {
            // Holders are looked up at list index plus one, so list index 0 maps to adapter
            // position 1 in the XRecyclerView; a null holder means the row has no bound view, and
            // then only the data flag is changed.
            TagInfoViewHolder tmpViewHolder = (TagInfoViewHolder) rv.findViewHolderForAdapterPosition(lastPosition + 1);
            // update list data
            list.get(lastPosition).setSelect(false);
            if (tmpViewHolder != null) {
                tmpViewHolder.container.setSelected(false);
            }
        }

        TagInfoViewHolder holder = (TagInfoViewHolder) rv.findViewHolderForAdapterPosition(position + 1);
        // Both callers skip repeat taps on the selected row, so this toggle normally turns the
        // tapped item on, while the previous one was turned off above.
        info.setSelect(!info.isSelect());
        if (holder != null) {
            if (info.isSelect()) {
                holder.container.setSelected(true);
            } else {
                holder.container.setSelected(false);
            }
        }
    }
}

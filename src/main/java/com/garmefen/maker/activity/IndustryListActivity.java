/*
 * Lets the user pick up to three industry categories from a tree whose children expand under their
 * parent, or only one in single-choice mode. Each pick appears as a removable chip in
 * layoutChoosen, and those chips' tags are what Save returns. The chips, the selected flags in
 * dataList and the selectedIds list passed to the adapter all have to stay in step: adding or
 * removing a chip also calls changeAdapterItemState and updates selectedIds. Preselections arrive
 * as two parallel lists of ids and names. The category tree is loaded once the chips are built and
 * arrives in setIndustryListRecyclerViewData.
 */
package com.garmefen.maker.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.JobListInfo;
import com.garmefen.maker.holder.IndustryListChildViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.CompanyListPresenter;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ICompanyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndustryListActivity extends BaseActivity<ICompanyListView, CompanyListPresenter> implements ICompanyListView {
    @ViewInject(R.id.layoutTop)
    private LinearLayout layoutTop;
    @ViewInject(R.id.layoutChoosen)
    private LinearLayout layoutChoosen;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    private List<IndustryInfo> dataList;
    private MultiTypeAdapter adapter;
    /**
     * selectedIds holds preselected ids from "tag" plus ids picked here. It starts empty when the
     * intent has no extras.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Names of the preselected ids, read from the "value" extra; entry i names selectedIds entry
     * i.
     */
    private List<String> selectedStrs;
    /**
     * When true, the top layout is hidden and at most one chip may exist at a time.
     */
    private boolean singleChoiceMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_list);
        ViewUtils.inject(this);

        initView();
    }

    @Override
    protected CompanyListPresenter initPresenter() {
        return new CompanyListPresenter();
    }

    private void initView() {
        initTitle("行业类别");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuClick(0, "", null, 0, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save needs at least one chip; the chips, not dataList, are the source of the
                // result.
                if (layoutChoosen.getChildCount() == 0) {
                    showToast("请至少选择一项");
                    return;
                }
                List<IndustryInfo> selectList = new ArrayList<>();
                for (int i = 0; i < layoutChoosen.getChildCount(); i++) {
                    IndustryInfo selectInfo = (IndustryInfo) layoutChoosen.getChildAt(i).getTag();
                    selectList.add(selectInfo);
                }
                // The result under "value" is a serializable list of the chips' IndustryInfo tags,
                // in the order the chips appear.
                setResult(RESULT_OK, new Intent().putExtra("value", (Serializable) selectList));
                finish();
            }
        });
        //bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("keySingleChoiceMode")) {
                singleChoiceMode = bundle.getBoolean("keySingleChoiceMode", false);
            }
            // The mode flag is read before the top layout is hidden, so an absent
            // "keySingleChoiceMode" leaves both the flag and the layout as they were.
            if (singleChoiceMode) {
                layoutTop.setVisibility(View.GONE);
            }
            if (bundle.containsKey("tag")) {
                selectedIds = (List<String>) bundle.getSerializable("tag");
            } else {
                selectedIds = new ArrayList<>();
            }
            if (bundle.containsKey("value")) {
                selectedStrs = (List<String>) bundle.getSerializable("value");
            }
            // Builds one chip for each preselected id. The names list must have at least as many
            // entries as the ids list, because both are read by the same index.
            if (selectedStrs != null && selectedIds != null) {
                for (int i = 0; i < selectedIds.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.layout_choosen_with_delete, layoutChoosen, false);
                    final IndustryInfo selectInfo = new IndustryInfo();
                    // These chip objects are new copies marked selected, not the list items. When
                    // such a chip is removed, changeAdapterItemState finds the matching list item
                    // by id.
                    selectInfo.setTc_id(selectedIds.get(i));
                    selectInfo.setSelect(true);
                    selectInfo.setTc_name(selectedStrs.get(i));
                    view.setTag(selectInfo);
                    TextView tvName = view.findViewById(R.id.tvName);
                    tvName.setText(selectInfo.getTc_name());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutChoosen.removeView(v);
                            changeAdapterItemState(selectInfo);
                            //将ID从默认ID中移除
                            removeSelectId(selectInfo);
                        }
                    });
                    layoutChoosen.addView(view);
                }
            }
        }
        //设置layout change动画
        layoutChoosen.getLayoutTransition().setDuration(200);
        // Chip changes animate over 200 ms, and chips that appear decelerate into place.
        layoutChoosen.getLayoutTransition().setInterpolator(LayoutTransition.APPEARING, new DecelerateInterpolator());

        //请求网络
        presenter.getIndustryList();
    }

    @Override
    public void setIndustryListRecyclerViewData(List<IndustryInfo> data) {
        // Keeps the presenter's list itself, so expanding and collapsing below edit that list in
        // place.
        this.dataList = data;
        adapter = new MultiTypeAdapter(getBaseContext(), dataList);
        // Gives the adapter the shared selectedIds list, so rows whose ids were preselected or
        // picked here can show as selected.
        if (selectedIds != null) {
            adapter.setSelectIds(selectedIds);
        }
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, false, false));
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's tag is the list item itself, so the flag changes made later act on the
                // same object the adapter shows.
                final IndustryInfo selectInfo = (IndustryInfo) view.getTag();
                if (selectInfo != null) {
                    switch (view.getId()) {
                        case R.id.itemLayout:
                            View removeTarget = null;
                            // Looks for an existing chip with the same tc_id; a match means this
                            // tap deselects the item.
                            for (int i = 0; i < layoutChoosen.getChildCount(); i++) {
                                IndustryInfo choosenInfo = (IndustryInfo) layoutChoosen.getChildAt(i).getTag();
                                if (choosenInfo != null) {
                                    if (choosenInfo.getTc_id().equals(selectInfo.getTc_id())) {
                                        removeTarget = layoutChoosen.getChildAt(i);
                                    }
                                }
                            }
                            // Deselecting removes the chip, flips the row's flag back and drops
                            // its id.
                            if (removeTarget != null) {
                                layoutChoosen.removeView(removeTarget);
                                changeAdapterItemState(selectInfo);
                                //将ID从默认ID中移除
                                removeSelectId(selectInfo);
                            } else {
                                // In single-choice mode, one existing chip blocks any new pick.
                                // Otherwise up to three chips are allowed, so a fourth pick only
                                // shows a toast.
                                if (singleChoiceMode && layoutChoosen.getChildCount() >= 1) {
                                    showToast("最多选择1个");
                                } else if (layoutChoosen.getChildCount() < 3) {
                                    View v = getLayoutInflater().inflate(R.layout.layout_choosen_with_delete, layoutChoosen, false);
                                    v.setTag(selectInfo);
                                    TextView tvName = v.findViewById(R.id.tvName);
                                    tvName.setText(selectInfo.getTc_name());
                                    v.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View clickedView) {
                                            layoutChoosen.removeView(clickedView);
                                            changeAdapterItemState(selectInfo);
                                            //将ID从默认ID中移除
                                            removeSelectId(selectInfo);
                                        }
                                    });
                                    layoutChoosen.addView(v);
                                    // The id is added before the row flag is flipped, keeping
                                    // selectedIds and the chips in step.
                                    selectedIds.add(selectInfo.getTc_id());
                                    changeAdapterItemState(selectInfo);
                                } else {
                                    showToast("最多选择3个");
                                }
                            }
                            break;
                        case R.id.container:
                            // Tapping the container toggles the children of a category just below
                            // it. The children must sit directly after their parent for the
                            // removed range to match.
                            List<IndustryInfo> childList = selectInfo.get_child();
                            int currentIndex = dataList.indexOf(selectInfo);
                            if (childList != null && !childList.isEmpty()) {
                                // All children already present means expanded, so they are
                                // removed; otherwise they are inserted. For example, a parent at
                                // index 2 with 3 children puts them at indices 3 to 5.
                                if (dataList.containsAll(childList)) {
                                    dataList.removeAll(childList);
                                    adapter.notifyItemRangeRemoved(currentIndex + 1, childList.size());
                                } else {
                                    dataList.addAll(currentIndex + 1, childList);
                                    adapter.notifyItemRangeInserted(currentIndex + 1, childList.size());
                                }
                            } else {
                                // A category with no children shows a toast and the list is left
                                // unchanged.
                                showToast("暂无更多分类");
                            }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 改变列表项的选中状态
     */
    private void changeAdapterItemState(IndustryInfo selectInfo) {
        // Finds the first list item with the same tc_id, because the object passed may be a chip
        // copy rather than the list item.
        int currentIndex = -1;
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j).getTc_id().equals(selectInfo.getTc_id())) {
                currentIndex = j;
                break;
            }
        }
        // Returns without change when the id is not in the current list, for example when it
        // belongs to a collapsed child.
        if (currentIndex == -1) {
            return;
        }
        // A row that is off screen has no holder. Only its stored flag changes then, and the
        // adapter is expected to draw from that flag when the row is bound.
        IndustryListChildViewHolder holder = (IndustryListChildViewHolder) mRecyclerView.findViewHolderForAdapterPosition(currentIndex);
        if (holder != null) {
            // The new state is the opposite of the passed object's flag. A chip copy marked
            // selected therefore turns the row off.
            if (selectInfo.isSelect()) {
                holder.imgState.setSelected(false);
            } else {
                holder.imgState.setSelected(true);
            }
        }
        // Stores the flipped flag on the list item. When selectInfo is that same item, this
        // toggles it.
        dataList.get(currentIndex).setSelect(!selectInfo.isSelect());
    }

    /**
     * 将ID从默认ID中移除
     */
    private void removeSelectId(IndustryInfo selectInfo) {
        // Removes only the first matching id string, so a duplicated id would leave one copy
        // behind.
        if (selectedIds != null && !selectedIds.isEmpty()) {
            selectedIds.remove(selectInfo.getTc_id());
        }
    }

    /**
     * Required by the shared view interface; this screen only loads industries, so company and job
     * results are ignored.
     */
    @Override
    public void setCompanyListRecyclerViewData(List<CompanyInfo> data) {

    }

    @Override
    public void setJobListRecyclerViewData(List<JobListInfo> data) {

    }
}

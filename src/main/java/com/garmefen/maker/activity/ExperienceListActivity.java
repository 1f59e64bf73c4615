/*
 * Shows the user's work experience entries and lets the user add, edit, multi-select and delete
 * them. The presenter answers the first load with bindExperienceList or onDataEmpty, and answers a
 * delete with deleteSuccess. bindExperienceList creates dataList, the adapter and the edit menu,
 * and the later handlers rely on all three. The isEditMode flag, also passed to the adapter,
 * decides whether a row tap toggles its selection or opens AddWorkExperienceActivity with request
 * code 1017; the add bar uses code 1011. Leaving the screen returns the current list to the caller
 * in the "value" extra.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.ExperienceListAdapter;
import com.garmefen.maker.entity.SelectInfo;
import com.garmefen.maker.entity.WorkBean;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.ExperienceListPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.IExperienceListView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExperienceListActivity extends BaseActivity<IExperienceListView, ExperienceListPresenter> implements IExperienceListView {
    @ViewInject(R.id.layoutAdd)
    private LinearLayout layoutAdd;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.rlDelete)
    private RelativeLayout rlDelete;
    @ViewInject(R.id.checkBoxAll)
    private ImageView checkBoxAll;
    private ExperienceListAdapter adapter;
    /**
     * True while rows act as checkboxes. The menu sets it and resetEditMode clears it, and each
     * change is also passed to the adapter.
     */
    private boolean isEditMode;
    /**
     * Stays null until bindExperienceList first runs, and onActivityResult and bringDataToLastPage
     * test for that.
     */
    private List<WorkBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_experience_list);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("工作经历");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringDataToLastPage();
            }
        });

        // The answer comes later through bindExperienceList or onDataEmpty, so the adapter and
        // menu don't exist yet here.
        presenter.getExperienceList();
    }

    /**
     * If a list was ever bound, it is handed back as the result so the previous screen can
     * refresh; otherwise no result is set. finish runs in both cases.
     */
    private void bringDataToLastPage() {
        if(dataList != null){
            Intent intent = new Intent();
            // The cast holds because dataList is always created as an ArrayList.
            intent.putExtra("value",(Serializable) dataList);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    @Override
    protected ExperienceListPresenter initPresenter() {
        return new ExperienceListPresenter();
    }

    @Override
    public void onDataEmpty() {
        showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        // The no-icon id with empty texts and null listeners in both slots clears the toolbar
        // menu, so an empty list offers no edit action.
        initMenuClick(R.id.NO_ICON, "", null, R.id.NO_ICON, "", null);
    }

    @Override
    public void bindExperienceList(List<WorkBean> list) {
        initMenu();
        // Copying into a new list keeps later adds, edits and deletes off the presenter's list.
        dataList = new ArrayList<>();
        dataList.addAll(list);
        adapter = new ExperienceListAdapter(getBaseContext(), dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        // Adds a 10 dp gap below each row.
        mRecyclerView.addItemDecoration(
                new SpaceItemDecoration(0, 0, 0,
                        DensityUtil.dp2px(this, 10)));
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // In edit mode a tap flips that row's flag, redraws only that row and brings the
                // select-all box up to date.
                if (isEditMode) {
                    dataList.get(position).setSelect(!dataList.get(position).isSelect());
                    adapter.notifyItemChanged(position);
                    checkIsDoAllSelect();
                } else {
                    // Outside edit mode the entry comes from the row view's tag, not from
                    // dataList. A null tag opens nothing.
                    WorkBean tag = (WorkBean) itemView.getTag();
                    if (tag != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", tag);
                        Intent intent = new Intent(getBaseContext(), AddWorkExperienceActivity.class);
                        intent.putExtras(bundle);
                        // 1017 marks an edit; onActivityResult replaces the entry with the same
                        // work id.
                        startActivityForResult(intent, 1017);
                    }
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        removeErrorPage();
    }

    /**
     * Installs the menu action that toggles edit mode. Nothing happens before an adapter exists,
     * and edit mode can't start on an empty list. Entering swaps the add bar for the delete bar
     * and changes the label, and leaving reverses both.
     */
    private void initMenu() {
        initMenuClick(R.id.NO_ICON, "", null, 0, "编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (isEditMode) {
                        layoutAdd.setVisibility(View.VISIBLE);
                        rlDelete.setVisibility(View.GONE);
                        isEditMode = false;
                        adapter.isEditMode(false);
                        updateToolbarMenu(0, 0, "编辑");
                    } else {
                        if (!adapter.getDataList().isEmpty()) {
                            layoutAdd.setVisibility(View.GONE);
                            rlDelete.setVisibility(View.VISIBLE);
                            isEditMode = true;
                            adapter.isEditMode(true);
                            updateToolbarMenu(0, 0, "完成");
                        }
                    }
                }
            }
        });
    }

    /**
     * ids is the comma-joined string built by onDeleteClick, such as "3,7". Each id is compared
     * with every entry's work id, and the matches are removed from dataList.
     */
    @Override
    public void deleteSuccess(String ids) {
        String[] split = ids.split(",");
        List<WorkBean> _dataList = adapter.getDataList();
        for (int i = 0; i < split.length; i++) {
            for (int j = 0; j < _dataList.size(); j++) {
                WorkBean demandBean = _dataList.get(j);
                if(demandBean.getWork_id().equals(split[i])){
                    dataList.remove(demandBean);
                }
            }
        }
        // If the last entry was removed, the screen leaves edit mode and shows the empty page,
        // which also clears the menu. Otherwise the whole list is redrawn.
        if (adapter.getDataList().isEmpty()) {
            //没有数据了
            resetEditMode();
            onDataEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes what entering edit mode changed, and also unchecks the select-all box.
     */
    private void resetEditMode(){
        isEditMode = false;
        adapter.isEditMode(false);
        layoutAdd.setVisibility(View.VISIBLE);
        rlDelete.setVisibility(View.GONE);
        updateToolbarMenu(0, 0, "编辑");
        checkBoxAll.setSelected(false);
    }

    @OnClick({R.id.layoutAdd, R.id.checkBoxAll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBoxAll:
                // checkIsDoAllSelect first brings the box up to date, and the branch then flips
                // it. If every entry is selected, all are deselected; otherwise all are selected.
                if (checkIsDoAllSelect()) {
                    doSelectAll(false);
                    checkBoxAll.setSelected(false);
                } else {
                    doSelectAll(true);
                    checkBoxAll.setSelected(true);
                }
                break;
            case R.id.layoutAdd:
                // 1011 marks an add; onActivityResult appends the returned entry.
                startActivityForResult(new Intent(getBaseContext(), AddWorkExperienceActivity.class),
                        1011);
                break;
        }
    }

    /**
     * Every row may change, so the whole list is redrawn after the flags are set.
     */
    private void doSelectAll(boolean isSelect) {
        for (int j = 0; j < dataList.size(); j++) {
            dataList.get(j).setSelect(isSelect);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.rlDelete})
    public void onDeleteClick(View view) {
        // This local shadows the field, so the ids are read from the adapter's list.
        List<WorkBean> dataList = adapter.getDataList();
        StringBuilder selectId = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            WorkBean demandBean = dataList.get(i);
            if(demandBean.isSelect()){
                // Each id gets a leading comma, so ids 3 and 7 build ",3,7". substring(1) below
                // strips the first comma to send "3,7".
                selectId.append("," + demandBean.getWork_id());
            }
        }

        // An empty builder means no row was selected, so no request is sent.
        if(TextUtils.isEmpty(selectId.toString())){
            showToast("请选择你要删除的内容");
            return;
        }

        presenter.deleteExperience(selectId.toString().substring(1));
    }

    //检查是否都选中了，并同步全选框的选中状态
    private boolean checkIsDoAllSelect() {
        // On an empty list isAll stays true, so the box shows as checked.
        boolean isAll = true;
        for (SelectInfo selectInfo : adapter.getDataList()) {
            if (!selectInfo.isSelect()) {
                isAll = false;
                break;
            }
        }
        if (isAll) {
            checkBoxAll.setSelected(true);
        } else {
            checkBoxAll.setSelected(false);
        }
        return isAll;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were not OK, or that came without data, are ignored.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // Reached when the first load came back empty. Binding an empty list creates dataList,
            // the adapter and the menu, so an added entry has somewhere to go.
            if (dataList == null) {
                bindExperienceList(new ArrayList<WorkBean>());
            }

            removeErrorPage();
            if (requestCode == 1017) {
                // For an edit, the first entry with the same work id is replaced in place. If no
                // id matches, the list is unchanged.
                WorkBean workBean = (WorkBean) data.getSerializableExtra("value");
                if (workBean != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getWork_id().equals(workBean.getWork_id())) {
                            dataList.set(i, workBean);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            if (requestCode == 1011) {
                WorkBean workBean = (WorkBean) data.getSerializableExtra("value");
                if (workBean != null) {
                    dataList.add(workBean);
                    // The first entry triggers a full redraw. Later ones are inserted at the end,
                    // so a list of 4 inserts at position 3.
                    if (dataList.size() == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemInserted(dataList.size() - 1);
                    }
                    // An action menu view with no children means the edit action isn't shown, so
                    // it is installed again.
                    if (actionMenuView.getChildCount() == 0) {
                        initMenu();
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set and finish is called before the default handling, so the back key
        // returns the list just as the toolbar back button does.
        bringDataToLastPage();
        super.onBackPressed();
    }
}

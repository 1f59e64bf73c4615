/*
 * Shows the user's education entries, which the presenter loads and delivers through
 * bindEducationList or onDataEmpty. A toolbar toggle switches into an edit mode: the add bar is
 * swapped for a delete bar, taps select rows, and selected ids go to the presenter as a
 * comma-joined string. In normal mode, tapping a row opens AddEduBackgroundActivity to edit it
 * (request 1018), and the add bar opens it empty (request 1012). Results are merged into the local
 * list. When the screen is left, that list is returned to the caller under "value".
 */
package com.garmefen.maker.activity;

import android.app.Activity;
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
import com.garmefen.maker.adapter.EducationBgListAdapter;
import com.garmefen.maker.entity.EducationBean;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.EducationBgListPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.IEducationListView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EducationBgListActivity extends BaseActivity<IEducationListView, EducationBgListPresenter> implements IEducationListView {
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.layoutAdd)
    private LinearLayout layoutAdd;
    @ViewInject(R.id.rlDelete)
    private RelativeLayout rlDelete;
    @ViewInject(R.id.checkBoxAll)
    private ImageView checkBoxAll;
    /**
     * Created in bindEducationList. It stays null until the presenter delivers data or a result
     * forces an empty bind.
     */
    private EducationBgListAdapter adapter;
    /**
     * Kept in step with the adapter's own flag, the toolbar label and the visibility of the add
     * and delete bars.
     */
    private boolean isEditMode;
    /**
     * The activity's own ArrayList built in bindEducationList. It is also the list handed to the
     * adapter and the list returned to the caller.
     */
    private List<EducationBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_list);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("教育背景");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bringDataToLastPage();
            }
        });

        // The list is filled asynchronously through the IEducationListView callbacks, not in this
        // method.
        presenter.getEducationList();
    }

    @Override
    protected EducationBgListPresenter initPresenter() {
        return new EducationBgListPresenter();
    }

    /**
     * The result is set only once data has been bound. If the list never loaded, the caller gets
     * no result data. The cast holds because dataList is always an ArrayList.
     */
    private void bringDataToLastPage() {
        if (dataList != null) {
            Intent data = new Intent();
            data.putExtra("value", (Serializable) dataList);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onDataEmpty() {
        this.showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        // Re-initialises the menu with empty labels and no listeners in place of the edit toggle.
        // onActivityResult restores the toggle when the action menu is empty.
        initMenuClick(R.id.NO_ICON, "", null, R.id.NO_ICON, "", null);
    }

    @Override
    public void bindEducationList(List<EducationBean> dataList) {
        initMenu();
        // Copies the incoming entries so later adds, edits and deletes change only the activity's
        // list.
        this.dataList = new ArrayList<>();
        this.dataList.addAll(dataList);
        adapter = new EducationBgListAdapter(getBaseContext(), this.dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        // The spacing decoration is added on each call, alongside any added earlier.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DensityUtil.dp2px(this, 10)));
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // In edit mode a tap flips that row's selection and re-syncs the select-all box.
                // It does not open the editor.
                if (isEditMode) {
                    EducationBgListActivity.this.dataList.get(position).setSelect(!EducationBgListActivity.this.dataList.get(position).isSelect());
                    adapter.notifyItemChanged(position);
                    checkIsDoAllSelect();
                } else {
                    // The entry comes from the row view's tag, not from the position. A view
                    // without a tag does nothing.
                    EducationBean bean = (EducationBean) v.getTag();
                    if (bean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", bean);
                        Intent intent = new Intent(getBaseContext(), AddEduBackgroundActivity.class);
                        intent.putExtras(bundle);
                        // 1018: edit an existing entry
                        startActivityForResult(intent, 1018);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        removeErrorPage();
    }

    private void initMenu() {
        initMenuClick(R.id.NO_ICON, "", null, 0, "编辑", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until data has been bound, since the adapter is still null.
                if (adapter != null) {
                    if (isEditMode) {
                        layoutAdd.setVisibility(View.VISIBLE);
                        rlDelete.setVisibility(View.GONE);
                        isEditMode = false;
                        adapter.isEditMode(false);
                        updateToolbarMenu(0, 0, "编辑");
                    } else {
                        // Edit mode cannot be entered on an empty list, because there would be
                        // nothing to select or delete.
                        if (adapter.getDataList().isEmpty()) {
                            return;
                        }
                        layoutAdd.setVisibility(View.GONE);
                        rlDelete.setVisibility(View.VISIBLE);
                        isEditMode = true;
                        adapter.isEditMode(true);
                        updateToolbarMenu(0, 0, "完成");
                    }
                }
            }
        });
    }

    @Override
    public void deleteSuccess(String deleteIds) {
        // deleteIds has the form built in onDeleteClick. For example, "3,7" splits into "3" and
        // "7", and each entry whose edu_id matches is removed from dataList.
        String[] split = deleteIds.split(",");
        List<EducationBean> adapterList = adapter.getDataList();
        for (int i = 0; i < split.length; i++) {
            for (int j = 0; j < adapterList.size(); j++) {
                EducationBean item = adapterList.get(j);
                if (item.getEdu_id().equals(split[i])) {
                    dataList.remove(item);
                }
            }
        }

        // Deleting the last entry leaves edit mode first, so the add bar and the "编辑" label are
        // back before the empty page appears.
        if (adapter.getDataList().isEmpty()) {
            resetEditMode();
            onDataEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void resetEditMode() {
        isEditMode = false;
        adapter.isEditMode(false);
        layoutAdd.setVisibility(View.VISIBLE);
        rlDelete.setVisibility(View.GONE);
        updateToolbarMenu(0, 0, "编辑");
        // Clears the select-all box, because no selection remains to match it.
        checkBoxAll.setSelected(false);
    }

    @OnClick({R.id.checkBoxAll, R.id.layoutAdd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkBoxAll:
                // Acts as a toggle: when every entry is already selected, all are deselected, and
                // otherwise all are selected. With an empty list the check returns true, so the
                // box ends up unselected.
                boolean isDoAllSelect = checkIsDoAllSelect();
                if (isDoAllSelect) {
                    doSelectAll(false);
                    checkBoxAll.setSelected(false);
                } else {
                    doSelectAll(true);
                    checkBoxAll.setSelected(true);
                }
                break;
            case R.id.layoutAdd:
                // 1012: add a new entry
                startActivityForResult(new Intent(getBaseContext(), AddEduBackgroundActivity.class), 1012);
                break;
        }
    }

    private void doSelectAll(boolean isDoAllSelect){
        // Sets every entry in dataList, then redraws all rows in one notification.
        for (int i = 0; i < dataList.size(); i++) {
            EducationBean educationBean = dataList.get(i);
            educationBean.setSelect(isDoAllSelect);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.deleteText)
    public void onDeleteClick(View view) {
        List<EducationBean> adapterDataList = adapter.getDataList();
        StringBuilder eduIds = new StringBuilder();
        for (int i = 0; i < adapterDataList.size(); i++) {
            EducationBean educationBean = adapterDataList.get(i);
            if (educationBean.isSelect()) {
                // Each id gets a leading comma. Ids 3 and 7 yield ",3,7", which the substring(1)
                // below turns into "3,7".
                eduIds.append("," + educationBean.getEdu_id());
            }
        }

        // An empty builder means nothing is selected, so no delete request is sent.
        if (TextUtils.isEmpty(eduIds.toString())) {
            showToast("请选择你要删除的内容");
            return;
        }

        presenter.deleteEducation(eduIds.toString().substring(1));
    }

    private boolean checkIsDoAllSelect() {
        // Starts true, so an empty list counts as fully selected. The select-all box is also
        // updated here as a side effect.
        boolean isDoAllSelect = true;
        List<EducationBean> adapterDataList = adapter.getDataList();
        for (EducationBean data : adapterDataList) {
            if (!data.isSelect()) {
                isDoAllSelect = false;
                break;
            }
        }

        if (isDoAllSelect) {
            checkBoxAll.setSelected(true);
        } else {
            checkBoxAll.setSelected(false);
        }

        return isDoAllSelect;
    }

    @Override
    public void onBackPressed() {
        // Sets the result and finishes before the default back handling runs, so the caller
        // receives the current list.
        bringDataToLastPage();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors and results without an Intent leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        // Covers the empty-list path where bindEducationList was never called. Binding an empty
        // list creates dataList, the adapter and the edit menu before the result is merged.
        if (dataList == null) {
            bindEducationList(new ArrayList<EducationBean>());
        }

        removeErrorPage();

        if (requestCode == 1018) {
            EducationBean educationBean = (EducationBean) data.getSerializableExtra("value");
            if (educationBean != null) {
                // An edited entry replaces the one with the same edu_id in place. If no id
                // matches, the result is dropped.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getEdu_id().equals(educationBean.getEdu_id())) {
                        dataList.set(i, educationBean);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        if (requestCode == 1012) {
            EducationBean educationBean = (EducationBean) data.getSerializableExtra("value");
            if (educationBean != null) {
                dataList.add(educationBean);
                // When the new entry is the only one, the whole list is refreshed, as the list was
                // shown empty before. Otherwise only the new last row is announced: a list grown
                // to 3 calls notifyItemInserted(2).
                if (dataList.size() == 1) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemInserted(dataList.size() - 1);
                }

                // An empty action menu means onDataEmpty cleared it, so the edit toggle is
                // restored now that an entry exists.
                if (actionMenuView.getChildCount() == 0) {
                    initMenu();
                }
            }
        }

    }
}

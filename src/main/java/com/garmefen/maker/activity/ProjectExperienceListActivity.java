/*
 * Lists the user's project experiences, opens an editor to add or change one, and supports
 * multi-select deletion through an edit mode. The presenter loads the list into
 * bindProjectExperienceList or reports onDataEmpty. Edits come back through onActivityResult,
 * where request 1015 means add and 1017 means edit, and confirmed deletions arrive in
 * deleteSuccess. dataList is shared between the activity and the adapter. It is handed back to the
 * previous screen as the "value" extra when the user leaves by back or by the title's back button.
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
import com.garmefen.maker.adapter.ProjectExperienceListAdapter;
import com.garmefen.maker.entity.ProjectBean;
import com.garmefen.maker.entity.SelectInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.ProjectExperienceListPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.IProjectExperienceListView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectExperienceListActivity extends BaseActivity<IProjectExperienceListView, ProjectExperienceListPresenter>
        implements IProjectExperienceListView {

    @ViewInject(R.id.layoutAdd)
    private LinearLayout layoutAdd;
    @ViewInject(R.id.checkBoxAll)
    private ImageView checkBoxAll;
    @ViewInject(R.id.rlDelete)
    private RelativeLayout rlDelete;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    private ProjectExperienceListAdapter adapter;
    /**
     * True while rows toggle selection instead of opening the editor. It is switched by the menu
     * and cleared by resetEditMode.
     */
    private boolean isEditMode;
    /**
     * Stays null until the first bind, and bringDataToLastPage and onActivityResult both check for
     * that.
     */
    private List<ProjectBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_list);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("项目经验");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringDataToLastPage();
            }
        });
        presenter.getProjectExperienceList();
    }

    /**
     * A result is set only once a list has been loaded. Otherwise the screen finishes without
     * calling setResult, and Android then reports RESULT_CANCELED to the caller.
     */
    private void bringDataToLastPage() {
        if (dataList != null) {
            Intent intent = new Intent();
            intent.putExtra("value", (Serializable) dataList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected ProjectExperienceListPresenter initPresenter() {
        return new ProjectExperienceListPresenter();
    }

    @Override
    public void onDataEmpty() {
        // Unlike initMenu, this passes no label and no listener to initMenuClick.
        showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        initMenuClick(R.id.NO_ICON, "", null, R.id.NO_ICON, "", null);
    }

    /**
     * The incoming list is copied into a new dataList, which the new adapter is built on. Each
     * call also adds another SpaceItemDecoration to the RecyclerView.
     */
    @Override
    public void bindProjectExperienceList(List<ProjectBean> projectlist) {
        initMenu();
        dataList = new ArrayList<>();
        dataList.addAll(projectlist);
        adapter = new ProjectExperienceListAdapter(getBaseContext(), dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DensityUtil.dp2px(this, 10.0F)));
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In edit mode a tap flips the row's selection and rechecks whether every row is
                // now selected, which keeps the select-all icon in sync.
                if (isEditMode) {
                    dataList.get(position).setSelect(!dataList.get(position).isSelect());
                    adapter.notifyItemChanged(position);
                    checkIsDoAllSelect();
                } else {
                    // Outside edit mode, the bean comes from the row view's tag. The editor is
                    // opened with it under request code 1017, which onActivityResult treats as an
                    // edit.
                    ProjectBean bean = (ProjectBean) view.getTag();
                    if (bean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", bean);
                        Intent intent = new Intent(getBaseContext(), AddProjectExperienceActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1017);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        removeErrorPage();
    }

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
                        // Edit mode is entered only when the adapter has rows. Entering it swaps
                        // the add bar for the delete bar and relabels the menu.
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
     * successIds is a comma-separated list, for example "3,7". Every bean whose project_id matches
     * one of those ids is removed from the field dataList. If no rows remain, edit mode is dropped
     * and the empty page is shown; otherwise the whole list is refreshed.
     */
    @Override
    public void deleteSuccess(String successIds) {
        String[] splitId = successIds.split(",");
        List<ProjectBean> dataList = adapter.getDataList();
        for (int i = 0; i < splitId.length; i++) {
            for (int j = 0; j < dataList.size(); j++) {
                ProjectBean projectBean = dataList.get(j);
                if (projectBean.getProject_id().equals(splitId[i])) {
                    this.dataList.remove(projectBean);
                }
            }
        }
        if (adapter.getDataList().isEmpty()) {
            resetEditMode();
            onDataEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does the same as leaving edit mode through the menu, and also clears the select-all icon.
     */
    private void resetEditMode() {
        isEditMode = false;
        adapter.isEditMode(false);
        layoutAdd.setVisibility(View.VISIBLE);
        rlDelete.setVisibility(View.GONE);
        updateToolbarMenu(0, 0, "编辑");
        checkBoxAll.setSelected(false);
    }

    @OnClick({R.id.layoutAdd, R.id.checkBoxAll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAdd:
                Intent intent = new Intent(getBaseContext(), AddProjectExperienceActivity.class);
                // The editor opens with no extras here, and request code 1015 marks the result as
                // a new item.
                startActivityForResult(intent, 1015);
                break;
            case R.id.checkBoxAll:
                // Select-all works as a toggle. If every row is already selected, all rows are
                // deselected; otherwise all rows are selected.
                if (checkIsDoAllSelect()) {
                    doSelectAll(false);
                    checkBoxAll.setSelected(false);
                } else {
                    doSelectAll(true);
                    checkBoxAll.setSelected(true);
                }
                break;
        }
    }

    private void doSelectAll(boolean select) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelect(select);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.rlDelete)
    public void onDeleteClick(View view) {
        //删除
        List<ProjectBean> dataList = adapter.getDataList();
        // Each selected id is prefixed with a comma, giving for example ",3,7". The substring(1)
        // below strips the leading comma, so "3,7" is sent. When nothing is selected, the builder
        // stays empty and a toast is shown instead.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            ProjectBean projectBean = dataList.get(i);
            if (projectBean.isSelect()) {
                builder.append("," + projectBean.getProject_id());
            }
        }

        if (TextUtils.isEmpty(builder.toString())) {
            showToast("请选择你要删除的内容");
            return;
        }
        presenter.deleteExperience(builder.toString().substring(1));

    }

    /**
     * Returns true only if no row is unselected, so an empty list also counts as all selected. As
     * a side effect it sets the select-all icon to match the result. Iterating as SelectInfo
     * compiles because ProjectBean is assignable to SelectInfo.
     */
    private boolean checkIsDoAllSelect() {
        boolean isDoAllSelect = true;
        List<ProjectBean> dataList = adapter.getDataList();
        for (SelectInfo info : dataList) {
            if (!info.isSelect()) {
                isDoAllSelect = false;
                break;
            }
        }
        if (isDoAllSelect)
            checkBoxAll.setSelected(true);
        else
            checkBoxAll.setSelected(false);
        return isDoAllSelect;
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity.
        bringDataToLastPage();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, or that carry no Intent, are ignored.
        if (resultCode == RESULT_OK) {
            if (data == null)
                return;

            // When the screen came up empty, no adapter or list exists yet. Binding an empty list
            // creates both, so the bean can be added or matched below.
            if (dataList == null) {
                bindProjectExperienceList(new ArrayList<ProjectBean>());
            }

            removeErrorPage();
            if (requestCode == 1017) {
                ProjectBean bean = (ProjectBean) data.getSerializableExtra("value");
                if (bean != null) {
                    // Only the first row whose project_id equals the returned bean's id is
                    // replaced. If no row matches, nothing changes.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getProject_id().equals(bean.getProject_id())) {
                            dataList.set(i, bean);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            if (requestCode == 1015) {
                ProjectBean bean = (ProjectBean) data.getSerializableExtra("value");
                if (bean != null) {
                    dataList.add(bean);
                    // The first row gets a full refresh. Later rows use an insert at the last
                    // index: for example, a list of 3 grows to 4 and notifies position 3.
                    if (dataList.size() == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemInserted(dataList.size() - 1);
                    }

                    // When actionMenuView has no children, initMenu puts the edit entry back so
                    // the new row can be edited or deleted.
                    if (actionMenuView.getChildCount() == 0) {
                        initMenu();
                    }
                }
            }
        }
    }
}

/*
 * Shows the user's skill entries, lets them open one for editing or add a new one in
 * AddSkillsActivity, and in an edit mode select entries and delete them. The presenter loads data
 * and answers through bindSkillList, onDataEmpty or deleteSuccess. dataList is the list this
 * activity keeps, and it is handed to the adapter. Edited or new entries come back through
 * onActivityResult under request codes 1017 and 1011. On leaving, the current list is returned to
 * the caller as the "value" extra.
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
import com.garmefen.maker.adapter.SkillsListAdapter;
import com.garmefen.maker.entity.SkillsBean;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SkillListPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.ISkillListView;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 技能列表页
 */

public class SkillListActivity extends BaseActivity<ISkillListView, SkillListPresenter> implements ISkillListView {

    @ViewInject(R.id.layoutAdd)
    private LinearLayout     layoutAdd;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView     mRecyclerView;
    @ViewInject(R.id.rlDelete)
    private RelativeLayout   rlDelete;
    @ViewInject(R.id.checkBoxAll)
    private ImageView        checkBoxAll;
    /**
     * Null until bindSkillList runs, so the edit-menu listener checks it before use.
     */
    private SkillsListAdapter adapter;
    /**
     * While true, the delete bar replaces the add button and item taps toggle selection instead of
     * opening the editor.
     */
    private boolean          isEditMode;
    /**
     * Null until the first bind. bringDataToLastPage only returns it when set, and
     * onActivityResult binds an empty list first if it is still null.
     */
    private List<SkillsBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_list);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("专业技能");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringDataToLastPage();
            }
        });
        // The presenter replies asynchronously with either bindSkillList or onDataEmpty.
        presenter.getSkillsList();
    }

    private void bringDataToLastPage() {
        // If the list was never loaded, no result is set, but the page still finishes.
        if (dataList != null) {
            Intent intent = new Intent();
            // The cast holds because dataList is always created as an ArrayList in bindSkillList.
            intent.putExtra("value", (Serializable) dataList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected SkillListPresenter initPresenter() {
        return new SkillListPresenter();
    }

    @Override
    public void onDataEmpty() {
        showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        // Both toolbar slots are cleared, so the edit action is hidden while there is nothing to
        // edit.
        initMenuClick(R.id.NO_ICON, "", null, R.id.NO_ICON, "", null);
    }

    @Override
    public void bindSkillList(List<SkillsBean> msg) {
        initMenu();
        // Copies the presenter's list into a new ArrayList that this activity owns, so later adds
        // and removals do not touch the presenter's list.
        dataList = new ArrayList<>();
        dataList.addAll(msg);
        adapter = new SkillsListAdapter(getBaseContext(), dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DensityUtil.dp2px(this, 10.0F)));
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //编辑模式下切换选中状态
                if (isEditMode) {
                    // Toggles this entry, then rechecks whether everything is selected so the
                    // select-all icon stays in sync.
                    dataList.get(position).setSelect(!dataList.get(position).isSelect());
                    adapter.notifyItemChanged(position);
                    checkIsDoAllSelect();
                } else {
                    // Outside edit mode, the entry is taken from the row view's tag. It is opened
                    // for editing with request code 1017, and the edited copy later replaces the
                    // entry with the same skill_id.
                    SkillsBean bean = (SkillsBean) view.getTag();
                    if (bean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", bean);
                        Intent intent = new Intent(getBaseContext(), AddSkillsActivity.class);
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

    @Override
    public void deleteSuccess(String ids) {
        // ids is the comma-joined string built in onDeleteClick. For example, "3,7" splits into
        // "3" and "7", and each entry whose skill_id equals one of them is removed.
        String[] arr = ids.split(",");
        List<SkillsBean> tempList = adapter.getDataList();
        for (int i = 0; i < arr.length; i++){
            for (int j = 0; j < tempList.size(); j++){
                SkillsBean bean = tempList.get(j);
                if (bean.getSkill_id().equals(arr[i])) {
                    dataList.remove(bean);
                }
            }
        }
        // When the last entry is gone, edit mode is left before the empty page is shown, so the
        // add button comes back.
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
        checkBoxAll.setSelected(false);
    }

    /**
     * Tapping the select-all box clears every selection if all were already selected, and
     * otherwise selects every entry.
     */
    @OnClick({R.id.layoutAdd, R.id.checkBoxAll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAdd:
                Intent intent = new Intent(getBaseContext(), AddSkillsActivity.class);
                startActivityForResult(intent, 1011);
                break;
            case R.id.checkBoxAll:
                // checkIsDoAllSelect also updates the icon. On an empty list it reports true, so
                // the tap takes the clear path.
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

    @OnClick(R.id.rlDelete)
    public void onDeleteClick(View view) {
        List<SkillsBean> tempList = adapter.getDataList();
        StringBuilder builder = new StringBuilder();
        //执行删除操作，先过滤删除的服务器ID
        for (int i = 0; i < tempList.size(); i++) {
            SkillsBean bean = tempList.get(i);
            if (bean.isSelect()) {
                builder.append("," + bean.getSkill_id());
            }
        }
        // If nothing is selected, the builder stays empty, so a toast is shown and no delete
        // request is sent.
        if (TextUtils.isEmpty(builder.toString())) {
            showToast("请选择你要删除的内容");
            return;
        }

        presenter.deleteSkill(builder.toString().substring(1));
    }

    private void doSelectAll(boolean isDo) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelect(isDo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when no entry is unselected, which includes an empty list. It sets the
     * select-all icon to match as a side effect.
     */
    private boolean checkIsDoAllSelect() {
        boolean isAll = true;
        List<SkillsBean> tempList = adapter.getDataList();
        for (SkillsBean bean : tempList) {
            if (!bean.isSelect()) {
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
        // Cancelled results and results without an Intent are ignored.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // If the page went straight to the empty state, no adapter or list exists yet, so an
            // empty one is bound before merging.
            if (dataList == null) {
                bindSkillList(new ArrayList<SkillsBean>());
            }

            removeErrorPage();
            if (requestCode == 1017) {
                SkillsBean msg = (SkillsBean) data.getSerializableExtra("value");
                if (msg != null) {
                    // Replaces the first entry with the same skill_id. If none matches, the list
                    // is unchanged.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getSkill_id().equals(msg.getSkill_id())) {
                            dataList.set(i, msg);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            if (requestCode == 1011) {
                SkillsBean msg = (SkillsBean) data.getSerializableExtra("value");
                if (msg != null) {
                    dataList.add(msg);
                    // The first entry in a fresh list gets a full refresh, and later entries are
                    // announced as an insert at the end.
                    if (dataList.size() == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemInserted(dataList.size() - 1);
                    }

                    // The menu is empty after onDataEmpty cleared it, so the edit action is added
                    // back once an entry exists.
                    if (actionMenuView.getChildCount() == 0) {
                        initMenu();
                    }
                }
            }
        }
    }

    private void initMenu() {
        // The edit action toggles the mode. Entering edit mode is refused on an empty list, and
        // leaving it restores the add button and the "编辑" label.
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

    @Override
    public void onBackPressed() {
        // The result is set and the page finished before the default back handling runs.
        bringDataToLastPage();
        super.onBackPressed();
    }
}

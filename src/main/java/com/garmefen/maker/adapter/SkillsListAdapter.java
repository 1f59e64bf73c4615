/*
 * Shows skills in the resume experience row layout, mapping name and level onto its time and title
 * fields and hiding the rest. An edit flag, switched through isEditMode, adds a checkbox to each
 * row that reflects that bean's select flag.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.SkillsBean;
import com.garmefen.maker.holder.ProjectViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业技能列表：名称 + 熟练程度，编辑模式下显示勾选框
 */
public class SkillsListAdapter extends BaseRecyclerAdapter {
    private List<SkillsBean> dataList;
    private boolean isEditMode;

    public SkillsListAdapter(Context context, List<SkillsBean> dataList) {
        super(context);
        // A null list becomes an empty one, so getItemCount and binding need no null checks.
        this.dataList = dataList == null ? new ArrayList<SkillsBean>() : dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(inflater.inflate(R.layout.listview_item_resume_experience, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProjectViewHolder holder = (ProjectViewHolder) viewHolder;
        SkillsBean bean = dataList.get(position);
        // The click listener is added only when the inflated holder has a container view.
        if (holder.container != null) {
            addItemListener(holder.container, position, bean);
        }
        // 与简历页一致：名称放在时间位置，熟练程度放在标题位置
        holder.tvTime.setText(bean.getSkill_name());
        holder.tvTitle.setText(bean.getSkill_level_cn());
        // Duty, content and divider are not used for skills and are hidden on each bind.
        holder.tvDuty.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.GONE);
        holder.layoutLine.setVisibility(View.GONE);
        if (isEditMode) {
            holder.checkboxState.setVisibility(View.VISIBLE);
            holder.checkboxState.setChecked(bean.isSelect());
        } else {
            holder.checkboxState.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void isEditMode(boolean isEditMode) {
        // Rebinds all rows only when the mode actually changes, so repeated calls with the same
        // value do nothing.
        if (this.isEditMode != isEditMode) {
            this.isEditMode = isEditMode;
            notifyDataSetChanged();
        }
    }

    public List<SkillsBean> getDataList() {
        // Returns the list the adapter binds from, so callers read the same beans and select
        // flags.
        return dataList;
    }
}

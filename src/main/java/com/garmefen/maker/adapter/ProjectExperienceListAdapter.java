/*
 * Shows ProjectBean entries as resume project rows with a date range, name and description, hiding
 * the duty text and divider line. An edit-mode flag shared by all rows adds a checkbox that
 * mirrors each bean's isSelect value.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.ProjectBean;
import com.garmefen.maker.holder.ProjectViewHolder;
import com.garmefen.maker.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectExperienceListAdapter extends BaseRecyclerAdapter {

    private List<ProjectBean> dataList;
    /**
     * Read on every bind. Change it through isEditMode to redraw the rows, or through setEditMode
     * to change it without a redraw.
     */
    private boolean isEditMode;

    public ProjectExperienceListAdapter(Context context, List<ProjectBean> dataList) {
        super(context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.listview_item_resume_experience, parent, false);

        ProjectViewHolder holder = new ProjectViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProjectViewHolder viewHolder = (ProjectViewHolder) holder;
        bindVedioInfo(position, viewHolder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void bindVedioInfo(int position, ProjectViewHolder holder, ProjectBean bean) {
        if (holder.container != null) {
            addItemListener(holder.container, position, bean);
        }
        // The cast requires tvTime's parent to be a LinearLayout. The 10dp top margin is converted
        // to pixels for the screen density on each bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvTime.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, DensityUtil.dp2px(context, 10.0F), 0, 0);
            holder.tvTime.setLayoutParams(layoutParams);
        }

        // Joins start and end with a tilde: a start of a and an end of b give a~b.
        holder.tvTime.setText(bean.getProject_starttime() + "~" + bean.getProject_endtime());
        holder.tvTitle.setText(bean.getProject_name());
        holder.tvContent.setText(bean.getProject_describe());
        holder.tvDuty.setVisibility(View.GONE);
        holder.layoutLine.setVisibility(View.GONE);
        if (isEditMode) {
            holder.checkboxState.setVisibility(View.VISIBLE);
            // Both branches set the state because a recycled holder keeps the checkbox state of
            // its previous item.
            if (bean.isSelect()){
                holder.checkboxState.setChecked(true);
            }else{
                holder.checkboxState.setChecked(false);
            }

        } else {
            holder.checkboxState.setVisibility(View.GONE);
        }
    }

    /**
     * Notifies only when the mode actually changes, so repeated calls with the same value cause no
     * redraw.
     */
    public void isEditMode(boolean isEditMode){
        if(this.isEditMode != isEditMode){
            this.isEditMode = isEditMode;
            notifyDataSetChanged();
        }
    }
    /**
     * Sets the flag without notifying, so rows already shown keep their old checkbox visibility
     * until they are bound again.
     */
    public void setEditMode(boolean isEditMode){
        this.isEditMode = isEditMode;
    }

    /**
     * Returns the live list, so selection flags changed on its beans appear on the next bind.
     */
    public List<ProjectBean> getDataList() {
        return dataList;
    }
}

/*
 * Shows work-experience entries in a RecyclerView. Each row gets the start~end time, company,
 * description and post of a WorkBean, and in edit mode a checkbox mirrors the bean's selected
 * flag. The adapter keeps the list it was given, not a copy, and getDataList hands back that same
 * list.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.WorkBean;
import com.garmefen.maker.holder.ProjectViewHolder;
import com.garmefen.maker.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ExperienceListAdapter extends BaseRecyclerAdapter {

    private List<WorkBean> dataList;
    private boolean isEditMode;

        /**
         * A null list becomes an empty one, so getItemCount and binding need no null checks.
         */
        public ExperienceListAdapter(Context context, List<WorkBean> data) {
        super(context);
        if (data == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_item_resume_experience, parent, false);
        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVedioInfo(position, (ProjectViewHolder) holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 绑定工作经历信息
     *
     * @param position 索引值
     * @param holder   ProjectViewHolder
     * @param bean     WorkBean
     */
    private void bindVedioInfo(int position, ProjectViewHolder holder, WorkBean bean) {
        if (holder.container!= null) {
            addItemListener(holder.container, position, bean);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvTime.getLayoutParams();
        if (null != params) {
            // The 10dp top margin is converted to pixels for the current screen density.
            params.setMargins(0, DensityUtil.dp2px(context, 10), 0, 0);
            holder.tvTime.setLayoutParams(params);
        }
        holder.tvTime.setText(bean.getWork_starttime()+"~"+bean.getWork_endtime());
        holder.tvTitle.setText(bean.getWork_company());
        holder.tvContent.setText(bean.getWork_describe());
        holder.tvDuty.setText(bean.getWork_post());
        holder.layoutLine.setVisibility(View.GONE);
        if (isEditMode){
            holder.checkboxState.setVisibility(View.VISIBLE);
            // Both checked states are set because rows are recycled and would otherwise keep the
            // previous bean's state.
            if (bean.isSelect()){
                holder.checkboxState.setChecked(true);
            }else {
                holder.checkboxState.setChecked(false);
            }
        }else{
            holder.checkboxState.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the mode and refreshes all rows only when the mode actually changes. setEditMode
     * below stores it with no refresh, so the caller must notify the adapter itself.
     */
    public void isEditMode(boolean isEditMode) {
        if (this.isEditMode!=isEditMode){
            this.isEditMode = isEditMode;
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public List<WorkBean> getDataList(){
        return dataList;
    }
}

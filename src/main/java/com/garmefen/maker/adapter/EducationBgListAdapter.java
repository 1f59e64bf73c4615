/*
 * Shows the education entries of a resume in the shared experience layout, with period, school,
 * degree and major on each row. An edit-mode flag adds a checkbox whose state mirrors each entry's
 * isSelect. isEditMode refreshes the list only when the flag changes, while setEditMode just
 * stores it. getDataList hands out the live list.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.EducationBean;
import com.garmefen.maker.holder.ProjectViewHolder;
import com.garmefen.maker.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 个人简历 - 教育背景
 */
public class EducationBgListAdapter  extends BaseRecyclerAdapter{

    private List<EducationBean> dataList;
    /**
     * When true, rows show checkboxes for selecting entries.
     */
    private boolean isEditMode;

    public EducationBgListAdapter(Context context, List<EducationBean> dataList) {
        super(context);

        if(dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_item_resume_experience, parent, false);
        return new ProjectViewHolder(view);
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

    private void bindVedioInfo(int position, ProjectViewHolder vh, EducationBean education) {

        // The layout may have no container view; in that case the row gets no click listener.
        if (vh.container != null) {
            addItemListener(vh.container, position, education);
        }

        LinearLayout.LayoutParams tvTimeLp = (LinearLayout.LayoutParams) vh.tvTime.getLayoutParams();
        if(tvTimeLp != null) {
            // Sets a 10 dp top margin on the time line, converted to pixels for this screen.
            tvTimeLp.setMargins(0, DensityUtil.dp2px(context, 10.0F), 0, 0);
            vh.tvTime.setLayoutParams(tvTimeLp);
        }

        // 时间
        vh.tvTime.setText(education.getEdu_starttime() + "~" + education.getEdu_endtime());
        //学校
        vh.tvTitle.setText(education.getSchool());
        //学历
        vh.tvContent.setText(education.getEducation_cn());
        //专业
        vh.tvDuty.setText(education.getEdu_speciality());
        // The divider line is hidden on these rows.
        vh.layoutLine.setVisibility(View.GONE);

        // 编辑模式
        if (isEditMode) {
            vh.checkboxState.setVisibility(View.VISIBLE);
            // The checkbox is set on every bind, so a recycled row does not keep another entry's
            // checked state.
            if (education.isSelect()) {
                vh.checkboxState.setChecked(true);
            } else {
                vh.checkboxState.setChecked(false);
            }
        } else {
            vh.checkboxState.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑模式变化
     * @param isEditMode
     */
    public void isEditMode(boolean isEditMode) {
        // Refreshing only on a real change avoids redrawing every row when the mode is set to the
        // value it already has.
        if (this.isEditMode != isEditMode) {
            this.isEditMode = isEditMode;
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean isEditMode) {
        // Does not refresh the list; call it before binding, or refresh afterwards.
        this.isEditMode = isEditMode;
    }

    /**
     * 获取dataList
     * @return
     */
    public List<EducationBean> getDataList() {
        // Returns the list itself, so changes the caller makes show up here after a refresh.
        return dataList;
    }
}

/*
 * Shows one row per StudentInfo with an avatar and a real name, and styles each row by
 * getIs_signin(): the value 1 means signed in, and any other value means not signed in. Only rows
 * that are not signed in show the tvReSign text, and only those rows pass it to addItemListener
 * with the position and the StudentInfo.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.holder.StudentSignViewHolder;
import com.garmefen.maker.utils.ImageUtils;

import java.util.List;

/**
 * 签到详情里的学生名单：已签到显示对勾，未签到显示"补签"按钮，点击补签回调该学生
 */
public class StudentSignListAdapter extends BaseRecyclerAdapter {
    private final List<StudentInfo> dataList;

    public StudentSignListAdapter(Context context, List<StudentInfo> dataList) {
        super(context);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentSignViewHolder(inflater.inflate(R.layout.listview_item_student_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StudentSignViewHolder holder = (StudentSignViewHolder) viewHolder;
        StudentInfo info = dataList.get(position);
        ImageUtils.loadImage(context, info.getStudent_avatar(), holder.imgAvatar);
        holder.tvName.setText(info.getStudent_realname());
        // Both branches set the icon, the status text, its colour and the tvReSign visibility, so
        // a recycled holder never keeps the other state's look. For example, 0 and 2 both take the
        // else branch.
        if (info.getIs_signin() == 1) {
            holder.imgStatus.setImageResource(R.drawable.ic_select);
            holder.tvStatus.setText("已签到");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.tvReSign.setVisibility(View.GONE);
        } else {
            holder.imgStatus.setImageResource(R.drawable.circle_red);
            holder.tvStatus.setText("未签到");
            holder.tvStatus.setTextColor(Color.parseColor("#FF5858"));
            holder.tvReSign.setVisibility(View.VISIBLE);
            // The signed-in branch registers no listener here and hides tvReSign instead.
            addItemListener(holder.tvReSign, position, info);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

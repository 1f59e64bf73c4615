/*
 * Binds a list of sign-in records into rows, choosing what fills the first two text fields by the
 * role string passed at construction; the rest of the row is the same for both. Row taps go
 * through the base class's addItemListener with the position and the record.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.holder.SignInListViewHolder;

import java.util.List;

/**
 * 签到列表。教师（validateStatus 为 "1"）的条目显示班级和课程，学生的条目显示课程和教师，与签到详情页头部一致。
 */
public class SignInListAdapter extends BaseRecyclerAdapter {
    private final List<SignInInfo> dataList;
    private final String validateStatus;

    public SignInListAdapter(Context context, List<SignInInfo> dataList, String validateStatus) {
        super(context);
        this.dataList = dataList;
        this.validateStatus = validateStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignInListViewHolder(inflater.inflate(R.layout.listview_item_sign_in, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SignInListViewHolder holder = (SignInListViewHolder) viewHolder;
        SignInInfo info = dataList.get(position);
        addItemListener(holder.container, position, info);
        // Any value other than "1", including null, uses the student arrangement of fields.
        if ("1".equals(validateStatus)) {
            holder.tvClassName.setText(info.getClass_name());
            holder.tvName.setText(info.getCourse_name());
        } else {
            holder.tvClassName.setText(info.getCourse_name());
            holder.tvName.setText(info.getTeacher_name());
        }
        holder.tvClassRoom.setText(info.getClassroom());
        // The time shows as the begin and end values joined by a hyphen.
        holder.tvTime.setText(info.getBegin_class_time() + "-" + info.getEnd_class_time());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

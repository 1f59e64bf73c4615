/*
 * Binds VideoCourseInfo items into listview_item_education_media rows, showing the name, the fee
 * text, a study count with the suffix 人学过 and a cover image loaded by ImageUtils. The whole item
 * layout goes to addItemListener with the position and the course object.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.holder.EducationVedioViewHolder;
import com.garmefen.maker.utils.ImageUtils;

import java.util.List;

/**
 * 视频课程列表：封面、名称、价格、学习人数
 */
public class VideoListAdapter extends BaseRecyclerAdapter {
    private final List<VideoCourseInfo> dataList;

    public VideoListAdapter(Context context, List<VideoCourseInfo> dataList) {
        super(context);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EducationVedioViewHolder(inflater.inflate(R.layout.listview_item_education_media, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EducationVedioViewHolder holder = (EducationVedioViewHolder) viewHolder;
        VideoCourseInfo info = dataList.get(position);
        addItemListener(holder.itemLayout, position, info);
        holder.tvName.setText(info.getVce_name());
        // The fee is shown exactly as getVce_fee() returns it, with no formatting or currency
        // added here.
        holder.tvPrice.setText(info.getVce_fee());
        // String concatenation turns the count into text; for example, a count of 120 shows as
        // 120人学过.
        holder.tvReadNumber.setText(info.getVce_study_num() + "人学过");
        ImageUtils.loadImage(context, info.getVce_cover(), holder.imgMediaPic);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

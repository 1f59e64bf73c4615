/*
 * Binds one video entry to a row. Name and duration come from VideoInfo, and the string state
 * picks the play icon and the text colors through changeItemStatus. That method is public, so the
 * row's look can be switched without a full rebind. The same state string also decides whether the
 * status label shows.
 */
package com.garmefen.maker.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.VideoInfo;

public class VideoViewHolder extends BaseViewHolder<VideoInfo> {
    public RelativeLayout container;
    public TextView tvName;
    public TextView tvMinute;
    public TextView tvStatus;
    public ImageView imgArrow;

    public VideoViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvMinute = (TextView) itemView.findViewById(R.id.tvMinute);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        imgArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
    }

    @Override
    public void onBindViewHolder(VideoInfo item, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(container, position, item);
        tvName.setText(item.getV_name());
        tvMinute.setText(item.getV_duration());
        changeItemStatus(item.getState());
        // Only state "1" shows the status label. "0", "2" and any other value hide it with GONE,
        // so the label takes no space.
        if (item.getState().equals("1")) {
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 改变视频状态
     *
     * @param state "0"、"1" 或 "2"，其他值不做处理
     */
    public void changeItemStatus(String state) {
        // Each case sets the icon and both colors, so a row recycled from another state is fully
        // repainted. A value matching no case leaves the previous icon and colors in place, and
        // switching on a null String throws NullPointerException.
        switch (state) {
            // State "0" is the only one with the pressed play icon and the primary color on the
            // name.
            case "0":
                imgArrow.setImageResource(R.drawable.ic_play_press);
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.colorPrimary));
                tvMinute.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.item_tv_color_02));
                break;
            case "1":

                imgArrow.setImageResource(R.drawable.ic_play_normal);
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.item_tv_color_02));
                tvMinute.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.item_tv_color_02));
                break;
            // State "2" differs from "1" only in the name color, item_tv_color_01 instead of
            // item_tv_color_02.
            case "2":
                imgArrow.setImageResource(R.drawable.ic_play_normal);
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.item_tv_color_01));
                tvMinute.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.item_tv_color_02));
                break;
        }
    }
}

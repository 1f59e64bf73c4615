/*
 * Binds one incubation entry to a list row. The constructor looks up the cover image and three
 * text views once. Each bind loads the cover through ImageUtils with the adapter's context and
 * fills in the title, summary and school name.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.utils.ImageUtils;

public class IncubationViewHolder extends BaseViewHolder<IncubationInfo> {

    public RelativeLayout itemLayout;
    public ImageView img;
    public TextView tvTitle,tvContent,tvSchool;

    public IncubationViewHolder(View itemView) {
        super(itemView);
        itemLayout=itemView.findViewById(R.id.itemLayout);
        tvTitle=itemView.findViewById(R.id.tvTitle);
        tvContent=itemView.findViewById(R.id.tvContent);
        tvSchool=itemView.findViewById(R.id.tvSchool);
        img=itemView.findViewById(R.id.img);
    }

    /**
     * This runs on every bind, including rebinds of recycled rows, so every view is overwritten
     * from info; a null getter value is passed to setText unchanged.
     */
    @Override
    public void onBindViewHolder(IncubationInfo info, int position, MultiTypeAdapter adapter) {
        //设置图片
        ImageUtils.loadImage(adapter.getContext(),info.getBase_cover(),img);
        tvTitle.setText(info.getBase_name());
        tvContent.setText(info.getBase_summary());
        tvSchool.setText(info.getSchool_name());
    }
}

/*
 * Binds one VideoCourseInfo row: name, fee, study count and cover. Every view is null-checked, so
 * the same holder works with layouts that omit any of them.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.utils.ImageUtils;

public class EducationVedioViewHolder extends BaseViewHolder<VideoCourseInfo> {

    public ImageView imgMediaPic;

    public TextView tvName;

    public TextView tvPrice;

    public TextView tvReadNumber;

    public LinearLayout itemLayout;


    public CheckBox checkboxState;


    public EducationVedioViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        imgMediaPic = (ImageView) itemView.findViewById(R.id.imgMediaPic);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        // The field tvPrice is looked up through R.id.tvLessonType, so the fee is shown in that
        // view.
        tvPrice = (TextView) itemView.findViewById(R.id.tvLessonType);
        tvReadNumber = (TextView) itemView.findViewById(R.id.tvReadNumber);
        checkboxState = (CheckBox) itemView.findViewById(R.id.checkboxState);
    }


    @Override
    public void onBindViewHolder(VideoCourseInfo data, int position, MultiTypeAdapter adapter) {

        // A layout without itemLayout never calls addItemListener, so the adapter gets no view for
        // this row.
        if (itemLayout != null) adapter.addItemListener(itemLayout, position, data);
        if (tvName != null) tvName.setText(data.getVce_name());
        if (tvPrice != null) tvPrice.setText(data.getVce_fee());
        // The study count gets the suffix 人学过 ("people have studied"). For example, 120 shows
        // "120人学过".
        if (tvReadNumber != null) tvReadNumber.setText(data.getVce_study_num() + "人学过");
        // The cover is loaded with the adapter's context, because the holder stores none.
        if (imgMediaPic != null)
            ImageUtils.loadImage(adapter.getContext(), data.getVce_cover(), imgMediaPic);

    }


}

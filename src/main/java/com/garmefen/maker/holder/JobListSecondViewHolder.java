/*
 * Binds a second-level job category row. Taps are routed through layoutClick by handing it to the
 * adapter's item listener together with the position and item, and then the category name is set.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.JobListInfo;

public class JobListSecondViewHolder extends BaseViewHolder<JobListInfo> {

    public RelativeLayout layoutClick;
    public ImageView imgArrow;
    public TextView tvName;

    public JobListSecondViewHolder(View itemView) {
        super(itemView);
        layoutClick=itemView.findViewById(R.id.layoutClick);
        imgArrow=itemView.findViewById(R.id.imgArrow);
        tvName=itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(JobListInfo info, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(layoutClick,position,info);
        // isEmpty also catches null, so a missing name clears any text left from a recycled row
        // instead of keeping it.
        tvName.setText(TextUtils.isEmpty(info.getJc_name())?"":info.getJc_name());
    }
}

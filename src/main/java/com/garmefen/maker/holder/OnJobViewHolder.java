/*
 * Binds a JobInfo to one job row: the whole row goes to the adapter's item listener, and the name
 * and wage texts are filled from the bean.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.JobInfo;

public class OnJobViewHolder extends BaseViewHolder<JobInfo> {

    public RelativeLayout itemLayout;
    public LinearLayout container;
    public TextView tvName;
    public TextView tvPrice;

    public OnJobViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        container = (LinearLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        // tvPrice is the view with id tvLessonType; it is the one that receives the wage text in
        // onBindViewHolder.
        tvPrice = (TextView) itemView.findViewById(R.id.tvLessonType);
    }

    @Override
    public void onBindViewHolder(JobInfo bean, int position, MultiTypeAdapter adapter) {
        // Called on every bind so the adapter gets the current position and bean, not those from
        // before this holder was recycled.
        adapter.addItemListener(itemLayout, position, bean);
        tvName.setText(bean.getJob_name());
        tvPrice.setText(bean.getJob_wage_cn());
    }
}

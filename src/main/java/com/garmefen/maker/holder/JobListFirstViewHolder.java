/*
 * Binds a first-level job category row: the container goes to the adapter's item listener with its
 * position and item, and the name is set from jc_name.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.JobListInfo;

public class JobListFirstViewHolder extends BaseViewHolder<JobListInfo> {

    public LinearLayout container;
    public TextView tvName;

    public JobListFirstViewHolder(View itemView) {
        super(itemView);
        container=itemView.findViewById(R.id.container);
        tvName=itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(JobListInfo info, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(container,position,info);
        // A null or empty jc_name is shown as an empty string.
        tvName.setText(TextUtils.isEmpty(info.getJc_name())?"":info.getJc_name());
    }
}

/*
 * Binds a plain industry name row: the container goes to the adapter's item listener with its
 * position and item, and the name text is set.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.IndustryInfo;

public class IndustryListViewHolder extends BaseViewHolder<IndustryInfo> {

    public LinearLayout container;
    public TextView tvName;

    public IndustryListViewHolder(View itemView) {
        super(itemView);
        container=itemView.findViewById(R.id.container);
        tvName=itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(IndustryInfo info, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(container,position,info);
        // TextUtils.isEmpty is true for null as well, so a missing name shows as an empty string.
        tvName.setText(TextUtils.isEmpty(info.getTc_name())?"":info.getTc_name());
    }
}

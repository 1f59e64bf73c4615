/*
 * Binds one AreaInfo row in a district list. The item's isSelect flag drives both the row's
 * selected state and the checkbox.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.AreaInfo;

public class DistrictViewHolder extends BaseViewHolder<AreaInfo> {


    public RelativeLayout container;
    public TextView tvName;
    public CheckBox checkboxState;

    public DistrictViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        checkboxState = (CheckBox) itemView.findViewById(R.id.checkboxState);
    }

    @Override
    public void onBindViewHolder(AreaInfo data, int position, MultiTypeAdapter adapter) {

        // The whole row is handed to the adapter's listener, and the checkbox is only written from
        // data here.
        adapter.addItemListener(container, position, data);
        tvName.setText(data.getArea_name());
        // Both states are written on every bind, so a recycled holder cannot carry over the
        // previous row's check or highlight.
        if (data.isSelect()) {
            container.setSelected(true);
            checkboxState.setChecked(true);
        } else {
            container.setSelected(false);
            checkboxState.setChecked(false);
        }
    }
}

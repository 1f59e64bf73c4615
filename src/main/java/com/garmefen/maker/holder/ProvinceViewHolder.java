/*
 * Binds an AreaInfo to one province row, showing its area name and styling the container from the
 * bean's select flag: selected with a white background, or unselected with the window-background
 * color.
 */
package com.garmefen.maker.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.AreaInfo;

public class ProvinceViewHolder extends BaseViewHolder<AreaInfo> {

    public LinearLayout container;
    public TextView tvName;

    public ProvinceViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(AreaInfo bean, int position, MultiTypeAdapter adapter) {
        // Hands the container, position and bean to the adapter so the row's listener is tied to
        // this position and area.
        adapter.addItemListener(container, position, bean);
        tvName.setText(bean.getArea_name());
        // Both branches set selection and color, because a recycled holder would otherwise keep
        // the look of the row it showed before.
        if (bean.isSelect()){
            container.setSelected(true);
            container.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), R.color.white));
        }else {
            container.setSelected(false);
            container.setBackgroundColor(ContextCompat.getColor(adapter.getContext(), R.color.colorWindowBackground));
        }
    }
}

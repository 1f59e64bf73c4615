/*
 * Binds one AreaInfo row in a city list, where the selected row is highlighted and shows an arrow.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.AreaInfo;

public class CityViewHolder extends BaseViewHolder<AreaInfo> {


    public RelativeLayout container;
    public TextView tvName;
    public ImageView imgArrow;

    public CityViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        imgArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
    }

    @Override
    public void onBindViewHolder(AreaInfo data, int position, MultiTypeAdapter adapter) {
        // The listener is handed over before any field is set, so it is registered again on every
        // rebind of a recycled holder.
        adapter.addItemListener(container, position, data);
        tvName.setText(data.getArea_name());
        // Selection comes only from the item's isSelect flag. Both branches reset the container
        // and the arrow so a recycled row keeps no stale highlight, and GONE frees the arrow's
        // space.
        if (data.isSelect()) {
            container.setSelected(true);
            imgArrow.setVisibility(View.VISIBLE);
        } else {
            container.setSelected(false);
            imgArrow.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds one AreaInfo row in a selectable address list. It shows the area name and marks the state
 * icon as selected when the item's own flag is set or its area id is in the adapter's selection
 * ids. It then passes the row layout, position and data to the adapter's addItemListener.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.AreaInfo;

public class AddressListViewHolder extends BaseViewHolder<AreaInfo> {


    public LinearLayout itemLayout;
    public ImageView imgState;
    public TextView tvName;

    public AddressListViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        imgState = (ImageView) itemView.findViewById(R.id.imgState);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(AreaInfo data, int position, MultiTypeAdapter adapter) {
        // A null or empty area name is shown as an empty string, so null never reaches setText.
        tvName.setText(TextUtils.isEmpty(data.getArea_name()) ? "" : data.getArea_name());
        // This step can only turn the flag on. An id found in getSelectIds sets isSelect on the
        // data object itself, and an absent id leaves an earlier true value as it was. A null id
        // set skips the step.
        if (adapter.getSelectIds() != null && adapter.getSelectIds().contains(data.getArea_id())) {
            data.setSelect(true);
        }
        // Both branches are needed because a recycled holder keeps the previous row's selected
        // state.
        if (data.isSelect()) {
            imgState.setSelected(true);
        } else {
            imgState.setSelected(false);
        }

        adapter.addItemListener(itemLayout, position, data);
    }

}

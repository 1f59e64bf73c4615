/*
 * Binds one CompanyInfo row in a selectable company list. It shows the company name and sets the
 * state icon from the item's isSelect flag.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CompanyInfo;

public class CompanyListViewHolder extends BaseViewHolder<CompanyInfo> {

    public LinearLayout itemLayout;
    public ImageView imgState;
    public TextView tvName;

    public CompanyListViewHolder(View itemView) {
        super(itemView);

        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        imgState = (ImageView) itemView.findViewById(R.id.imgState);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(CompanyInfo data, int position, MultiTypeAdapter adapter) {
        // The row layout, position and data go to the adapter's addItemListener before the fields
        // are filled.
        adapter.addItemListener(itemLayout, position, data);
        // A null or empty company name is shown as an empty string.
        tvName.setText(TextUtils.isEmpty(data.getCompany_name()) ? "" : data.getCompany_name());

        // Unlike the address list, selection here reads only the item's own flag and never the
        // adapter's selection ids. Both branches write the state so a recycled holder is reset.
        if (data.isSelect()) {
            imgState.setSelected(true);
        } else {
            imgState.setSelected(false);
        }
    }
}

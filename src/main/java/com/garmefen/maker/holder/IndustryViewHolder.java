/*
 * Binds an industry tile whose highlight follows the item's own select flag, with the container
 * passed to the adapter's item listener.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.IndustryInfo;

public class IndustryViewHolder extends BaseViewHolder<IndustryInfo> {

    public RelativeLayout container;
    public TextView tvName;

    public IndustryViewHolder(View itemView) {
        super(itemView);
        container=itemView.findViewById(R.id.container);
        tvName=itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(IndustryInfo info, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(container,position,info);
        tvName.setText(info.getTc_name());
        // Selection is read from info as it stands, not from the adapter's id list. Both branches
        // are needed so that a recycled container drops a highlight left from an earlier item.
        if (info.isSelect()){
            container.setSelected(true);
        }else {
            container.setSelected(false);
        }
    }
}

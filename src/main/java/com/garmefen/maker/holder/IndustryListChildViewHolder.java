/*
 * Binds a selectable industry entry whose check state comes from the adapter's selected-id list
 * rather than from the entity. Each bind recomputes the flag and stores it back on the info
 * object. It then mirrors the flag onto imgState and hands the row to the adapter's item listener.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.IndustryInfo;

public class IndustryListChildViewHolder extends BaseViewHolder<IndustryInfo> {

    public LinearLayout itemLayout;
    public TextView tvName;
    public ImageView imgState;

    public IndustryListChildViewHolder(View itemView) {
        super(itemView);
        itemLayout=itemView.findViewById(R.id.itemLayout);
        imgState=itemView.findViewById(R.id.imgState);
        tvName=itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(IndustryInfo info, int position, MultiTypeAdapter adapter) {

        tvName.setText(info.getTc_name());

        // A null id list counts as nothing selected. For example, a list holding 3 and 7 with
        // tc_id 7 marks this item selected, and the write-back overrides whatever flag the entity
        // carried in.
        if (adapter.getSelectIds()!=null&&adapter.getSelectIds().contains(info.getTc_id())) {
            info.setSelect(true);
        } else {
            info.setSelect(false);
        }
        if (info.isSelect()){
            imgState.setSelected(true);
        }else {
            imgState.setSelected(false);
        }

        adapter.addItemListener(itemLayout,position,info);
    }
}

/*
 * Binds a selectable third-level job entry. On every bind its check state is derived from whether
 * the adapter's selected-id list holds the item's jc_id. The state is written back to the entity
 * and shown through imgState's selected state before the row is given to the adapter's item
 * listener.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.JobListInfo;

public class JobListThirdViewHolder extends BaseViewHolder<JobListInfo> {

    public LinearLayout itemLayout;
    public TextView tvName;
    public ImageView imgState;

    public JobListThirdViewHolder(View itemView) {
        super(itemView);
        itemLayout=itemView.findViewById(R.id.itemLayout);
        imgState=itemView.findViewById(R.id.imgState);
        tvName=itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(JobListInfo info, int position, MultiTypeAdapter adapter) {

        tvName.setText(info.getJc_name());

        // A null list means nothing is selected, and the write-back replaces any select flag the
        // entity arrived with.
        if (adapter.getSelectIds()!=null&&adapter.getSelectIds().contains(info.getJc_id())) {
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

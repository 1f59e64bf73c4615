/*
 * Holds the layout, store-name text, end-time text and status button of one list row, looked up
 * once when the holder is created and reused each time RecyclerView recycles the row.
 */
package com.garmefen.maker.holder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garmefen.maker.R;

public class NetStoreListViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout itemLayout;
    public TextView tvStoreName;
    public TextView tvEndTime;
    public Button btnStatus;

    /**
     * The lookups run once per holder, not on every bind, and the holder leaves all text and
     * button state to whoever binds it.
     */
    public NetStoreListViewHolder(View itemView) {
        super(itemView);
        itemLayout = (ConstraintLayout) itemView.findViewById(R.id.itemLayout);
        tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
        tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
        btnStatus = (Button) itemView.findViewById(R.id.btnStatus);
    }
}

/*
 * Caches the views of one collected-company row (checkbox, round logo, name and size labels, arrow
 * and row layout) for an adapter to fill. It has no bind method, so the adapter that creates it
 * does all data and listener wiring.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.CircleImageView;

public class CollectCompanyViewHolder extends RecyclerView.ViewHolder {


    public CheckBox checkboxState;
    public CircleImageView imgLogo;
    public TextView tvName, tvSize;
    public ImageView imgArrow;
    public RelativeLayout itemLayout;

    public CollectCompanyViewHolder(View itemView) {
        super(itemView);
        // Views are fetched once here so that binding avoids repeated findViewById calls. imgLogo
        // must be a CircleImageView in the layout or its cast throws.
        checkboxState = (CheckBox) itemView.findViewById(R.id.checkboxState);
        imgLogo = (CircleImageView) itemView.findViewById(R.id.imgLogo);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvSize = (TextView) itemView.findViewById(R.id.tvSize);
        imgArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
    }
}

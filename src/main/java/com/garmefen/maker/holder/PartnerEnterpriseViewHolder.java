/*
 * Caches the container, text views and rounded logo image of one partner-enterprise row so they
 * are found once per holder rather than on every bind; it sets no content itself.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.RoundedImageView;

public class PartnerEnterpriseViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public TextView tvName;
    public TextView tvAddresss;
    public TextView tvIndustry;
    public TextView tvSize;
    public RoundedImageView imgLogo;

    /**
     * imgLogo is cast to the app's RoundedImageView, so the layout's imgLogo view must be that
     * class or holder creation throws ClassCastException.
     */
    public PartnerEnterpriseViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvAddresss = (TextView) itemView.findViewById(R.id.tvAddresss);
        tvIndustry = (TextView) itemView.findViewById(R.id.tvIndustry);
        tvSize = (TextView) itemView.findViewById(R.id.tvSize);
        imgLogo = (RoundedImageView) itemView.findViewById(R.id.imgLogo);
    }
}

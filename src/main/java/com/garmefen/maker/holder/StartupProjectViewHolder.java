/*
 * Caches the thirteen views of one startup-project row, among them an icon, several text views, a
 * LinearLayout ll and a FrameLayout llCheck holding tvChecking, so the adapter can fill them
 * without repeated lookups. The holder sets no text, images or listeners.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

public class StartupProjectViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public TextView tvName;
    public TextView tvCollect;
    public TextView tvDistrict;
    public LinearLayout ll;
    public TextView tvStatus;
    public TextView tvSummary;
    /**
     * checkboxState is declared and cast as an ImageView, so it has no setChecked; its checked
     * look has to be set through its image or selected state.
     */
    public ImageView checkboxState;
    public TextView tvTrade;
    public TextView tvType;
    public FrameLayout llCheck;
    public TextView tvChecking;
    public TextView tvProjectType;

    public StartupProjectViewHolder(View itemView) {
        super(itemView);
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvCollect = (TextView) itemView.findViewById(R.id.tvCollect);
        tvDistrict = (TextView) itemView.findViewById(R.id.tvDistrict);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvSummary = (TextView) itemView.findViewById(R.id.tvSummary);
        checkboxState = (ImageView) itemView.findViewById(R.id.checkboxState);
        tvTrade = (TextView) itemView.findViewById(R.id.tvTrade);
        tvType = (TextView) itemView.findViewById(R.id.tvType);
        llCheck = (FrameLayout) itemView.findViewById(R.id.llCheck);
        tvChecking = (TextView) itemView.findViewById(R.id.tvChecking);
        tvProjectType = (TextView) itemView.findViewById(R.id.tvProjectType);
    }
}

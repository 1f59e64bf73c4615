/*
 * Caches the views of one project row, among them a FrameLayout (layoutLine) and a CheckBox, so
 * the adapter can fill and toggle them without new lookups; the holder attaches no listeners and
 * sets no values.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

public class ProjectViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public FrameLayout layoutLine;
    public TextView tvTime;
    public TextView tvTitle;
    public TextView tvDuty;
    public TextView tvContent;
    public CheckBox checkboxState;

    /**
     * A recycled holder keeps its CheckBox state, so whoever binds it must set checkboxState for
     * every row, not only for checked ones.
     */
    public ProjectViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.container);
        layoutLine = (FrameLayout) itemView.findViewById(R.id.layoutLine);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvDuty = (TextView) itemView.findViewById(R.id.tvDuty);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        checkboxState = (CheckBox) itemView.findViewById(R.id.checkboxState);
    }
}

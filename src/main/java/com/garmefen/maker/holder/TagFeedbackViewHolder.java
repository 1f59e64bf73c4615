/*
 * Caches the container and name text of one feedback tag item; unlike TagInfoViewHolder it is a
 * plain RecyclerView.ViewHolder with no binding method, so its user fills and styles it.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

public class TagFeedbackViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;
    public TextView tvName;

    public TagFeedbackViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
    }
}

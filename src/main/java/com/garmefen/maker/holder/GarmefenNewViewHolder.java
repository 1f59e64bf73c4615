/*
 * Caches the outer layout and the title, content and date views of one news row in public fields
 * at creation, so binding reuses them instead of searching the view tree each time.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

/**
 * 首页新闻条目（item_home_news），由 BaseListAdapter 绑定
 */
public class GarmefenNewViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemLayout;
    public TextView tvTitle, tvContent, tvDate;

    public GarmefenNewViewHolder(View itemView) {
        super(itemView);
        // The casts require these ids to be a LinearLayout and TextViews in the row layout.
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
    }
}

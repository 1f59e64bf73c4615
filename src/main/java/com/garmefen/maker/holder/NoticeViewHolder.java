/*
 * Holds the same four views as the news row holder, found once in the constructor and exposed as
 * public fields to be filled for each notice.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

/**
 * 校园公告条目（item_home_news），由 BaseListAdapter 绑定
 */
public class NoticeViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemLayout;
    public TextView tvTitle, tvContent, tvDate;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        // A view of another type under these ids throws ClassCastException at construction; a
        // missing id leaves the field null.
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
    }
}

package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

/**
 * Caches the views of one startup row, including the nested ll_parent and ll_title_parent layouts,
 * an ll_like area with an image and a text view, an icon image and several text views. All fields
 * are final, so each is assigned exactly once here and a holder cannot be pointed at other views.
 */
public class StartupViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iv_startup_like;
    public final LinearLayout ll_parent;
    public final LinearLayout ll_title_parent;
    public final TextView tvName;
    public final ImageView ivIcon;
    public final LinearLayout ll_like;
    public final TextView tv_startup_like;
    public final TextView tvCollect;
    public final TextView tvType;
    public final TextView tvTrade;

    public StartupViewHolder(View itemView) {
        super(itemView);
        // The assignments may run in any order, but every final field must be assigned in this
        // constructor or the class will not compile.
        ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        ll_title_parent = (LinearLayout) itemView.findViewById(R.id.ll_title_parent);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
        iv_startup_like = (ImageView) itemView.findViewById(R.id.iv_startup_like);
        tv_startup_like = (TextView) itemView.findViewById(R.id.tv_startup_like);
        tvCollect = (TextView) itemView.findViewById(R.id.tvCollect);
        tvType = (TextView) itemView.findViewById(R.id.tvType);
        tvTrade = (TextView) itemView.findViewById(R.id.tvTrade);
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
    }
}

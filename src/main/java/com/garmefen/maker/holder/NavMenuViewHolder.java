/*
 * Caches the six views of one navigation-menu row so a RecyclerView adapter can fill them without
 * looking them up again on each bind; the holder sets no content or listeners itself.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

/**
 * 导航菜单
 */
public class NavMenuViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout itemLayout;
    public ImageView itemImg;
    public ImageView itemDots;
    public ImageView itemArrow;
    public TextView itemName;
    public TextView itemDesc;

    /**
     * Each lookup searches only inside itemView, and each cast assumes the view under that id has
     * the declared type, otherwise creating the holder fails with a ClassCastException.
     */
    public NavMenuViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        itemImg = (ImageView) itemView.findViewById(R.id.item_img);
        itemDots = (ImageView) itemView.findViewById(R.id.item_dots);
        itemArrow = (ImageView) itemView.findViewById(R.id.item_arrow);
        itemName = (TextView) itemView.findViewById(R.id.item_name);
        itemDesc = (TextView) itemView.findViewById(R.id.item_desc);
    }
}

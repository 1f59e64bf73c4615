/*
 * Caches the image view and its container for one image item, found by
 * item_startup_project_detail_img_iv and container; the holder loads no image itself.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmefen.maker.R;

public class StartupProjectDetailImgViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv;
    public LinearLayout container;

    public StartupProjectDetailImgViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.item_startup_project_detail_img_iv);
        container = (LinearLayout) itemView.findViewById(R.id.container);
    }
}

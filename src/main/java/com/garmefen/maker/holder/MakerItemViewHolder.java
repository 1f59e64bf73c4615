/*
 * Caches a row layout, an image, and title and content text views from the item view; it has no
 * bind method, so the code that creates it sets their contents.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

public class MakerItemViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout itemLayout;
    public ImageView img;
    public TextView tvTitle,tvContent;

    public MakerItemViewHolder(View itemView) {
        super(itemView);

        itemLayout=itemView.findViewById(R.id.itemLayout);
        img=itemView.findViewById(R.id.img);
        tvTitle=itemView.findViewById(R.id.tvTitle);
        tvContent=itemView.findViewById(R.id.tvContent);
    }
}

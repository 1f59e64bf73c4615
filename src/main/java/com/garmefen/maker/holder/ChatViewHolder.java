/*
 * Caches the views of one chat row (container, avatar, picture, labels and picture container) for
 * an adapter to fill. It extends RecyclerView.ViewHolder directly and has no bind method of its
 * own.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public LinearLayout layoutPicContainer;
    public ImageView imgAvatar;
    public ImageView imgPic;
    public TextView tvName, tvTime;

    public ChatViewHolder(View itemView) {
        super(itemView);
        // Each view is looked up once per holder, and every cast assumes the layout declares that
        // view type at that id.
        container = (LinearLayout) itemView.findViewById(R.id.container);
        imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
        imgPic = (ImageView) itemView.findViewById(R.id.imgPic);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        layoutPicContainer = (LinearLayout) itemView.findViewById(R.id.layoutPicContainer);
    }
}

/*
 * Caches the views of one comment row for an adapter to fill: round avatar, like icon, name, time,
 * like-count, content and "more" labels, a comment layout and the row layout. Binding happens
 * elsewhere, since this holder extends RecyclerView.ViewHolder directly.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.CircleImageView;

public class CommentViewHolder extends RecyclerView.ViewHolder {


    public CircleImageView imgAvatar;
    public ImageView imgLike;
    public TextView tvName, tvTime, tvLikeNum, tvContent, tvMore;
    public LinearLayout layoutComment;
    public LinearLayout itemLayout;

    public CommentViewHolder(View itemView) {
        super(itemView);

        // imgAvatar is cast to CircleImageView, so the layout must use that custom type at this id
        // or the cast throws ClassCastException.
        imgAvatar = (CircleImageView) itemView.findViewById(R.id.imgAvatar);
        imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvLikeNum = (TextView) itemView.findViewById(R.id.tvLikeNum);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        tvMore = (TextView) itemView.findViewById(R.id.tvMore);
        // layoutComment and itemLayout are two separate LinearLayouts looked up by different ids.
        layoutComment = (LinearLayout) itemView.findViewById(R.id.layoutComment);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
    }
}

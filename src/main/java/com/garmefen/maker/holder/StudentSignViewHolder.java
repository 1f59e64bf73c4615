/*
 * Caches the circular avatar, name, status image and text, and re-sign text of one student sign
 * row so they are found once per holder; values and listeners are set by the code that uses the
 * holder.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.CircleImageView;

public class StudentSignViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView imgAvatar;
    public TextView tvName;
    public ImageView imgStatus;
    public TextView tvStatus;
    public TextView tvReSign;

    public StudentSignViewHolder(View itemView) {
        super(itemView);
        imgAvatar = (CircleImageView) itemView.findViewById(R.id.imgAvatar);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvReSign = (TextView) itemView.findViewById(R.id.tvReSign);
    }
}

/*
 * Caches the views of one row: a circular head image, text and image views, and a separate
 * layoutCall container, all inside itemLayout. The holder only looks them up and leaves content
 * and listeners to its user.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.CircleImageView;

public class StartupCompetitionViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemLayout;
    public CircleImageView iv_head;
    public TextView tv_intentionperson;
    public ImageView iv_intention;
    public TextView tv_number;
    public ImageView iv_phonecall;
    public LinearLayout layoutCall;

    /**
     * iv_head is cast to the app's CircleImageView, so the layout view with that id must be of
     * that class or creation fails.
     */
    public StartupCompetitionViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        iv_head = (CircleImageView) itemView.findViewById(R.id.iv_head);
        tv_intentionperson = (TextView) itemView.findViewById(R.id.tv_intentionperson);
        iv_intention = (ImageView) itemView.findViewById(R.id.iv_intention);
        tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        iv_phonecall = (ImageView) itemView.findViewById(R.id.iv_phonecall);
        layoutCall = (LinearLayout) itemView.findViewById(R.id.layoutCall);
    }
}

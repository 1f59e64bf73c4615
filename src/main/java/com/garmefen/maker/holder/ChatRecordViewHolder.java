/*
 * Looks up the chat record row's views once, when the holder is created, and keeps them in public
 * fields so each row can be bound without repeated findViewById calls.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

/**
 * 聊天记录条目（listview_item_chat_record），由 ChatRecordListAdapter 绑定
 */
public class ChatRecordViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView imgAvatar;
    public TextView tvName, tvContent, tvDate, tvUnReadMsgNum;

    public ChatRecordViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the view with that id has the matching type; a mismatch throws
        // ClassCastException here, and a missing id leaves the field null.
        container = (LinearLayout) itemView.findViewById(R.id.container);
        imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvUnReadMsgNum = (TextView) itemView.findViewById(R.id.tvUnReadMsgNum);
    }
}

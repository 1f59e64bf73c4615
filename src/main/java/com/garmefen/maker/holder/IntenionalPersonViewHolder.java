/*
 * Holds the views of one intentional-person row: avatar, name, intention label, phone number and
 * call icon, plus the row and call-area layouts. It has no bind method, so the code that creates
 * it fills the public fields itself. Each field stays null if its id is absent from the inflated
 * layout, because findViewById returns null for a missing id.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.CircleImageView;

public class IntenionalPersonViewHolder extends RecyclerView.ViewHolder{
    public LinearLayout itemLayout;
    public CircleImageView iv_head; // 头像
    public TextView tv_intentionperson; // 意向人
    public ImageView iv_intention; // 意向标签
    public TextView tv_number; // 手机号
    public ImageView iv_phonecall; // telphone icon
    public LinearLayout layoutCall;

    public IntenionalPersonViewHolder(View itemView) {
        super(itemView);

        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        iv_head = (CircleImageView) itemView.findViewById(R.id.iv_head); // 头像
        tv_intentionperson = (TextView) itemView.findViewById(R.id.tv_intentionperson); // 意向人
        iv_intention = (ImageView) itemView.findViewById(R.id.iv_intention); // 意向标签
        tv_number = (TextView) itemView.findViewById(R.id.tv_number); // 手机号
        iv_phonecall = (ImageView) itemView.findViewById(R.id.iv_phonecall); // telphone icon
        layoutCall = (LinearLayout) itemView.findViewById(R.id.layoutCall);
    }
}

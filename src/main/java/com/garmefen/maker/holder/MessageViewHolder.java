/*
 * Binds a message row with its time, title and content, and hands the row to the adapter's item
 * listener. It then styles the title by read state: a read message gets one text color and no left
 * icon, while an unread one gets another color and a red circle drawn left of the title.
 */
package com.garmefen.maker.holder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.MessageInfo;

public class MessageViewHolder extends BaseViewHolder<MessageInfo> {

    public LinearLayout itemLayout;
    public TextView tvTime,tvTitle,tvContent;

    public MessageViewHolder(View itemView) {
        super(itemView);
        itemLayout=itemView.findViewById(R.id.itemLayout);
        tvTime=itemView.findViewById(R.id.tvTime);
        tvTitle=itemView.findViewById(R.id.tvTitle);
        tvContent=itemView.findViewById(R.id.tvContent);
    }

    @Override
    public void onBindViewHolder(MessageInfo info, int position, MultiTypeAdapter adapter) {

        tvTime.setText(info.getCreate_time());
        tvTitle.setText(info.getTitle());
        tvContent.setText(info.getContent());

        adapter.addItemListener(itemLayout,position,info);

        //未读信息状态下标题左侧显示一个红点
        if(info.getIs_read()==1){
            tvTitle.setTextColor(ContextCompat.getColor(adapter.getContext(),R.color.item_tv_color_02));
            // Clearing the compound drawables is required because a recycled row may still carry
            // the dot from an earlier unread message.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else{
            tvTitle.setTextColor(ContextCompat.getColor(adapter.getContext(),R.color.item_tv_color_01));
            Drawable drawable = adapter.getContext().getResources().getDrawable(R.drawable.circle_red);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//设置图标到空间的左侧。
        }
    }
}

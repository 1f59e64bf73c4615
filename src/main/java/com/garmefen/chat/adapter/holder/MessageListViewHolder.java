/*
 * Binds one conversation summary row: the avatar, nickname, formatted send time, a one-line
 * preview of the message and an unread-count badge. The preview is the text with newlines removed
 * for type 1, and a bracketed label for voice, image and video. Taps on the row body and on the
 * delete view both go to the adapter's single onItemClick callback, which tells them apart by the
 * tag "llItem" or "tvDelete".
 */
package com.garmefen.chat.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmefen.chat.R;
import com.garmefen.chat.adapter.MessageListAdapter;
import com.garmefen.chat.enity.MessageInfo;
import com.garmefen.chat.util.CommonUtil;
import com.garmefen.chat.viewHolder.BaseViewHolder;
import com.garmefen.chat.widget.CircleImageView;
import com.garmefen.chat.widget.GifTextView;

public class MessageListViewHolder extends BaseViewHolder<MessageInfo> {

    private RelativeLayout llItem;
    private CircleImageView itemHeader;
    private TextView tvUserNickname;
    private TextView tvSendTime;
    private GifTextView tvMessage;
    /**
     * Scrolled back to the origin at the start of each bind, and it reports its own click tag.
     */
    private LinearLayout tvDelete;
    private TextView tvNoReadNum;

    private Context context;
    private MessageListAdapter.onItemClickListener onItemClickListener;
    private Handler handler;


    public MessageListViewHolder(ViewGroup parent, MessageListAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_message_list);
        context = parent.getContext();
        initView();
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    private void initView() {
        llItem = (RelativeLayout) itemView.findViewById(R.id.ll_item);
        itemHeader = (CircleImageView) itemView.findViewById(R.id.item_header);
        tvUserNickname = (TextView) itemView.findViewById(R.id.tv_user_nickname);
        tvSendTime = (TextView) itemView.findViewById(R.id.tv_send_time);
        tvMessage = (GifTextView) itemView.findViewById(R.id.tv_message);
        tvNoReadNum = (TextView) itemView.findViewById(R.id.tv_no_read_num);
        tvDelete = (LinearLayout) itemView.findViewById(R.id.tv_delete);
    }

    @Override
    public void setData(final MessageInfo data) {
        // Any scroll offset left on the delete view from before is cleared at each bind.
        tvDelete.scrollTo(0,0);
        Glide.with(getContext()).load(data.getUser_avatar()).placeholder(R.mipmap.icon_logo_ck).into(itemHeader);
        tvUserNickname.setText(data.getUser_nickname());
        // A send_time of 0 or less shows an empty time.
        tvSendTime.setText(data.getSend_time() > 0 ? CommonUtil.getTimeString(data.getSend_time()) : "");
        // Stays empty for any type other than 1 to 4, which gives a blank preview.
        String message = "";
        switch (data.getMessage_type()){
            case 1:
                // Every "\n" is removed so the text preview stays on one line.
                message = data.getMessage_content().getMessage().replace("\n","");
                break;
            case 2:
                message = "[语音]";
                break;
            case 3:
                message = "[图片]";
                break;
            case 4:
                message = "[视频]";
                break;
        }
        tvMessage.setSpanText(handler,message,false);
        // The badge is shown only for counts above 0; 0 or a negative count hides it.
        if (data.getNo_read_num()>0){
            tvNoReadNum.setVisibility(View.VISIBLE);
            tvNoReadNum.setText(""+data.getNo_read_num());
        }else {
            tvNoReadNum.setVisibility(View.GONE);
        }
        // Both listeners pass getDataPosition(), evaluated at click time, plus a tag string that
        // the listener matches on.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(getDataPosition(),"llItem");
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(getDataPosition(),"tvDelete");
            }
        });
    }
}

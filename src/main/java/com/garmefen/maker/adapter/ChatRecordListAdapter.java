/*
 * Lists recent conversations, one row per message, with the partner's name, avatar, time and a
 * short preview. The constructor sorts the list newest first. bindData picks the name and avatar
 * attributes by whether the current user sent or received the message. Rows report taps through
 * the base class listener, with the message as the tag.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.garmefen.maker.R;
import com.garmefen.maker.holder.ChatRecordViewHolder;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.easeui.EaseSmileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录列表界面的adapter
 */
public class ChatRecordListAdapter extends BaseRecyclerAdapter {

    private List<EMMessage> dataList;
    private String mUserName;

    public ChatRecordListAdapter(Context context, String userName, List<EMMessage> dataList) {
        super(context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }

        // The sort works in place, so the caller's own list is reordered too. Example: times 100,
        // 300, 200 become 300, 200, 100.
        if (!this.dataList.isEmpty()) {
            Collections.sort(this.dataList, new Comparator<EMMessage>() {
                @Override
                public int compare(EMMessage o1, EMMessage o2) {
                    if (o1.getMsgTime() > o2.getMsgTime()) {
                        return -1;
                    } else if (o1.getMsgTime() < o2.getMsgTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        mUserName = userName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View nameView = inflater.inflate(R.layout.listview_item_chat_record, parent, false);

        return new ChatRecordViewHolder(nameView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatRecordViewHolder viewHolder = (ChatRecordViewHolder) holder;
        bindData(viewHolder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    private void bindData(ChatRecordViewHolder vh, EMMessage bean, int position) {
        addItemListener(vh.container, position, bean);
        // The unread counter is always hidden in this adapter.
        vh.tvUnReadMsgNum.setVisibility(View.GONE);
        String userName = "";
        try {
            // For a message the user sent, the partner is the recipient, so the "to" attributes
            // are used; for a received one, the sender's attributes are used.
            if (bean.getFrom().equals(mUserName)) {
                userName = bean.getStringAttribute("toUserName");
            } else {
                userName = bean.getStringAttribute("userName");
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        String avatarUrl = "";
        try {
            if (bean.getFrom().equals(mUserName)) {
                avatarUrl = bean.getStringAttribute("toUserAvatar");
            } else {
                avatarUrl = bean.getStringAttribute("userAvatar");
            }

        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        vh.tvDate.setText(DateUtils.getTimestampString(new Date(bean.getMsgTime())));
        vh.tvName.setText(userName);
        // Keeps the avatar URL on the name view's tag, where a click handler can read it.
        vh.tvName.setTag(avatarUrl);

        // Text messages show their content with emoji rendered as images, while image messages
        // show a fixed placeholder instead of content.
        if (bean.getType() == EMMessage.Type.TXT) {
            // 获取文本消息
            EMTextMessageBody text = (EMTextMessageBody) bean.getBody();
            vh.tvContent.setText(EaseSmileUtils.getSmiledText(context, text.getMessage()));
        } else if (bean.getType() == EMMessage.Type.IMAGE) {
            // 图片消息
            vh.tvContent.setText("[\u56fe\u7247]");
        }

        ImageUtils.loadImage(context, avatarUrl, vh.imgAvatar);

    }

}

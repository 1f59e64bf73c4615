/*
 * Lists the messages of one chat conversation. getItemViewType sorts each message into one of
 * three row kinds by sender and by a "resumeId" attribute, and onCreateViewHolder picks the
 * matching layout. bindData then fills in the avatar, the text or image, and an optional
 * timestamp. Messages sent by the given user name go on the right, the other side's go on the
 * left, and own messages carrying a resume ID get their own layout.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.garmefen.maker.R;
import com.garmefen.maker.holder.ChatViewHolder;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.utils.easeui.EaseSmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录
 */
public class ChatListAdapter extends BaseRecyclerAdapter {

    private List<EMMessage> dataList;
    private SharedFileUtils sharedFileUtils;
    /**
     * Account name of the current user; a message whose sender equals it counts as sent by this
     * side.
     */
    private final String mUserName;
    /**
     * Avatar URL shown on every message from the other side.
     */
    private final String mOtherSideAvatarURL;

    private final int TYPE_MINE = 1000;
    private final int TYPE_OTHER = 1001;
    private final int TYPE_RESUME = 1002;   // 个人简历

    public ChatListAdapter(Context context, List<EMMessage> dataList, String userName, String mToUserAvatar) {
        super(context);

        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        sharedFileUtils = SharedFileUtils.getInstance(context);
        mUserName = userName;
        mOtherSideAvatarURL = mToUserAvatar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_MINE) {
            view = inflater.inflate(R.layout.listview_item_chat_right, parent, false);
        } else if (viewType == TYPE_RESUME) {
            view = inflater.inflate(R.layout.listview_item_chat_resume, parent, false);
        } else {
            view = inflater.inflate(R.layout.listview_item_chat_left, parent, false);
        }

        return new ChatViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the current user's own messages can be the resume type; a received message is
        // always TYPE_OTHER, even if it has a resumeId.
        if (dataList.get(position).getFrom().equals(mUserName)) {
            //个人简历上传
            String resumeId = dataList.get(position).getStringAttribute("resumeId", null);
            if (!TextUtils.isEmpty(resumeId)) {
                return TYPE_RESUME;
            }
            return TYPE_MINE;
        }
        return TYPE_OTHER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder viewHolder = (ChatViewHolder) holder;
        bindData(viewHolder, dataList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void bindData(ChatViewHolder vh, EMMessage bean, int position) {
        //现阶段头像做法
        if (getItemViewType(position) == TYPE_MINE) {
            ImageUtils.loadImage(context, sharedFileUtils.getAvatarUrl(), vh.imgAvatar);
        } else if (getItemViewType(position) == TYPE_OTHER) {
            ImageUtils.loadImage(context, mOtherSideAvatarURL, vh.imgAvatar);
        }

        if (bean.getType() == EMMessage.Type.TXT) {
            // 获取文本消息
            EMTextMessageBody text = (EMTextMessageBody) bean.getBody();
            // EaseSmileUtils turns the emoji codes in the text into images.
            vh.tvName.setText(EaseSmileUtils.getSmiledText(context, text.getMessage()));
            if (getItemViewType(position) == TYPE_RESUME) {
                // Resume rows add a fixed suffix after the message text.
                vh.tvName.append("\u7684\u4e2a\u4eba\u7b80\u5386");
            }
            vh.tvName.setVisibility(View.VISIBLE);
            vh.layoutPicContainer.setVisibility(View.GONE);
        } else if (bean.getType() == EMMessage.Type.IMAGE) {
            // 获取图片文件消息
            final EMImageMessageBody body = (EMImageMessageBody) bean.getBody();
            vh.tvName.setVisibility(View.GONE);
            vh.layoutPicContainer.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, body.getRemoteUrl(), vh.imgPic);
            // Tags the image row with the remote URL, so a click handler can open the full
            // picture.
            addItemListener(vh.layoutPicContainer, position, body.getRemoteUrl());

        }


        //与上一条消息时间相近时不显示时间
        if (position == 0) {
            // The first message always shows its time, since there is no earlier one to compare it
            // with.
            vh.tvTime.setText(DateUtils.getTimestampString(new Date(bean.getMsgTime())));
            vh.tvTime.setVisibility(View.VISIBLE);
        } else {
            // 前一条消息
            EMMessage nextMessage = dataList.get(position - 1);
            // The time is shown only when this message is not close enough in time to the one
            // above, as judged by DateUtils.isCloseEnough, so a burst of messages shares one
            // timestamp.
            if (nextMessage == null || !DateUtils.isCloseEnough(bean.getMsgTime(), nextMessage.getMsgTime())) {
                vh.tvTime.setText(DateUtils.getTimestampString(new Date(bean.getMsgTime())));
                vh.tvTime.setVisibility(View.VISIBLE);
            } else {
                vh.tvTime.setVisibility(View.GONE);
            }

        }

    }

}

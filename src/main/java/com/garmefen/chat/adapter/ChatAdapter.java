/*
 * Backs the chat message list: messages are kept in mObjects, each bound position hands its
 * MessageInfo to a ChatViewHolder, and every add or insert refreshes the whole list through
 * notifyDataSetChanged. All holders share one Handler and the same click listener.
 */
package com.garmefen.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmefen.chat.adapter.holder.ChatViewHolder;
import com.garmefen.chat.enity.MessageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 聊天消息列表。数据变化后整体刷新。
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {
    //条目里动态表情等延时任务共用，列表滚动时由页面清空
    public Handler handler = new Handler();
    /**
     * Backing list in display order; RecyclerView position p shows mObjects.get(p).
     */
    private final List<MessageInfo> mObjects = new ArrayList<>();
    private onItemClickListener onItemClickListener;

    public ChatAdapter(Context context) {
    }

    public void addItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured when the holder is created, so holders built before
        // addItemClickListener keep the earlier, possibly null, value.
        return new ChatViewHolder(parent, onItemClickListener, handler);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        holder.setData(mObjects.get(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public int getCount() {
        return mObjects.size();
    }

    public void add(MessageInfo info) {
        mObjects.add(info);
        notifyDataSetChanged();
    }

    public void insertAll(Collection<? extends MessageInfo> list, int index) {
        // index must be from 0 to the current size, otherwise addAll throws
        // IndexOutOfBoundsException; 0 places the batch before every existing message.
        mObjects.addAll(index, list);
        notifyDataSetChanged();
    }

    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);

        void onVideoClick(View view, int position);
    }
}

/*
 * Backs the conversation list: mObjects holds one MessageInfo per row, each bound row is handed to
 * a MessageListViewHolder, and every change to the list refreshes all rows through
 * notifyDataSetChanged. Holders receive the click listener and a Handler private to this adapter
 * when they are created.
 */
package com.garmefen.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garmefen.chat.adapter.holder.MessageListViewHolder;
import com.garmefen.chat.enity.MessageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 会话列表。数据变化后整体刷新。
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListViewHolder> {
    private final Handler handler = new Handler();
    private final List<MessageInfo> mObjects = new ArrayList<>();
    private onItemClickListener onItemClickListener;

    public MessageListAdapter(Context context) {
    }

    public void addItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public MessageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured at creation, so call addItemClickListener before rows are first
        // laid out.
        return new MessageListViewHolder(parent, onItemClickListener, handler);
    }

    @Override
    public void onBindViewHolder(MessageListViewHolder holder, int position) {
        holder.setData(mObjects.get(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public void addAll(Collection<? extends MessageInfo> list) {
        mObjects.addAll(list);
        notifyDataSetChanged();
    }

    public void insertAll(Collection<? extends MessageInfo> list, int index) {
        // index must lie between 0 and the current size, else addAll throws
        // IndexOutOfBoundsException.
        mObjects.addAll(index, list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removes by index (the int overload), throwing IndexOutOfBoundsException for a position
        // outside the list.
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    /**
     * 条目点击，action 为 "llItem"（打开会话）或 "tvDelete"（删除）
     */
    public interface onItemClickListener {
        void onItemClick(int position, String action);
    }
}

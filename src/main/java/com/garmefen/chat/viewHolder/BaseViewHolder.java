/*
 * Holder base that inflates its item layout against the parent; subclasses implement setData to
 * bind one item of type M.
 */
package com.garmefen.chat.viewHolder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 列表条目基类：按布局创建条目视图，由子类绑定数据
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still applies its layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void setData(M data);

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * 条目在数据列表中的位置
     */
    protected int getDataPosition() {
        // Returns RecyclerView.NO_POSITION (-1) while the holder's position is pending an adapter
        // update.
        return getAdapterPosition();
    }
}

/*
 * Base for holders of one data type T that fill their own views when the MultiTypeAdapter binds
 * them.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmefen.maker.adapter.MultiTypeAdapter;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Receives the item, its adapter position and the adapter, which subclasses use for context
     * and listeners.
     */
    public abstract void onBindViewHolder(T data, int position, MultiTypeAdapter adapter);
}

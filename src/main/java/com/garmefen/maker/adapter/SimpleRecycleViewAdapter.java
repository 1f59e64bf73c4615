/*
 * Base for single-layout lists: every row inflates mLayoutId, and subclasses supply convert to
 * fill it and setItemOnClick to react to taps.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的通用适配器：子类在 convert 中绑定数据，在 setItemOnClick 中处理条目点击（position 为数据下标）
 */
public abstract class SimpleRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public SimpleRecycleViewAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new listener is attached on each bind and captures that bind's position, so the
        // position reported is the one the row was last bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemOnClick(v, position);
            }
        });
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Read from the list on every call, so callers that change mDatas must notify the adapter
        // themselves.
        return mDatas.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public abstract void setItemOnClick(View view, int position);
}

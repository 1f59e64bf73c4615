/*
 * Wraps another RecyclerView adapter and appends fixed footer views after its rows. Positions
 * below the inner count go to the inner adapter for their view type, holder and binding. Positions
 * past it map to footers, whose view type is their key in mFootViews, and onCreateViewHolder
 * recognizes a footer by finding that key.
 */
package com.garmefen.maker.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给已有适配器加底部 View（如"没有更多了"）的包装适配器：前面是原适配器的条目，后面是底部 View
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer types are 200000, 200001 and so on, in insertion order; an inner view type in this
     * range would be taken for a footer in onCreateViewHolder.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    private final SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean isFooter(int position) {
        return position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // Example: with 5 inner rows and one footer, position 5 gives keyAt(0), which is
            // 200000.
            return mFootViews.keyAt(position - mInnerAdapter.getItemCount());
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View foot = mFootViews.get(viewType);
        if (foot != null) {
            return new ViewHolder(foot);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer views are fixed content, so they are not bound.
        if (!isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + mFootViews.size();
    }

    public void addFootView(View view) {
        // Keys come from the current size, so after clearFootView the numbering restarts at
        // 200000.
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public void clearFootView() {
        mFootViews.clear();
    }
}

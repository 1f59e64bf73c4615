/*
 * Wraps a RecyclerView in a disabled SwipeRefreshLayout inside this FrameLayout and forwards list
 * calls to the inner RecyclerView; both children fill the frame.
 */
package com.garmefen.chat.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 包了一层 SwipeRefreshLayout 的 RecyclerView，列表相关调用转给内部的 RecyclerView。
 * 刷新由外层的刷新布局处理，这里的 SwipeRefreshLayout 不可下拉。
 */
public class EasyRecyclerView extends FrameLayout {
    private SwipeRefreshLayout mPtrLayout;
    private RecyclerView mRecycler;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPtrLayout = new SwipeRefreshLayout(context);
        // Disabling stops this layout from reacting to pull gestures.
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mPtrLayout.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecycler.setItemAnimator(animator);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Adds rather than replaces: each call registers one more listener.
        mRecycler.addOnScrollListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Overridden so touch listeners go on the inner list rather than on this frame.
        mRecycler.setOnTouchListener(listener);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the inner list's scroll ability, which enclosing layouts query to decide whether
        // a pull gesture belongs to the list.
        return mRecycler.canScrollVertically(direction);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    /**
     * 滚到 position 并让其顶部距列表顶部 offset 像素（需 LinearLayoutManager）
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    public void setRefreshingColorResources(int... colRes) {
        // Colors apply to the inner SwipeRefreshLayout's spinner.
        mPtrLayout.setColorSchemeResources(colRes);
    }
}

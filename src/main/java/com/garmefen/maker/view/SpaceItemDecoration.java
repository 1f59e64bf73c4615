/*
 * Gives every RecyclerView item the same fixed pixel margins on each side.
 */
package com.garmefen.maker.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距：每个子项四周留出固定像素
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    /**
     * @param horizontal 左右间距
     * @param vertical   上下间距
     */
    public SpaceItemDecoration(int horizontal, int vertical) {
        // The two-value form copies the left value to the right and the top value to the bottom.
        this(horizontal, vertical, horizontal, vertical);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, so gaps between neighbors add up: with vertical 10,
        // two stacked items end up 20px apart, while the list edges get only 10px.
        outRect.set(left, top, right, bottom);
    }
}

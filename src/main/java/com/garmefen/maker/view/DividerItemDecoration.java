/*
 * Reserves a one-pixel gap around each RecyclerView item in getItemOffsets and paints #E9E9E9 into
 * that gap in onDraw. Both methods decide first and last the same way from the adapter position,
 * so the painted strip lands in the space that was reserved. orientation picks whether the gap
 * sits above and below each item or to its left and right.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线（1px，#E9E9E9）。每两项之间画一条；drawFirst 时第一项前也画，drawLast 时最后一项后也画。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final boolean drawFirst, drawLast;
    /**
     * Plain pixels, not dp, so the divider stays one physical pixel thick at any screen density.
     */
    private static final int size = 1;

    public DividerItemDecoration(Context context, int orientation, boolean drawFirst, boolean drawLast) {
        this.orientation = orientation;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
        paint.setColor(Color.parseColor("#E9E9E9"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Space before an item is added only for adapter position 0, and only when drawFirst is
        // set.
        int before = position == 0 && drawFirst ? size : 0;
        // Every item except the last gets space after it; the last one gets space only when
        // drawLast is set. Example with 3 items and both flags false: positions 0 and 1 get 1px
        // after them, position 2 gets 0.
        int after = position < state.getItemCount() - 1 || drawLast ? size : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Uses the same test as getItemOffsets so each rectangle is drawn only where a gap was
            // reserved.
            boolean first = position == 0 && drawFirst;
            boolean last = position < state.getItemCount() - 1 || drawLast;
            if (orientation == LinearLayoutManager.VERTICAL) {
                if (first) {
                    // The strip spans the parent's width inside its horizontal padding and covers
                    // the one pixel just above the child's top edge.
                    c.drawRect(parent.getPaddingLeft(), child.getTop() - size, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
                }
                if (last) {
                    c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
                }
            } else {
                if (first) {
                    // In horizontal mode the strip covers the column just left of the child and
                    // spans the parent's height inside its vertical padding.
                    c.drawRect(child.getLeft() - size, parent.getPaddingTop(), child.getLeft(), parent.getHeight() - parent.getPaddingBottom(), paint);
                }
                if (last) {
                    c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
                }
            }
        }
    }
}

/*
 * Spaces RecyclerView grid items evenly by splitting each gap between the two neighbouring
 * columns, with optional spacing on the outer edges. Items that span a whole row of a
 * GridLayoutManager return early with only their bottom offset set to 0.
 */
package com.garmefen.maker.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public DividerGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // 获取layoutManager
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 如果是GridLayoutManager 而且 该项占满一行 则outRect.bottom = 0
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            if (spanSize == gridLayoutManager.getSpanCount()) {
                outRect.bottom = 0;
                return;
            }
        }

        // The column is the position modulo spanCount, which holds only while the items before it
        // each span a single column.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With edges, every item gets spacing/spanCount less than two full gaps. With
            // spanCount 3 and spacing 30, the columns get left/right of 30/10, 20/20 and 10/30, so
            // each inner gap is 10+20 = 30. Integer division can leave gaps one pixel short.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, the outer sides stay 0 and the inner gaps still add up to spacing:
            // with spanCount 3 and spacing 30, left/right are 0/20, 10/10 and 20/0. Top spacing
            // goes only above rows after the first, and no bottom offset is set.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}

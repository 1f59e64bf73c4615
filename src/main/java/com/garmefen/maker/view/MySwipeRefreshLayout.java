/*
 * A SwipeRefreshLayout whose pull-to-refresh can be turned off with setCanRefresh; it is on by
 * default.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭下拉刷新的 SwipeRefreshLayout，默认可刷新
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean canRefresh = true;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When refresh is off, super is never called, so the layout never intercepts and every
        // touch goes to the child.
        return canRefresh && super.onInterceptTouchEvent(ev);
    }
}

/*
 * A ViewPager whose swiping can be turned off at runtime through setScanScroll; while the flag is
 * false, neither touch hook reaches ViewPager's own handling.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description:
 * <br>可以控制ViewPager是否能左右滑动
 */
public class ControlViewpger extends ViewPager {
    private boolean isCanScroll = true;

    public ControlViewpger(Context context) {
        super(context);
    }

    public ControlViewpger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否能滚动
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When scrolling is disabled this short-circuits, so the pager never intercepts and child
        // views still receive the touches.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}

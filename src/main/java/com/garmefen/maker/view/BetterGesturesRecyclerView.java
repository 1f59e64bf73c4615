/*
 * Keeps horizontal drags inside this list when its parent also handles touches. At touch-down it
 * stops the parent from intercepting. On each move it lets the parent intercept only when vertical
 * motion is not smaller than horizontal motion. The list's own interception runs unchanged
 * afterwards.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BetterGesturesRecyclerView extends RecyclerView {
    private float lastX;
    private float mRatio=1.0f;
    private float lastY;

    public BetterGesturesRecyclerView(Context context) {
        super(context);
    }

    public BetterGesturesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterGesturesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX = ev.getRawX();
        float currentY = ev.getRawY();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //禁止父控件的拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event; with mRatio 1, dx 10 and dy 4 keep the
                // parent out, while dx 3 and dy 8 let it intercept, and moves of 1 px or less
                // change nothing.
                float diffX = Math.abs(currentX - lastX);
                float diffY = Math.abs(currentY - lastY);
                if (diffX > 1f || diffY > 1f) {
                    if (diffY < diffX*mRatio) {//横向滑动时自己消耗
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                lastX = currentX;
                lastY = currentY;
                break;
            default:
                break;
        }
        // The parent rule above only decides whether the parent may intercept; the list still
        // applies its own scrolling interception.
        return super.onInterceptTouchEvent(ev);
    }
}

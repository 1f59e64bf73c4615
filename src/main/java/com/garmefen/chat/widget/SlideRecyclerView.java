/*
 * RecyclerView whose rows can be dragged left to reveal the row's last child as a menu.
 * Interception picks the candidate row on touch down and decides on move whether the gesture is a
 * horizontal slide. Once sliding, onTouchEvent scrolls that row's content with the finger. On
 * release it starts a Scroller that computeScroll drives to snap the row fully open or closed.
 * flingView, menuWidth and the touch coordinates hold the state of the current gesture across
 * these calls.
 */
package com.garmefen.chat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 条目可左滑露出菜单（条目布局的最后一个子 View，如删除按钮）的 RecyclerView。
 * 同一时间只打开一个条目；closeMenu() 收起。
 */
public class SlideRecyclerView extends RecyclerView {
    /**
     * Release speed in px per second beyond which the direction alone decides between open and
     * close.
     */
    private static final int SNAP_VELOCITY = 600;
    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private ViewGroup flingView;
    private int menuWidth;
    private float firstX, firstY, lastX;
    private boolean isSliding;
    private final Rect frame = new Rect();

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap still running, leaving the row where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                firstX = lastX = x;
                firstY = y;
                View touched = findChild(x, y);
                // Touching any other row snaps an open row shut at once, so at most one menu stays
                // open.
                if (flingView != null && flingView != touched && flingView.getScrollX() != 0) {
                    flingView.scrollTo(0, 0);
                }
                if (touched instanceof ViewGroup && ((ViewGroup) touched).getChildCount() >= 2) {
                    flingView = (ViewGroup) touched;
                    // The width comes from layout, so a row that has not been laid out yet has 0
                    // and cannot slide.
                    menuWidth = flingView.getChildAt(flingView.getChildCount() - 1).getWidth();
                } else {
                    flingView = null;
                    menuWidth = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - firstX, dy = y - firstY;
                // The drag must pass the touch slop and be more horizontal than vertical;
                // otherwise the list keeps handling the gesture as a normal scroll.
                if (flingView != null && menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isSliding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    private View findChild(int x, int y) {
        // Searches from the last child, which is drawn on top, using hit rects in this view's
        // coordinates; returns null over empty space.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(frame);
            if (child.getVisibility() == VISIBLE && frame.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isSliding || flingView == null) {
            return super.onTouchEvent(e);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
        float x = e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // For example, scrollX 50, lastX 300 and x 260 give 90, which is then clamped to
                // 0..menuWidth.
                int scrollX = (int) (flingView.getScrollX() + lastX - x);
                flingView.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int current = flingView.getScrollX();
                // With menuWidth 200: velocity -800 opens; velocity 0 with scrollX 120 opens
                // because 120 ≥ 100; velocity 700 closes.
                boolean open = velocity < -SNAP_VELOCITY || (velocity <= SNAP_VELOCITY && current >= menuWidth / 2);
                scroller.startScroll(current, 0, (open ? menuWidth : 0) - current, 0);
                invalidate();
                velocityTracker.recycle();
                velocityTracker = null;
                isSliding = false;
                break;
        }
        // Every event of a slide is consumed, so the list does not scroll while a row is being
        // dragged.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row to the scroller's current offset and asks for another frame
        // until the animation ends.
        if (scroller.computeScrollOffset() && flingView != null) {
            flingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 收起已打开的菜单
     */
    public void closeMenu() {
        if (flingView != null && flingView.getScrollX() != 0) {
            scroller.abortAnimation();
            flingView.scrollTo(0, 0);
        }
    }
}

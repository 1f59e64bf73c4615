/*
 * Lays out a header and one content child, both shifted down by offset, with the header's bottom
 * edge on the content's top. onInterceptTouchEvent takes over a downward drag once the content
 * can't scroll up. onTouchEvent turns the drag into offset, and release either settles at the
 * header height to refresh or animates back to 0. state follows RESET, PULL, LOADING, COMPLETE and
 * back to RESET. Touches are ignored while LOADING or COMPLETE. Each change of offset goes to the
 * header's onPositionChange and is followed by requestLayout. setRefreshHeader must be called
 * first; without a header, no touch is handled.
 */
package com.garmefen.maker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garmefen.maker.interfaces.RefreshHeader;
import com.garmefen.maker.interfaces.RefreshState;

/**
 * 下拉刷新容器：包裹一个内容 View。内容到顶后继续下拉露出头部，松手时拉过头部高度即刷新，
 * 刷新结束调用 refreshComplete() 收回。
 */
public class RefreshLayout extends ViewGroup {
    private View header;
    private RefreshHeader refreshHeader;
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.RESET;
    /**
     * Pixels the header and content are pushed down; 0 is the resting position.
     */
    private int offset;
    private float downY, lastY;
    private final int touchSlop;
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public <T extends View & RefreshHeader> void setRefreshHeader(T header) {
        // Only one header is kept: a previous one is removed before the new one is added.
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        this.refreshHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The first child that is not the header, or null if there is none.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The distance that triggers a refresh, which is the header's full measured height.
     */
    private int refreshPos() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                // The header is measured from its own LayoutParams, so its height wraps its
                // content.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                // The content is forced to exactly fill the padded area, whatever its LayoutParams
                // say.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                // The header ends at top + offset. At offset 0 it sits entirely above the padded
                // top, and it slides into view as offset grows.
                child.layout(left, top + offset - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top + offset);
            } else {
                child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (header == null || state == RefreshState.LOADING || state == RefreshState.COMPLETE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                // Takes the gesture only for a downward move past touch slop, and only when the
                // content is already at its top (canScrollVertically(-1) false). Upward moves and
                // scrolling content are left to the child.
                if (ev.getY() - downY > touchSlop && content != null && !content.canScrollVertically(-1)) {
                    // lastY is reset here so the first move in onTouchEvent adds no jump for the
                    // slop distance already travelled.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null || state == RefreshState.LOADING || state == RefreshState.COMPLETE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Returning true on down keeps the later moves coming when no child consumed the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                int last = offset;
                // 阻尼：手指移动距离的一半
                offset = Math.max(0, offset + (int) ((ev.getY() - lastY) / 2));
                lastY = ev.getY();
                // PULL is entered only from RESET, so pull() is called once per gesture.
                if (state == RefreshState.RESET && offset > 0) {
                    state = RefreshState.PULL;
                    refreshHeader.pull();
                }
                refreshHeader.onPositionChange(offset, last, refreshPos(), true, state);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Refreshes only when the header was pulled fully into view. The offset > 0 test
                // stops a header of zero height from refreshing on a plain tap.
                if (offset >= refreshPos() && offset > 0) {
                    state = RefreshState.LOADING;
                    refreshHeader.refreshing();
                    // Settles at the header height and stays there in LOADING until
                    // refreshComplete is called.
                    animateTo(refreshPos(), null);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateTo(0, new Runnable() {
                        @Override
                        public void run() {
                            state = RefreshState.RESET;
                            refreshHeader.reset();
                        }
                    });
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新结束：头部显示完成并收回
     */
    public void refreshComplete() {
        if (refreshHeader == null) {
            return;
        }
        // COMPLETE blocks touches until the retract animation reaches 0 and its end action sets
        // RESET.
        state = RefreshState.COMPLETE;
        refreshHeader.complete();
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                state = RefreshState.RESET;
                refreshHeader.reset();
            }
        });
    }

    private void animateTo(final int target, final Runnable end) {
        if (animator != null) {
            // Cancelling the running animation keeps two animators from fighting over offset. A
            // cancelled animation's end action never runs, because it fires only when offset
            // reaches its target.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int last = offset;
                offset = (int) animation.getAnimatedValue();
                // The false argument tells the header this move comes from animation rather than
                // the finger.
                refreshHeader.onPositionChange(offset, last, refreshPos(), false, state);
                requestLayout();
                if (offset == target && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}

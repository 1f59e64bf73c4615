/*
 * Draws one dot per ViewPager page, plus a highlighted dot at a fractional position that follows
 * scrolling. setViewPager reads the page count once and installs a scroll listener that calls
 * move, which converts the pager position, clamps it and redraws. In loop mode the adapter's first
 * and last pages are extras, so they are left out of the count and positions shift down by one.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页的圆点随滑动移动
 */
public class ViewPagerIndicator extends View {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, spacing;
    private int count;
    private float position;
    //循环轮播时适配器首尾各多一页
    private boolean isLoop;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 12 * density;
        normalPaint.setColor(Color.parseColor("#80FFFFFF"));
        selectedPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager, boolean isLoop) {
        this.isLoop = isLoop;
        int total = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // A looping adapter with 5 pages yields 3 dots; fewer than 2 pages yields 0.
        count = isLoop ? Math.max(0, total - 2) : total;
        move(viewPager.getCurrentItem(), 0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                move(position, positionOffset);
            }
        });
        // The dot count sets the measured width, so a new layout pass is requested.
        requestLayout();
    }

    private void move(int page, float offset) {
        if (isLoop) {
            page = page - 1;
        }
        // Clamped to the first and last dot, so the extra loop pages never move the highlight off
        // the row: looping page 4 of 5 becomes 3 and is clamped to dot 2. The offset makes the
        // highlight glide between dots.
        position = count == 0 ? 0 : Math.max(0, Math.min(count - 1, page + offset));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes one spacing slot: at density 2, three dots need 72px of width and 16px of
        // height, plus padding.
        int width = (int) (count * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the row in the actual width and places each dot in the middle of its slot: width
        // 100 with three 24px slots puts the dots at 26, 50 and 74.
        float start = (getWidth() - count * spacing) / 2 + spacing / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * spacing, cy, radius, normalPaint);
        }
        if (count > 0) {
            canvas.drawCircle(start + position * spacing, cy, radius, selectedPaint);
        }
    }
}

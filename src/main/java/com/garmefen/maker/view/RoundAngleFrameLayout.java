/*
 * Clips everything the layout's children draw to a rounded rectangle covering the whole view, with
 * an 8dp corner radius fixed at construction.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 把子 View 裁剪成圆角（半径 8dp）的 FrameLayout
 */
public class RoundAngleFrameLayout extends FrameLayout {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to pixels once; at density 3 the radius is 24px.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * Clipping in dispatchDraw affects only the children, because the view's own background is
     * drawn earlier; restore drops the clip so later drawing on the shared canvas is unaffected.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

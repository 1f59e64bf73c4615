/*
 * Makes a FrameLayout's height follow its width through a width-to-height ratio, measuring again
 * whenever the ratio changes.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按宽高比布局：设置 ratio（宽/高）后，高度 = 宽度 / ratio；未设置时与 FrameLayout 相同
 */
public class ScaleFrameLayout extends FrameLayout {
    private float ratio;

    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }

    /**
     * Only a positive ratio overrides the height: with width 300px and ratio 1.5 the height
     * becomes exactly 200px, whatever the parent offered. Zero, the default, keeps normal
     * measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

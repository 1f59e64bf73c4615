/*
 * Red rounded count badge built on TextView. The setText override hides the badge whenever its
 * text is null, empty or "0", so setBadgeCount(0) hides it. setTargetView places the badge in a
 * FrameLayout that holds the target, where its END|TOP layout params put it over the target's
 * top-right corner.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：setTargetView 把角标叠加在目标 View 的右上角，数字为空或 0 时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setGravity(Gravity.CENTER);
        // Density is truncated to an int, so at density 2.75 one unit is 2 px and the minimum
        // width becomes 30 px.
        int dp = (int) getResources().getDisplayMetrics().density;
        setPadding(4 * dp, 0, 4 * dp, 0);
        setMinWidth(15 * dp);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * dp);
        bg.setColor(Color.RED);
        setBackgroundDrawable(bg);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Visibility is set before the text and applies to every setText path, including calls
        // TextView makes itself.
        setVisibility(text == null || text.length() == 0 || "0".equals(text.toString()) ? View.GONE : View.VISIBLE);
        super.setText(text, type);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    /**
     * 目标的父布局是 FrameLayout 时直接加入；否则用一个 FrameLayout 替换目标，再把目标和角标放进去
     */
    public void setTargetView(View target) {
        // A view can have only one parent, so the badge leaves its old one before being added
        // again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // If the target has no parent, the badge is not attached anywhere.
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The wrapper takes the target's index and layout params, so it fills exactly the
            // target's old slot in the parent.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, lp);
            // The target fills the wrapper, and the badge is added after it so it draws on top.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }
}

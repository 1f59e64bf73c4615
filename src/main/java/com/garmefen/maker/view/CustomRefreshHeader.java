/*
 * Pull-to-refresh header that responds to RefreshHeader callbacks by changing a tip label and a
 * progress spinner. pull and reset show the pull prompt, refreshing shows the spinner, and
 * complete hides it with a done message. onPositionChange switches between the pull and release
 * prompts while the user is still dragging.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmefen.maker.interfaces.RefreshHeader;
import com.garmefen.maker.interfaces.RefreshState;

/**
 * 下拉刷新头部：按刷新状态显示提示文字，刷新中显示进度圈
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {
    private ProgressBar progressBar;
    private TextView tvTip;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // One 20dp unit sets the minimum height (60dp), the spinner size (20dp square) and the gap
        // before the text (10dp).
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMinimumHeight(size * 3);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(size, size));
        tvTip = new TextView(context);
        tvTip.setTextColor(Color.parseColor("#999999"));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvTip.setPadding(size / 2, 0, 0, 0);
        addView(tvTip);
        // Starts in the idle look, with the spinner hidden and the pull prompt shown.
        reset();
    }

    @Override
    public void pull() {
        tvTip.setText("下拉刷新");
    }

    @Override
    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        tvTip.setText("正在刷新...");
    }

    @Override
    public void complete() {
        progressBar.setVisibility(View.GONE);
        tvTip.setText("刷新完成");
    }

    @Override
    public void reset() {
        progressBar.setVisibility(View.GONE);
        tvTip.setText("下拉刷新");
    }

    @Override
    public void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isHold, RefreshState state) {
        if (state == RefreshState.PULL && isHold) {
            // The tip changes only during PULL with the finger still down: with refreshPos 120, a
            // currentPos of 130 asks the user to release, and 110 keeps the pull prompt.
            tvTip.setText(currentPos >= refreshPos ? "释放立即刷新" : "下拉刷新");
        }
    }
}

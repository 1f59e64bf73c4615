// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): the members the app calls.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/** 经典样式：进度圈加一行按状态变化的文字 */
public class InternalClassics extends LinearLayout implements RefreshInternal {
    private final String[] texts;
    private final ProgressBar progress;
    private final TextView title;

    protected InternalClassics(Context context, AttributeSet attrs, String[] texts) {
        super(context, attrs);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        title = new TextView(context);
        title.setPadding((int) (10 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(progress);
        addView(title);
        onStateChanged(STATE_PULL);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        title.setText(texts[state]);
    }
}

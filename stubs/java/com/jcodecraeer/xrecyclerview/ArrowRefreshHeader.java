// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): the members the app calls.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新头：可见高度随手指变化，超过内容高度松手即刷新。
 */
class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2, STATE_DONE = 3;
    final ImageView arrow;
    private final ProgressBar progress;
    private final TextView status;
    final int fullHeight;
    int state = -1;

    ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        fullHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        status = new TextView(context);
        status.setPadding(fullHeight / 6, 0, 0, 0);
        content.addView(arrow);
        content.addView(progress);
        content.addView(status);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullHeight));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        if (this.state == state) return;
        this.state = state;
        arrow.setVisibility(state < STATE_REFRESHING ? View.VISIBLE : View.GONE);
        arrow.setRotation(state == STATE_RELEASE ? 180 : 0);
        progress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        String[] texts = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成"};
        status.setText(texts[state]);
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** 手指移动 delta 像素 */
    void onMove(float delta) {
        if (state >= STATE_REFRESHING || (getVisibleHeight() <= 0 && delta <= 0)) return;
        setVisibleHeight(getVisibleHeight() + (int) delta);
        setState(getVisibleHeight() > fullHeight ? STATE_RELEASE : STATE_NORMAL);
    }

    /** 松手；返回是否开始刷新 */
    boolean releaseAction() {
        boolean start = state == STATE_RELEASE;
        if (start) setState(STATE_REFRESHING);
        smoothScrollTo(state == STATE_REFRESHING ? fullHeight : 0);
        return start;
    }

    void refreshComplete() {
        setState(STATE_DONE);
        smoothScrollTo(0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_DONE) setState(STATE_NORMAL);
            }
        }, 500);
    }

    private void smoothScrollTo(int dest) {
        if (getVisibleHeight() == dest) return;
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), dest).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}

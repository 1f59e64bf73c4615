/*
 * Ties an avatar view to a CollapsingToolbarLayout inside a CoordinatorLayout. Vertical nested
 * scrolling that moves the content toward its end plays a hide animation and then removes the
 * avatar. The avatar is shown again with an animation once the toolbar layout's top is back at
 * zero. The flag field links the scroll callbacks, so one hide animation starts per run.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garmefen.maker.R;

public class AvatarBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * True when a hide animation may start; cleared when one starts and set again when it ends.
     */
    private boolean flag = true;

    public AvatarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof CollapsingToolbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, final View child, View dependency) {
        // An offset of 0 means the toolbar layout's top sits at the parent's top edge; only then
        // is a hidden avatar shown again.
        float offsetY = Math.abs(dependency.getTop());
        if (offsetY == 0 && child.getVisibility() != View.VISIBLE) {
            child.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(child.getContext(), R.anim.avatar_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    child.setVisibility(View.VISIBLE);
                    flag = true;
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    flag = true;
                }
            });
            child.startAnimation(animation);
        }
        // Returns true on every dependency move, even when the avatar was left unchanged.
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting vertical scrolls is what lets onNestedScroll reach this behavior.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL) ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved toward its end; the flag keeps later
        // scroll events from restarting a hide that is already running.
        if (dyConsumed > 0 && flag && child.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(child.getContext(), R.anim.avatar_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The avatar becomes GONE only after the animation, so the hide effect plays
                    // before it leaves the layout.
                    child.setVisibility(View.GONE);
                    flag = true;
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    flag = false;
                }
            });
            child.startAnimation(animation);
            flag = false;
        }
    }

}

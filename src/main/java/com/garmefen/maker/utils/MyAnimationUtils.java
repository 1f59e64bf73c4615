package com.garmefen.maker.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

/**
 * 点赞、收藏等图标的动画
 */
public class MyAnimationUtils {

    /**
     * 先放大再缩回原大小
     */
    public static void startExpandThenReduceAnimation(ImageView imageView) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.4f, 1f));
        set.setDuration(400);
        set.start();
    }
}

/*
 * Provides a reusable loading overlay that an activity can lay over any view and later fade away.
 * The overlay layout, its spinning image and the fade-out animation are kept in fields, created on
 * the first show and reused by every later call, so each activity has one overlay that moves
 * between targets. If the target's parent is already a FrameLayout the overlay is stacked on top
 * of the target. Otherwise the target is first wrapped in a new FrameLayout that takes the
 * target's old place and layout params. dismissLoadingView fades the overlay out and detaches it,
 * leaving any wrapper in place.
 */
package com.garmefen.chat.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmefen.chat.R;
import com.garmefen.chat.widget.IBaseInterfacesView;

public class BaseActivity extends AppCompatActivity implements IBaseInterfacesView {
    private View viewLoading;//loading动画所在布局
    private ImageView imgLoading;//"转圈"动画加载的图片控件
    /**
     * Loaded once and shared by every dismiss; each dismiss sets a new listener on it, replacing
     * the previous one.
     */
    private Animation animationFadeOut;


    /**
     * destView must already be attached to a ViewGroup and carry MarginLayoutParams, or the casts
     * below throw. A resource ID of 0 keeps whatever the reused overlay already shows, which may
     * be an image or colour from an earlier call.
     */
    @Override
    public void showLoadingView(View destView, int animationImgResID, int loadingViewBgColorResId) {
        // Index and params are read before anything changes, because the wrapping branch removes
        // destView and needs them to put the wrapper exactly where destView was.
        ViewGroup destViewParentVG = (ViewGroup) destView.getParent();
        int viewIndex = destViewParentVG.indexOfChild(destView);
        ViewGroup.MarginLayoutParams destViewLPs = (ViewGroup.MarginLayoutParams) destView.getLayoutParams();

        if (viewLoading == null) {
            // Inflated with a null root, so the XML root's own layout params are dropped and the
            // FrameLayout it is added to supplies its default params.
            viewLoading = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        }
        if (imgLoading == null) {
            imgLoading = (ImageView) viewLoading.findViewById(R.id.imgLoading);
        }

        if (animationImgResID != 0) {//设置动画图片
            imgLoading.setImageResource(animationImgResID);//获取imgLoading控件,添加进animationImgResID
        }
        if (loadingViewBgColorResId != 0) {
            viewLoading.findViewById(R.id.loadingPage).setBackgroundColor(ContextCompat.getColor(this, loadingViewBgColorResId));
        }

        if (animationFadeOut == null) {
            animationFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        }

        // After a first wrap, destView's parent is the new FrameLayout, so later calls for the
        // same view take this branch and the view is wrapped only once.
        if (destViewParentVG instanceof FrameLayout) {
            //判断是否已加载
            if (!isAddImgLoading(destViewParentVG, viewLoading)) {
                // The overlay may still sit in another parent from an earlier call, and addView
                // throws on a view that already has a parent.
                checkLoadingViewIsAttachToParent();
                destViewParentVG.addView(viewLoading);
            }
        } else {
            //父布局不是FrameLayout时，用一个FrameLayout包裹destView和viewLoading
            FrameLayout frameLayout = new FrameLayout(this);
            // destView must leave its parent before the FrameLayout can adopt it.
            destViewParentVG.removeView(destView);
            FrameLayout.LayoutParams destViewInnerLPs = new FrameLayout.LayoutParams(destViewLPs);
            frameLayout.addView(destView, destViewInnerLPs);

            // destView now fills the wrapper with no margins, while the wrapper receives
            // destView's original size and margins at the addView below, so the on-screen box
            // stays the same.
            destViewInnerLPs.height = ViewGroup.LayoutParams.MATCH_PARENT;
            destViewInnerLPs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            destViewInnerLPs.setMargins(0, 0, 0, 0);
            checkLoadingViewIsAttachToParent();
            frameLayout.addView(viewLoading);
            // Inserted at the old index so the wrapper keeps destView's position among its
            // siblings.
            destViewParentVG.addView(frameLayout, viewIndex, destViewLPs);

        }

        //imgLoading对应“转圈”动画
        imgLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the view underneath.
        viewLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Does nothing if the overlay was never shown or is no longer attached.
     */
    @Override
    public void dismissLoadingView() {//隐藏当前loading动画效果
        if (viewLoading != null) {
            final ViewGroup parentView = (ViewGroup) viewLoading.getParent();//拿到整个父布局

            if (parentView != null) {
                //实现了一个动画并且设置了一个监听器
                viewLoading.startAnimation(animationFadeOut);
                animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //当动画结束的时候移除这个View
                        parentView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs through post on the parent's queue, outside the animation
                                // callback; clearing the animation also stops the spinner so it
                                // does not keep running off screen.
                                parentView.removeView(viewLoading);
                                imgLoading.clearAnimation();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * Scans only the direct children of parent, matching by view id, and returns false for a null
     * parent or one with no children.
     */
    private boolean isAddImgLoading(ViewGroup parent, View mViewLoading) {
        if (parent != null) {
            int index = parent.getChildCount();//拿到某一父布局下的子View的个数
            for (int i = 0; i < index; i++) {
                if (parent.getChildAt(i).getId() == mViewLoading.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查viewLoading控件是否已经被添加到了父布局中,如果有,则移除
     */
    protected void checkLoadingViewIsAttachToParent() {//保持当前页面只有一个viewLoading控件
        // No-op when the overlay has not been inflated yet or has no parent.
        if (viewLoading != null && viewLoading.getParent() != null) {
            ((ViewGroup) viewLoading.getParent()).removeView(viewLoading);//拿到他的父布局并移除
        }

    }
}

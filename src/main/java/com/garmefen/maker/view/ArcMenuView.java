/*
 * Shows a dimming mask and a pop-up menu of icons that fan out from a touch point and can be
 * picked by dragging a finger onto one. A caller opens it with showMenu, then forwards the rest of
 * the same gesture through handleTouchEvent to the mask's touch listener. That listener enlarges
 * the icon under the finger on each move. On release it reports that icon to the listener given to
 * setOnClickListener and closes the menu. The icons' hit rectangles are measured in screen
 * coordinates when the opening animation ends, and dismissMenu reverses the animation and then
 * runs the exit task.
 */
package com.garmefen.maker.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.util.LogUtils;
import com.garmefen.maker.R;

public class ArcMenuView extends FrameLayout{

    private Context mContext;
    private View maskView;
    private ImageView imgVote;
    private ImageView imgPoint;
    private ImageView imgShare;

    /**
     * Screen-space bounds of the share and vote icons, tested against raw touch coordinates; null
     * means no hit test for that icon.
     */
    private RectF rectVote;
    private RectF rectShare;
    /**
     * Whether the current opening included the vote icon; dismissMenu reads it to reverse the same
     * animators and clears it when closing ends.
     */
    private boolean isVoteShow;
    /**
     * Horizontal slide of the vote icon for this opening, 200 or -200 px, kept so dismissMenu
     * slides it back from the same offset.
     */
    private int translationValue;

    private Runnable exitTask;
    private OnClickListener mListener;

    public ArcMenuView(Context context) {
        this(context,null);
    }

    public ArcMenuView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArcMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext=context;
        maskView = new View(mContext);
        // -1 in both directions fills the frame, so the mask covers the whole view.
        maskView.setLayoutParams(new LayoutParams(-1, -1));
        maskView.setBackgroundColor(ContextCompat.getColor(context,R.color.black_20));
        maskView.setOnTouchListener(new OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Both rectangle checks run on release, so each icon containing the raw point
                    // is reported; scales are reset before closing so the next opening starts at
                    // normal size.
                    case MotionEvent.ACTION_UP:
                        if(rectShare!=null&&rectShare.contains(event.getRawX(),event.getRawY())){
                            LogUtils.d("imgShare inside");
                            if(mListener!=null) {
                                mListener.onClick(imgShare);
                            }
                        }
                        if(rectVote!=null&&rectVote.contains(event.getRawX(),event.getRawY())){
                            LogUtils.d("imgVote inside");
                            if(mListener!=null) {
                                mListener.onClick(imgVote);
                            }
                        }
                        imgShare.setScaleX(1f);
                        imgShare.setScaleY(1f);
                        imgVote.setScaleX(1f);
                        imgVote.setScaleY(1f);
                        dismissMenu();
                        break;
                    // While dragging, an icon is shown at 1.3 times its size while the finger is
                    // over it and at normal size otherwise.
                    case MotionEvent.ACTION_MOVE:
                        if(rectShare!=null) {
                            if (rectShare.contains(event.getRawX(), event.getRawY())) {
                                imgShare.setScaleX(1.3f);
                                imgShare.setScaleY(1.3f);
                            } else {
                                imgShare.setScaleX(1f);
                                imgShare.setScaleY(1f);
                            }
                        }
                        if(rectVote!=null) {
                            if (rectVote.contains(event.getRawX(), event.getRawY())) {
                                imgVote.setScaleX(1.3f);
                                imgVote.setScaleY(1.3f);
                            } else {
                                imgVote.setScaleX(1f);
                                imgVote.setScaleY(1f);
                            }
                        }
                        break;
                    // Any other action, such as a cancel, closes the menu without reporting an
                    // icon.
                    default:
                        dismissMenu();
                        break;
                }

                return true;
            }
        });

        addView(maskView);

        // Inflated without a parent and added after the mask, so the icons draw above it; showMenu
        // casts their layout params to RelativeLayout's.
        View root= LayoutInflater.from(context).inflate(R.layout.layout_arc_menu,null,false);
        imgVote =(ImageView)root.findViewById(R.id.imgVote);
        imgPoint =(ImageView)root.findViewById(R.id.imgPoint);
        imgShare=(ImageView)root.findViewById(R.id.imgShare);
        addView(root);
    }

    /**
     * Lets the view that started the gesture forward its later events here, so one
     * press-drag-release can both open the menu and pick an icon.
     */
    public void handleTouchEvent(MotionEvent event){
            maskView.dispatchTouchEvent(event);
    }

    /**
     * Positions the icons at (x, y) and fans them out; showVote decides whether the vote icon is
     * part of this opening and of the matching close.
     */
    public void showMenu(int x, int y,boolean showVote){
        isVoteShow=showVote;
        maskView.setVisibility(VISIBLE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));

        // Margins put imgPoint's centre on (x, y); e.g. a 60 px wide marker at x = 400 gets a left
        // margin of 370.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPoint.getLayoutParams();
        params.setMargins(x-params.width/2, y-params.height/2, 0, 0);
        imgPoint.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsVote = (RelativeLayout.LayoutParams) imgVote.getLayoutParams();
        // Vote and share use the marker's half size for their margins and share one params object,
        // so both start stacked on the touch point before the animators move them.
        paramsVote.setMargins(x-params.width/2, y-params.height/2, 0, 0);
        imgVote.setLayoutParams(paramsVote);
        imgShare.setLayoutParams(paramsVote);

        // An x above 250 sends the vote icon 200 px left and any other x sends it 200 px right;
        // e.g. x = 100 gives +200.
        if(x>250){
            translationValue=-200;
        }else{
            translationValue=200;
        }
        ObjectAnimator animVote = ObjectAnimator.ofFloat(imgVote, "translationX",
                0, translationValue);
        ObjectAnimator animAlphaVote = ObjectAnimator.ofFloat(imgVote, "alpha",
                0, 1f);
        ObjectAnimator animShare = ObjectAnimator.ofFloat(imgShare, "translationY",
                0, -200f);
        ObjectAnimator animAlphaShare = ObjectAnimator.ofFloat(imgShare, "alpha",
                0, 1f);
        AnimatorSet anim = new AnimatorSet();
        if(showVote){
            imgVote.setVisibility(VISIBLE);
            anim.playTogether(animVote,animAlphaVote,animShare,animAlphaShare);
        }else {
            imgVote.setVisibility(GONE);
            // Clearing the vote rectangle here means a release during this opening cannot report a
            // vote.
            rectVote = null;
            anim.playTogether(animShare,animAlphaShare);
        }
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Measured after the slide, so the rectangles cover where the icons rest, in the
                // same screen coordinates as the raw touch points.
                rectShare = calcViewScreenLocation(imgShare);
                rectVote = imgVote.getVisibility()==VISIBLE ? calcViewScreenLocation(imgVote) : null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim.start();
    }


    public void dismissMenu(){
        // A release and a cancel both end here, and the mask's visibility marks whether the menu
        // is open, so a repeat call returns without replaying the close.
        if(maskView.getVisibility()==GONE) {
            return;
        }
        maskView.setVisibility(GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));

        ObjectAnimator animVote = ObjectAnimator.ofFloat(imgVote, "translationX",
                translationValue, 0);
        ObjectAnimator animAlphaVote = ObjectAnimator.ofFloat(imgVote, "alpha",
                1f, 0);
        ObjectAnimator animShare = ObjectAnimator.ofFloat(imgShare, "translationY",
                -200f,0);
        ObjectAnimator animAlphaShare = ObjectAnimator.ofFloat(imgShare, "alpha",
                1f,0);
        AnimatorSet anim = new AnimatorSet();
        // Reverses the animators showMenu started, using the saved translationValue and
        // isVoteShow, so each icon slides back to the touch point while fading out.
        if(isVoteShow){
            anim.playTogether(animVote,animAlphaVote,animShare,animAlphaShare);
        }else {
            anim.playTogether(animShare,animAlphaShare);
        }
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The exit task runs only after the close animation ends.
                if (exitTask != null) {
                    exitTask.run();
                }
                isVoteShow=false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim.start();
    }

    public void setExitTask(Runnable exitTask) {
        this.exitTask = exitTask;
    }

    /**
     * Keeps the listener for the drag-and-release path and also sets it on both icons, so a plain
     * tap reaches the same listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener){
        mListener=listener;
        imgShare.setOnClickListener(mListener);
        imgVote.setOnClickListener(mListener);
    }

    /**
     * Returns the view's bounds in screen pixels; e.g. a 48 x 48 view whose top-left is at (100,
     * 300) gives RectF(100, 300, 148, 348).
     */
    public RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，左上角(location[0],location[1])
        view.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        //构造成一个Rectf
        return new RectF(x1, y1, x1 + view.getWidth(), y1
                + view.getHeight());
    }
}

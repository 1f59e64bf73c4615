/*
 * A round sign-in button drawn straight onto the canvas, moving through normal, pressed, loading,
 * success and failure states held in mCurrentStatus. A touch down in the normal state switches to
 * pressed and starts a background thread that advances the arc angle mProgress every 20 ms and
 * posts redraws; onDraw then picks a draw method by state. Lifting the finger switches to loading
 * with the arc still spinning, and the public success(), failure() and reset() set
 * shouldStopThread so the loop ends. ActionCallBack reports down, in-view or out-of-view moves,
 * and up, while attach and detach stop and restart the spinner.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garmefen.maker.R;

/**
 * 供外部调用者的接口函数如下：
 *
 * {@link #reset()} 重置为初始状态
 * {@link #setActionCallBack(ActionCallBack)} 添加按钮按下的回调方法
 * {@link #success()} 设置当前的状态为成功
 * {@link #failure()} 设置当前的状态为失败
 * {@link #getCurrentStatus()} 返回当前的状态
 */


public class PressSignInView extends View {
  /**
   * 几种状态包括按下时的转圈状态
   */
  public static final int STATUS_NORMAL = 0x2710;

  public static final int STATUS_FAILURE = 0x2713;
  public static final int STATUS_LOADING = 0x2714;

  /**
   * Being private, this value can still come back from getCurrentStatus() while a finger is down,
   * though callers cannot name it.
   */
  private static final int STATUS_PRESS = 0x2711;
  /**
   * 成功失败的状态 调用时使用。
   */
  public static final int STATUS_SUCCESS = 0x2712;
  private static final String TAG = "PressSignInView";

  /**
   * default background color
   */
  private int colorNormal;

  /**
   * press effect color
   */
  private int colorPress;
  /**
   * success status color
   */
  private int colorSuccess;
  /**
   * failure status color;
   */
  private int colorFailure;
  /**
   * rotate color
   */
  private int colorRotate;
  /**
   * divider color
   */
  private int colorDivider;
  /**
   * Context obtained from ctor
   */
  private Context mContext;
  /**
   * diameter of press signIn button
   */
  private int mDiameter;
  /**
   * current type of Status, capable of value above
   */
  private int mCurrentStatus = STATUS_NORMAL;

  /**
   * One Paint serves every draw method, so each method sets style, color and stroke width before
   * each shape; dither and the round cap set in drawRotateStatus stay on for later draws.
   */
  private Paint mPaint;

  /**
   * rotateWidth is both the arc stroke and the inset used to place the arc and divider rings;
   * divierWidth is only the divider ring stroke.
   */
  private int rotateWidth;
  private int divierWidth;
  /**
   * rotate arc thread
   *      when press status is choosen, when rotating arc as follow.
   */
  private Runnable mRunnable;
  /**
   * start angle of the rotating arc
   */
  private int mProgress = -135;
  /**
   * terminate rotate thread
   */
  private boolean shouldStopThread;
  /**
   * draw text method need a bound,by which you can adjust paint's y-axis.
   */
  private Rect mTextBound;
  /**
   * view bounds captured on ACTION_DOWN, used to tell whether a move left the view
   */
  private Rect mViewBound;

  private String textNormal = "";
  private String textPress = "";
  private String textSuccess = "";
  private String textFailure = "";
  private String textLoading = "";
  private int textColor;
  private int textSize ;

  /**
   * May stay null; every call site checks it before use.
   */
  private ActionCallBack mCallBack;

  public PressSignInView(Context context) {
    super(context);
    init(context, null);

  }

  public PressSignInView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);

  }

  public PressSignInView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);

  }

  /**
   * Reads the styled attributes, falling back to app or platform resources for each one absent,
   * then builds the shared Paint and the spinner loop.
   */
  private void init(Context context, AttributeSet attrs) {
    this.mContext = context;
    // Without attributes the styled array holds no values, so the defaults below are used.
    TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.PressSignInView);
    // getString returns null when the attribute is absent, which is mapped to ""; the
    // draw methods call length() on these texts.
    textNormal = orEmpty(attrArray.getString(R.styleable.PressSignInView_text_normal));
    textPress = orEmpty(attrArray.getString(R.styleable.PressSignInView_text_press));
    textSuccess = orEmpty(attrArray.getString(R.styleable.PressSignInView_text_success));
    textFailure = orEmpty(attrArray.getString(R.styleable.PressSignInView_text_failure));
    textLoading = orEmpty(attrArray.getString(R.styleable.PressSignInView_text_loading));

    colorNormal = attrArray.getColor(R.styleable.PressSignInView_color_normal, ContextCompat.getColor(mContext, R.color.colorPrimary));
    colorPress = attrArray.getColor(R.styleable.PressSignInView_color_press, ContextCompat.getColor(mContext, R.color.colorPrimary));
    colorSuccess = attrArray.getColor(R.styleable.PressSignInView_color_success, ContextCompat.getColor(mContext, R.color.video_item_color));
    colorFailure = attrArray.getColor(R.styleable.PressSignInView_color_failure, ContextCompat.getColor(mContext, R.color.colorAccent));
    colorRotate = attrArray.getColor(R.styleable.PressSignInView_color_rotate, ContextCompat.getColor(mContext, R.color.black_50));
    colorDivider = attrArray.getColor(R.styleable.PressSignInView_color_divider, ContextCompat.getColor(mContext, android.R.color.white));

    textColor = attrArray.getColor(R.styleable.PressSignInView_text_color,
        ContextCompat.getColor(mContext,android.R.color.white));
    // Sizes are read in pixels; the 14 dp fallback becomes 28 px at a density of 2, and the int
    // cast drops any fraction.
    textSize = (int) attrArray.getDimension(R.styleable.PressSignInView_text_size,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
            mContext.getResources().getDisplayMetrics()));
    rotateWidth = (int) attrArray.getDimension(R.styleable.PressSignInView_rotate_round_width,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
            mContext.getResources().getDisplayMetrics()));
    divierWidth = (int) attrArray.getDimension(R.styleable.PressSignInView_divider_round_width,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
            mContext.getResources().getDisplayMetrics()));
    attrArray.recycle();

    mPaint = new Paint();
    mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    mTextBound = new Rect();
    // The loop runs on its own thread and only the shouldStopThread flag ends it; each pass moves
    // the arc start by 2 degrees, so a full turn takes about 180 passes, or at least 3.6 seconds.
    mRunnable = new Runnable() {

      @Override
      public void run() {
        while (!shouldStopThread) {
          mProgress += 2;
          if (mProgress == 360) {
            mProgress = 0;
          }
          // postInvalidate is used because this runs off the UI thread, where invalidate() may not
          // be called.
          postInvalidate();
          try {
            /**
             * 旋转速度 可以更改
             */
            Thread.sleep(20);
          } catch (InterruptedException e) {
            // An interrupt only prints the trace; the loop keeps going until the flag is set.
            e.printStackTrace();
          }
        }
      }
    };

  }

  /**
   * Only an EXACTLY width is honored, and the height spec is ignored, so the view is always
   * square; match_parent in a 300 px parent gives 300x300, while wrap_content arrives as AT_MOST
   * and gives 200x200 pixels.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    if (widthMode == MeasureSpec.EXACTLY) {
      mDiameter = widthSize;
    } else {
      mDiameter = 200;
    }
    setMeasuredDimension(mDiameter, mDiameter);
  }

  /**
   * Each status maps to one draw method; press and loading share drawRotateStatus and differ only
   * in the text shown.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mCurrentStatus == STATUS_NORMAL) {
      drawNormalStatus(canvas);
    } else if (mCurrentStatus == STATUS_PRESS) {
      drawRotateStatus(canvas, false);
    } else if (mCurrentStatus == STATUS_FAILURE){
      drawFailureStatus(canvas);
    } else if (mCurrentStatus == STATUS_SUCCESS) {
      drawSuccessStatus(canvas);
    } else if (mCurrentStatus == STATUS_LOADING) {
      drawRotateStatus(canvas,true);
    }
  }

  /**
   * The circle is centered at (radius, radius) from the measured width; text is centered by
   * shifting x left and the baseline down by half the measured bounds, so with diameter 200 and
   * 60x20 bounds it lands at (70, 110).
   */
  private void drawSuccessStatus(Canvas canvas) {
    int radius = getMeasuredWidth() / 2;
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(colorSuccess);
    canvas.drawCircle(radius, radius, radius, mPaint);
    mPaint.setColor(textColor);
    mPaint.setTextSize(textSize);
    mPaint.getTextBounds(textSuccess, 0, textSuccess.length(), mTextBound);
    canvas.drawText(textSuccess, radius - mTextBound.width() / 2, radius + mTextBound.height() / 2, mPaint);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(divierWidth);
    mPaint.setColor(colorDivider);
    // The divider ring sits half a rotateWidth in from the edge.
    canvas.drawCircle(radius, radius, radius - rotateWidth / 2, mPaint);
  }

  private void drawFailureStatus(Canvas canvas) {
    int radius = getMeasuredWidth() / 2;

    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(colorFailure);
    canvas.drawCircle(radius, radius, radius, mPaint);
    mPaint.setColor(textColor);
    mPaint.setTextSize(textSize);
    mPaint.getTextBounds(textFailure, 0, textFailure.length(), mTextBound);
    canvas.drawText(textFailure, radius - mTextBound.width() / 2, radius + mTextBound.height() / 2,
        mPaint);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(divierWidth);
    mPaint.setColor(colorDivider);
    canvas.drawCircle(radius, radius, radius - rotateWidth / 2, mPaint);
  }

  /**
   * Draws the filled circle, the state text, a divider ring and a 90-degree arc whose start is
   * mProgress; angles run clockwise from three o'clock, so -135 starts the arc toward the upper
   * left.
   */
  private void drawRotateStatus(Canvas canvas, boolean isLoading) {
    int radius = getMeasuredWidth() / 2;
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(colorPress);
    canvas.drawCircle(radius, radius, radius, mPaint);
    mPaint.setColor(textColor);
    mPaint.setTextSize(textSize);
    if (isLoading) {
      mPaint.getTextBounds(textLoading, 0, textLoading.length(), mTextBound);
      canvas.drawText(textLoading, radius - mTextBound.width() / 2, radius + mTextBound.height() / 2, mPaint);
    } else {
      mPaint.getTextBounds(textPress, 0, textPress.length(), mTextBound);
      canvas.drawText(textPress, radius - mTextBound.width() / 2, radius + mTextBound.height() / 2, mPaint);
    }
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(divierWidth);
    mPaint.setColor(colorDivider);
    // Radius minus a full rotateWidth puts this ring on the inner edge of the arc band, which
    // spans radius - rotateWidth to radius.
    canvas.drawCircle(radius, radius, radius - rotateWidth, mPaint);

    mPaint.setStrokeWidth(rotateWidth);
    mPaint.setDither(true);
    mPaint.setStrokeCap(Paint.Cap.ROUND);
    mPaint.setColor(colorRotate);

    // Insetting the oval by half the stroke keeps the whole arc stroke inside the view bounds.
    canvas.drawArc(new RectF(rotateWidth / 2, rotateWidth / 2, getMeasuredWidth() -
        rotateWidth / 2, getMeasuredHeight() - rotateWidth / 2), mProgress, 90, false, mPaint);
  }

  private void drawNormalStatus(Canvas canvas) {
    int radius = getMeasuredWidth() / 2;
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(colorNormal);
    canvas.drawCircle(radius, radius, radius, mPaint);
    mPaint.setColor(textColor);
    mPaint.setTextSize(textSize);
    mPaint.getTextBounds(textNormal, 0, textNormal.length(), mTextBound);
    canvas.drawText(textNormal, radius - mTextBound.width() / 2, radius + mTextBound.height() / 2, mPaint);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(divierWidth);
    mPaint.setColor(colorDivider);
    canvas.drawCircle(radius, radius, radius - rotateWidth / 2, mPaint);
  }

  /**
   * A down outside the normal state returns false, so the rest of that gesture is not delivered
   * here; every other path returns true to keep receiving it.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        Log.i(TAG, "onTouchEvent: ACTION_DOWN");
        if (mCurrentStatus != STATUS_NORMAL) return false;

        mCurrentStatus = STATUS_PRESS;

        shouldStopThread = false;

        // Each accepted press starts a fresh thread from the same Runnable.
        new Thread(mRunnable).start();

        // Captured in parent coordinates, which is why the move check adds getLeft() and getTop()
        // to the event's local position.
        mViewBound = new Rect(getLeft(), getTop(), getRight(), getBottom());

        if (mCallBack != null) {
          mCallBack.onActionDown();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (mCurrentStatus != STATUS_PRESS) break;
        // With the view at left 50, top 100 and size 200, a touch at local (210, 10) maps to (260,
        // 110), past the right edge 250, so it counts as outside.
        if (!mViewBound.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
          Log.i(TAG, "onTouchEvent: move to outside");
          if (mCallBack != null) {
            mCallBack.onActionMoveToOutSide();
          }
        } else {
          Log.i(TAG, "onTouchEvent: move to inside");
          if (mCallBack != null) {
            mCallBack.onActionMove();
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // Any delivered up moves to loading even if the finger left the view, and the spinner
        // thread keeps running until success(), failure() or reset() is called.
        mCurrentStatus = STATUS_LOADING;
        postInvalidate();
        Log.i(TAG, "onTouchEvent: ACTION_UP");
        if (mCallBack != null) {
          mCallBack.onActionUp();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        // Cancel only undoes a live press; a loading state is left for the caller to resolve.
        if (mCurrentStatus == STATUS_PRESS) {
          reset();
        }
        break;

    }

    return true;
  }

  /**
   * Resumes the spinner after reattachment when the state still shows a spinning arc, since
   * detaching stopped the previous thread.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mCurrentStatus == STATUS_PRESS || mCurrentStatus == STATUS_LOADING) {
      shouldStopThread = false;
      new Thread(mRunnable).start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // The running loop sees the flag after its current sleep and exits.
    shouldStopThread = true;
    super.onDetachedFromWindow();
  }

  /**
   * Maps an absent attribute text to "", as the draw methods call length() on it.
   */
  private static String orEmpty(String text) {
    return text == null ? "" : text;
  }

  /**
   * 重置恢复到正常状态
   */
  public void reset() {
    // Stops the spinner and returns mProgress to its starting angle so the next press spins from
    // the same place.
    shouldStopThread = true;
    mCurrentStatus = STATUS_NORMAL;
    mProgress = -135;
    postInvalidate();
  }

  /**
   * 成功状态
   */
  public void success() {
    // Stops the spinner and shows the success circle with its text until reset() is called.
    shouldStopThread = true;
    mCurrentStatus = STATUS_SUCCESS;
    mProgress = -135;
    postInvalidate();
  }

  /**
   * 失败状态
   */
  public void failure() {
    // Stops the spinner and shows the failure circle; taps are ignored until reset(), since
    // ACTION_DOWN only acts in the normal state.
    shouldStopThread = true;
    mCurrentStatus = STATUS_FAILURE;
    mProgress = -135;
    postInvalidate();
  }

  /**
   * @return 返回当前的状态
   */
  public int getCurrentStatus() {
    return mCurrentStatus;
  }

  /**
   * 设置动作回调接口
   * @param callBack ActionCallBack
   */
  public void setActionCallBack(ActionCallBack callBack) {
    this.mCallBack = callBack;
  }

  /**
   * onActionDown fires only for an accepted press, the two move callbacks only while pressed, and
   * onActionUp on every up that reaches the view.
   */
  public interface ActionCallBack {

    void onActionDown();
    void onActionMove();
    void onActionMoveToOutSide();
    void onActionUp();
  }
}

/*
 * Draws a round progress indicator: a filled disc with a thin gray border, a colored arc starting
 * at the top and sweeping clockwise in proportion to a percentage, and that percentage as centered
 * text. Colors, ring width and text size come from XML attributes, with resource defaults when
 * unset. updateProgress parses a new value and calls postInvalidate, so it may be called from any
 * thread.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.utils.DensityUtil;

public class CircleProgressBarView extends View {

	private float CircleProgressWidth;// 圆环的宽度
	private float progress;// 当前进度
	private int   CircleColor;// 圆的填充色
	private int   CircleProgressColor; // 颜色
	private int   textColor;//字体颜色
	private float textSize;//字体大小
	private float ProgressMax; // 最大进度

	/**
	 * The value that is drawn; 0 gives no arc and 100 a full ring.
	 */
	private float percentage;// 百分比
	private String progressText;
	
	private Paint mPaint;

	public CircleProgressBarView(Context context) {
		this(context, null);
	}

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context,attrs,defStyleAttr);
	}

	/**
	 * 获取自定义属性
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Styleable entries are read by position, each with a resource default for when it is
		// unset.
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		CircleColor=typedArray.getColor(0,getResources().getColor(R.color.white));
		CircleProgressColor=typedArray.getColor(2,getResources().getColor(R.color.blue_btn));
		textColor=typedArray.getColor(7,getResources().getColor(R.color.item_tv_color_01));
		
		CircleProgressWidth = typedArray.getDimensionPixelSize(6, getResources()
						.getDimensionPixelSize(R.dimen.layout_Margin_3));
		textSize=typedArray.getDimensionPixelSize(5,getResources().getDimensionPixelSize(R.dimen.text_size_10));
		
		ProgressMax=typedArray.getDimensionPixelSize(3,100);
		progress=typedArray.getDimensionPixelSize(1,0);
		progressText=typedArray.getString(4);
		typedArray.recycle();
		
		mPaint=new Paint();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		/**
		 * 画最背景的圆
		 */
		int centre = (int) Math.min(getWidth(), getHeight()) / 2; // 获取圆心的x坐标
		// The circle fits the smaller side and is inset by the ring width, with one value used for
		// both the x and y centre; e.g. a 100 x 120 view with a 6 px ring gives centre 50 and
		// radius 44.
		int radius = (int) (centre - CircleProgressWidth); // 圆环的半径
		//圆内部填充颜色
		mPaint.setColor(CircleColor);
		mPaint.setStyle(Paint.Style.FILL);//实心
		mPaint.setAntiAlias(true);
		canvas.drawCircle(centre, centre,  radius, mPaint); // 画出圆环
		//圆的边框
		mPaint.setColor(Color.GRAY);
		mPaint.setStyle(Paint.Style.STROKE);//空心
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(DensityUtil.px2dp(getContext(),1f));
		canvas.drawCircle(centre, centre,  radius, mPaint); // 画出圆环
		
		/**
		 * 画圆弧 ，画圆环的进度
		 */
		// 设置进度的颜色
		mPaint.setColor(CircleProgressColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(CircleProgressWidth);
		mPaint.setAntiAlias(true); // 消除锯齿
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
		// The sweep starts at -90 degrees, the top, and covers percentage/100 of a full turn; 45
		// gives 162 degrees.
		canvas.drawArc(oval, -90, percentage/100*360, false, mPaint); // 根据进度画圆弧

		/**
		 * 绘制进度文字
		 */
		progressText=((int)percentage)+"%";
		// The label is rebuilt from the truncated percentage on each draw, so 45.8 shows as 45%.
		if (!TextUtils.isEmpty(progressText)) {
			// 设置进度字体的大小
			mPaint.setColor(textColor);
			mPaint.setStrokeWidth(2f);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true); // 消除锯齿
			Rect mRect=new Rect();
			mPaint.setTextSize(textSize);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.getTextBounds(progressText, 0, progressText.length(), mRect);
			// Text is centred horizontally on the middle, and its baseline sits 10 px below the
			// centre.
			canvas.drawText(progressText, centre, centre+10, mPaint); // 画出进度百分比
		}
	}
	public void updateProgress(String progress){
		// Accepts "45", "45%" or empty text, which counts as 0; a trailing percent sign is cut
		// before parsing, and text that Float.parseFloat rejects throws NumberFormatException.
		percentage = Float.parseFloat(TextUtils.isEmpty(progress)?"0":progress.endsWith("%")?progress.substring(0, progress.length()-1):progress);
		postInvalidate();
	}
}

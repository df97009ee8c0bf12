/*
 * Draws a progress ring whose arc fills in proportion to progress over max, with the number
 * printed in the center. Each onDraw recomputes the radius from the measured width and picks one
 * of three gradient palettes by progress. It then draws the background ring, the edge lines, the
 * arc and the text, in that order. setProgress and reset change the state and request a redraw.
 * setProgress also tells an optional listener whether max has been reached.
 */
package com.it.hnc.cloud.ui.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.it.hnc.cloud.R;

import java.util.HashMap;

public class CircleProgress extends View {
	private Context mContext;

	private int max;
	private int progress;
	private int circleWidth;
	private Paint paint;
	private RectF oval;
	private int radius;
	private Paint fillpaint;
	private int width;
	private int height;
	private SweepGradient sweepGradient;
	private boolean reset = false;

	private int[] arcColors_bak = new int[] { Color.parseColor("#fbb14f"),
			Color.parseColor("#00b0b0"), Color.parseColor("#ffcccc"),
			Color.parseColor("#6699cc"), Color.parseColor("#99ccff"),
			Color.parseColor("#6699cc"), Color.parseColor("#cc6699"),
			Color.parseColor("#ffff00") };
	private int[] arcColorsMax = new int[] { Color.parseColor("#99cccc"),
			Color.parseColor("#ccffff"), Color.parseColor("#ffcccc"),
			Color.parseColor("#6699cc"), Color.parseColor("#99ccff"),
			Color.parseColor("#6699cc"), Color.parseColor("#99cccc") };
	private int[] arcColorsMid = new int[] { Color.parseColor("#ff0000"), Color.parseColor("#ff8c06"),
			Color.parseColor("#ffff00"), Color.parseColor("#66cdaa"),
			Color.parseColor("#ff0000") };
	private int[] arcColorsMin = new int[] { Color.parseColor("#ffcc0000"), Color.parseColor("#ff8c06"),
			Color.parseColor("#ffff00") };


	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray mArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		// Attributes are read by index: 2 is the starting progress, 3 the max, 0 the ring width
		// and 1 the radius, with defaults 0, 100, 30 and 120.
		this.progress = mArray.getInteger(2, 0);
		this.max = mArray.getInteger(3, 100);
		this.circleWidth = mArray.getInteger(0, 30);
		this.radius = mArray.getInteger(1, 120);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		fillpaint = new Paint();
		fillpaint.setAntiAlias(true);
		fillpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		fillpaint.setStyle(Paint.Style.STROKE);
		fillpaint.setDither(true);
		fillpaint.setStrokeJoin(Paint.Join.ROUND);
		oval = new RectF();
		mArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(reset){
			canvas.drawColor(Color.TRANSPARENT);
			reset = false;
		}
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		// Any radius read from the attributes is replaced on every draw so the ring fits the
		// width: a 300px view with a 30px ring gives radius 120, so the stroke spans 105 to 135.
		radius = width / 2 - circleWidth;

		paint.setColor(this.getResources().getColor(R.color.darkgray));
		paint.setStrokeWidth(circleWidth);
		canvas.drawCircle(width / 2, height / 2, radius, paint);

		// 画圆环内外两条同心圆边线
		paint.setStrokeWidth(1f);
		paint.setColor(this.getResources().getColor(R.color.circle_bule));
		canvas.drawCircle(width / 2, height / 2, radius + circleWidth / 2 + 0.5f, paint);
		canvas.drawCircle(width / 2, height / 2, radius - circleWidth / 2 - 0.5f, paint);


		fillpaint.setColor(this.getResources().getColor(R.color.circle_bule));
		fillpaint.setStrokeCap(Paint.Cap.ROUND);
		fillpaint.setStrokeWidth(circleWidth);
		// 用于定义的圆弧的形状和大小的界限
		oval.set(width / 2 - radius, height / 2 - radius, width / 2 + radius,
				height / 2 + radius);
		// 根据进度画圆弧
		SweepGradient sweepGradient = choice(progress);
		fillpaint.setShader(sweepGradient);


		// The arc starts at the 3 o'clock position, and the sweep is 360 times progress/max
		// degrees, so progress 25 of 100 draws a quarter ring.
		canvas.drawArc(oval, 0, 360 * ((float)progress / (float)max), false, fillpaint);

		// 画进度数值
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		float dp = displayMetrics.density;

		int textSize = (int) (60 * dp) + 20;
		fillpaint.setColor(this.getResources().getColor(R.color.circle_bule));
		fillpaint.setStrokeCap(Paint.Cap.BUTT);
		fillpaint.setStrokeWidth(circleWidth / 2);
		fillpaint.setTextSize(textSize);
		fillpaint.setTypeface(Typeface.DEFAULT);
		fillpaint.setTextAlign(Paint.Align.LEFT);

		Rect bounds = new Rect();
		// 返回包围整个字符串的最小的一个Rect区域
		fillpaint.getTextBounds(String.valueOf(progress), 0, String.valueOf(progress).length(), bounds);
		// 获取绘制的字体内边距以及行间距大小
		Paint.FontMetricsInt fontMetrics = fillpaint.getFontMetricsInt();

		// 使文字在控件中垂直居中的基线位置
		int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

		canvas.drawText(String.valueOf(progress), getMeasuredWidth() / 2 - bounds.width() / 2, baseline, fillpaint);
	}


	/**
	 * Picks the palette by progress: 1 to 30 uses arcColorsMin, 31 to 59 arcColorsMid, and
	 * everything else, including 0, 60 and above and negatives, arcColorsMax.
	 */
	private SweepGradient choice(int progress) {
		if(progress>0&&progress<=30)
		{
			sweepGradient = new SweepGradient(width / 2, height / 2, arcColorsMin, null);
		}
		else if(progress>30&&progress<60)
		{
			sweepGradient = new SweepGradient(width / 2, height / 2, arcColorsMid, null);
		}
		else
		{
			sweepGradient = new SweepGradient(width / 2, height / 2, arcColorsMax, null);
		}
		return sweepGradient;
	}


	/**
	 * Takes the parent's offered sizes whatever the measure mode, so wrap_content fills the
	 * available space.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public interface ProgressChangeListener {
		void ProgressChange(int previousTick);

		void onComplete(int finalTick);
	}

	ProgressChangeListener listener = null;

	public void setProgressChangeListener(ProgressChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The redraw is requested before the listener runs; with max 100, values 100 and 150 call
	 * onComplete and 99 calls ProgressChange.
	 */
	public void setProgress(int value) {
		this.progress = value;
		invalidate();
		if (listener != null) {
			if (max <= progress) {
				listener.onComplete(value);
			} else {
				listener.ProgressChange(value);
			}
		}

	}

	/**
	 * Sets progress to 0 and flags the next onDraw to clear the canvas first; no listener is
	 * called.
	 */
	public void reset() {
		reset = true;
		progress = 0;
		invalidate();
	}


	HashMap<String,HashMap<Integer,Character>> scoreStandard ;

	public class Character{

		double toolChgTime; //换刀时间
		double spdlAsendTime; //升速时间
		double spdlDeclineTime ; //降速时间
		double followErr; //跟随误差
	}







}

/*
 * Draws a horizontal progress bar: an outlined rectangle, a filled rectangle whose width follows
 * progress over max, and optionally a centered "progress/max" label. The three-argument
 * constructor, which the others delegate to, reads colors, text size, max and progress from styled
 * attributes with fallback defaults. setProgress clamps the value to max and posts an invalidate,
 * so onDraw repaints from the shared fields; the other setters only store values and show on the
 * next redraw.
 */
package com.widget.widgetcollection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.resources.Resources.Styleables;

public class MyProgressBar extends View {
	private Paint paint;
	
	private int rectColor;// 矩形外围颜色

	private int rectInternalColor;// 矩形内部未通过部分

	private int rectProgressColor;// rectProgress的颜色

	private float rectProgressWidth;// 矩形进度条的宽度

	private int textColor;// 进度中文本的颜色

	private float textSize;// 进度文本的字体大小

	private int max;

	private int progress;

	private boolean textIsDisplayable;

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				Styleables.MyProgressBar); // 获取自定义属性和默认值
		rectColor = mTypedArray.getColor(Styleables.MyProgressBar_rectColor,
				0xFF50C0E9);
		rectProgressColor = mTypedArray.getColor(
				Styleables.MyProgressBar_rectProgressColor, 0x7CFC00E9);
		textColor = mTypedArray.getColor(
				Styleables.MyProgressBar_rectProgresstextColor, 0xFFFF5F5F);
		textSize = mTypedArray.getDimension(
				Styleables.MyProgressBar_rectProgresstextSize, 15);
		rectProgressWidth = mTypedArray.getDimension(
				Styleables.MyProgressBar_rectProgressWidth, 13);
		max = mTypedArray.getInteger(Styleables.MyProgressBar_maxProgress, 100);
		// Defaults are max 100 and progress 10; the XML progress is not clamped against max here.
		progress = mTypedArray.getInt(Styleables.MyProgressBar_currentProgress, 10);
		textIsDisplayable = mTypedArray.getBoolean(
				Styleables.MyProgressBar_rectProgresstextIsDisplayable, true);
		mTypedArray.recycle();// 回收对象
	}
	/**
	 * 返回重写 处理数据 是够重写大于10000 转换为 xx万
	 */
	private String handleData(int i){
		String temp;
		// Values below 10000 print as plain integers; larger ones are divided by 10000 and
		// formatted with two decimals in the default locale plus 万, e.g. 123456 gives "12.35万".
		if(i<10000){
			temp = String.valueOf(i);
		}else{
			String ptemp = String.format("%.2f", i/10000.0f);
			temp = new StringBuilder(String.valueOf(ptemp)).append("万").toString();
		}

		return temp;
	}

	
	/**
	 * Synchronized together with setMax and setProgress, which write these fields.
	 */
	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public int getRectColor() {
		return rectColor;
	}

	public int getRectInternalColor() {
		return rectInternalColor;
	}

	public int getRectProgressColor() {
		return rectProgressColor;
	}

	public float getRectProgressWidth() {
		return rectProgressWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public boolean isTextIsDisplayable() {
		return textIsDisplayable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width=getWidth();
		int height=getHeight();
		// A fresh Paint per draw, so alignment, typeface and text size set below do not carry into
		// the next draw's rectangles.
		paint=new Paint();
		 paint.setAntiAlias(true);  //设置画笔为抗锯齿
		
	   paint.setColor(rectColor);    //设置矩形进度条外围颜色
		paint.setStyle(Paint.Style.STROKE);
		// The outline is inset by one pixel so the stroke stays inside the view bounds.
		canvas.drawRect(1, 1, width-1, height-1, paint);
		
		paint.setColor(rectProgressColor);
		paint.setStyle(Paint.Style.FILL);
		// A max of zero skips the fill, since the integer division below would throw
		// ArithmeticException.
		if (max != 0) {
			// Multiplying before dividing keeps integer precision, e.g. progress 10, max 100,
			// width 300 gives a right edge of 29.
			canvas.drawRect(1, 1, progress*width/max-1, height-1, paint);
		}
		
		paint.setColor(textColor); // 设置字体颜色
		paint.setTextSize(textSize); // 设置字体大小
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，
		// Measured on the raw numbers, not the 万 form; a sixth of this width shifts the label
		// right of center below.
		float mfwidth=paint.measureText(progress+"/"+max); 
		if (textIsDisplayable ) {
			paint.setTextAlign(Paint.Align.CENTER);
			String scurrent = handleData(progress);
			String smax = handleData(max);
			String stemp = new StringBuilder(String.valueOf(scurrent)).append("/").append(smax).toString();
			
			Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			// Centers the text box vertically, e.g. height 40, top -14, bottom 4 gives
			// (40-4-14)/2+14 = 25.
			int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top)/2 - fontMetrics.top;
			canvas.drawText(stemp, getMeasuredWidth()/2+mfwidth/6, baseline, paint);
		}

	}

	/**
	 * Zero is accepted and only disables the fill; progress is not re-clamped and no redraw is
	 * posted.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are stored as max, e.g. max 100 and setProgress(150) stores 100.
		if (progress > max) {
			this.progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
		}
		
		// postInvalidate allows calling from a non-UI thread.
		postInvalidate();
	}

	public void setRectColor(int rectColor) {
		this.rectColor = rectColor;
	}

	public void setRectInternalColor(int rectInternalColor) {
		this.rectInternalColor = rectInternalColor;
	}

	public void setRectProgressColor(int rectProgressColor) {
		this.rectProgressColor = rectProgressColor;
	}

	public void setRectProgressWidth(float rectProgressWidth) {
		this.rectProgressWidth = rectProgressWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}


}

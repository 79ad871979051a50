/*
 * Draws a vertical progress bar. It strokes a border rectangle, draws a thick dashed line as a
 * segmented track, then draws the same dashed line in the progress colour from the bottom up to a
 * height proportional to progress over max. onMeasure caches the measured size that onDraw uses
 * for every coordinate. setProgress posts a redraw, while setMax only stores the value.
 */
package com.lannetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.resources.Resources.Styleables;

public class VerticalProgressBar extends View{

	private int mProgreColor ;
	private int mBackColor ;
	private float mEdgeWidth ;
	private int mEdgeColor ;
	
	/**
	 * Set by onMeasure; these stay 0 before the first measure pass.
	 */
	private float width ;
	private float height ;
	
	private Paint paint ;
	
	private int progress ;
	private int mMax ;
	
	public VerticalProgressBar(Context context) {
		this(context, null);
	}
	
	public VerticalProgressBar(Context context ,AttributeSet attrs) {
		super(context, attrs);
		initial(context , attrs) ;
	}

	private int getTextWidth(String text) {
		Rect rect = new Rect();
		
		paint.getTextBounds(text, 0, text.length(), rect);
		
		return rect.width();
	}
	
	private void initial(Context context, AttributeSet attrs ) {
		paint = new Paint() ;
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.VerticalProgressBar);
		
		progress = typedArray.getInt(Styleables.VerticalProgressBar_currentProgress, 30);
		mMax = typedArray.getInt(Styleables.VerticalProgressBar_maxProgress, 100);
		
		mEdgeWidth = typedArray.getDimension(Styleables.VerticalProgressBar_edgeWidth, 1);
		
		mEdgeColor = typedArray.getColor(Styleables.VerticalProgressBar_edgColor, 0xff0000ff);
		mBackColor = typedArray.getColor(Styleables.VerticalProgressBar_verticalColor, 0xAF0000FF);
		mProgreColor = typedArray.getColor(Styleables.VerticalProgressBar_verticalProgColor, 0xff0000ff);
		
		typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float right = width - mEdgeWidth*2 ;
		float bottom = height - mEdgeWidth*2 ;
		
		// Inset by half the stroke width so the centred border stroke stays inside the view.
		float left_top_x = 0 + mEdgeWidth/2 ;
		float left_top_y = 0 + mEdgeWidth/2 ;
		
		// 边框
		paint.setColor(mEdgeColor);
		paint.setStrokeWidth(mEdgeWidth);
		paint.setStyle(Paint.Style.STROKE);
		
		Path path = new Path();
		
		path.moveTo(left_top_x, left_top_y);
		path.lineTo(width - left_top_x, left_top_y);
		path.lineTo(width - left_top_x, height- left_top_y);
		path.lineTo(left_top_x, height - left_top_y);
		
		path.close();
		
		canvas.drawPath(path, paint);

		paint.setColor(mBackColor);
		
		// Three pixels narrower than the inner width held in right, and centred on width / 2.
		paint.setStrokeWidth(right - 3);
		
		// 分段的背景线
		DashPathEffect dashPathEffect_progress = new DashPathEffect(new float[]{right - 3,2},0);
        paint.setPathEffect(dashPathEffect_progress);
		// Drawn from bottom to top with 2 pixels of clearance inside the border. The progress line
		// starts at the same point, so its dashes line up with the track's.
		canvas.drawLine(width/2, height - mEdgeWidth - 2, width/2 , 0 + mEdgeWidth + 2 , paint);
		
		paint.setColor(mProgreColor);
		// Unfilled pixels at the top: height 200, edge 1 and progress 30 of 100 give a 194-pixel
		// track, with 0.7 * 194 = 135.8 left empty and drawStop at 138.8.
		float progressPix = (float) (height - mEdgeWidth - 2 - (0 + mEdgeWidth + 2) ) * ( 1- (float)progress/mMax) ;
		float drawStop = 0 + mEdgeWidth + 2 + progressPix ;
		
		canvas.drawLine(width/2, height - mEdgeWidth - 2, width/2 , drawStop , paint);
		
        // Reset because the same paint draws the solid border on the next onDraw.
        paint.setPathEffect(null);
        
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		width = this.getMeasuredWidth();   
		height= this.getMeasuredHeight();   
	}
	
	public void setMax( int max ) {
		this.mMax = max ;
	}
	
	public void setProgress(int progress) {
		this.progress = progress ;
		
		postInvalidate();
	}
}

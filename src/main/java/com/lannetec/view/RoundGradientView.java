/*
 * Paints a radial gradient as concentric filled circles, largest first and in the edge colour.
 * Each smaller circle is drawn over the last and shaded closer to the centre colour. Layout
 * attributes give both colours, the circle count and whether outer rings fade, and the colour
 * setters post a redraw. Because draw is overridden without calling super, View's own background
 * drawing is skipped.
 */
package com.lannetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.resources.Resources.Styleables;

public class RoundGradientView extends View {

	private int mCenterColor ;
	private int mEdgeColor ;
	private int mNumLinear ;
	private boolean mIsAphla = false ;
	
	public RoundGradientView(Context context) {
		this(context, null);
	}

	public RoundGradientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context, attrs);
	}
	
	/**
	 * 读取colorA与colorB之间，百分比(percent%)的位置的颜色，用于绘制渐变色
	 * 
	 * @param percent
	 * @param colorA
	 * @param colorB
	 * @return
	 */
	private int getBetweenColor(float percent, int colorA, int colorB) {
		int rA = Color.red(colorA), gA = Color.green(colorA), bA = Color
				.blue(colorA);
		int rB = Color.red(colorB), gB = Color.green(colorB), bB = Color
				.blue(colorB);

		// Per-channel linear blend: percent 0 gives colorA and 1 gives colorB, while halfway from
		// 255 to 0 truncates 127.5 to 127.
		int rC = (int) (rA + (rB - rA) * percent), gC = (int) (gA + (gB - gA)
				* percent), bC = (int) (bA + (bB - bA) * percent);
		
		int aphla = 255 ;
		
		// Alpha runs from 255 at percent 0 down to 100 at percent 1, so the larger outer circles
		// are more transparent.
		if(mIsAphla)
			aphla = (int) (100 + (1-percent) * (255 - 100)) ;

		return Color.argb(aphla, rC, gC, bC);
	}
	
	private void initial(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RoundGradientView);
		mCenterColor = typedArray.getColor(Styleables.RoundGradientView_centerColor, 0xffff0000) ;
		mEdgeColor = typedArray.getColor(Styleables.RoundGradientView_edgeColor, 0xff00ff00) ;
		mNumLinear = typedArray.getInt(Styleables.RoundGradientView_gradientNum, 6) ;
		mIsAphla = typedArray.getBoolean(Styleables.RoundGradientView_aphlaable, false);
		typedArray.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		float width = getWidth() / 2f;
		float height = getHeight() / 2f;
		
		float radius = Math.min(width, height);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// With 4 steps, percent takes the values 1, 0.75, 0.5 and 0.25. A count of 0 or less draws
		// nothing.
		for (float i = 0; i < mNumLinear; i++) {
			float percent = 1f - i / mNumLinear;
			mPaint.setColor(getBetweenColor(percent, mCenterColor, mEdgeColor));
			canvas.drawCircle(width, height, percent * radius, mPaint);
		}
	}
	
	public void setCenterColor(int centerColor) {
		this.mCenterColor = centerColor;
		postInvalidate();
	}

	public void setEdgeColor(int edgeColor) {
		this.mEdgeColor = edgeColor;
		postInvalidate();
	}
	
}

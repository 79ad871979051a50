/*
 * Draws a compass dial from three bitmap drawables. A background is stretched over the view, then
 * a mask and a rotated pointer are combined in an offscreen layer so the pointer shows only where
 * the mask has pixels. The drawables and the width scale come from layout attributes, and
 * setRotaAngle stores an angle and posts a redraw.
 */
package com.lannetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.resources.Resources.Styleables;

public class ComPassView extends View{

	/**
	 * Degrees. onDraw rotates by the negative of this value, so a positive angle turns the pointer
	 * counter-clockwise.
	 */
	private float mRotaAangle = 30f ;
	private float mWidthScale ;
	private Paint mPaint ;
	private PorterDuff.Mode mPorterDuffMode ;
	private Xfermode mPorterDuffXfermode ;
	
	private Drawable mDrawSrc ;
	private Drawable mDrawBack ;
	private Drawable mDrawMask ;
	
	public ComPassView(Context context) {
		this(context, null);
	}
	
	public ComPassView(Context context , AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ComPassView);
		mDrawSrc = typedArray.getDrawable(Styleables.ComPassView_compassDraw);
		mDrawBack = typedArray.getDrawable(Styleables.ComPassView_compassBack);
		mDrawMask = typedArray.getDrawable(Styleables.ComPassView_compassMask);
		
		// Share of the view width given to the pointer bitmap; it is 1 when the attribute is
		// absent.
		mWidthScale = typedArray.getFloat(Styleables.ComPassView_withScale, 1);
		
		typedArray.recycle();
		
		initXfermode();
	}
	
	private void initXfermode(){
		mPorterDuffMode = PorterDuff.Mode.SRC_IN ;
		mPorterDuffXfermode = new PorterDuffXfermode(mPorterDuffMode);  
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mDrawSrc == null || mDrawBack == null || mDrawMask == null) {
			return;
		}

		// 获取长度
		float widthSrc = getWidth();
		
		// 绘制范围
		float widthDraw = mWidthScale * widthSrc ;
		// Left inset that centres the pointer: a width of 400 and a scale of 0.5 give widthDraw
		// 200 and an inset of 100.
		float massetBit = (widthSrc - widthDraw) / 2 ;
		
		// The rectangle is twice the view height, so the rotation pivot at the bottom centre of
		// the view is the middle of this rectangle.
		RectF rectF = new RectF( massetBit , 0 , massetBit + widthDraw  , getHeight()*2);
		Rect src_net = new Rect(0,0,getWidth(),getHeight());
		
		Rect src_net_bg = new Rect(0,0,getWidth(),getHeight());
		
		// Each drawable must be a BitmapDrawable, or these casts throw.
		Bitmap bitmapBack = ((BitmapDrawable)mDrawBack).getBitmap() ;
		Bitmap bitmapMask = ((BitmapDrawable)mDrawMask).getBitmap() ;
		Bitmap bitmapSrc = ((BitmapDrawable)mDrawSrc).getBitmap() ;
		
		canvas.drawBitmap(bitmapBack, null, src_net_bg, mPaint) ;
		
		// The mask goes into its own layer so that SRC_IN keeps pointer pixels only where the mask
		// is opaque, without touching the background already drawn beneath.
		int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint,
				Canvas.ALL_SAVE_FLAG);  
		canvas.drawBitmap(bitmapMask, null, src_net, mPaint) ;  
		mPaint.setXfermode(mPorterDuffXfermode);  
		
		canvas.rotate(-mRotaAangle, 0.5f * getWidth(), getHeight());
		canvas.drawBitmap(bitmapSrc, null, rectF, mPaint);
		
		// mPaint is reused in the next frame for the background, which must not be drawn with
		// SRC_IN.
		mPaint.setXfermode(null);  
		canvas.restoreToCount(layerId);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int gav_height_witdth = 0 ;
		
		gav_height_witdth = MeasureSpec.getSize(widthMeasureSpec) ;
		// The height is the width times a fixed ratio, and the height spec is ignored.
		this.setMeasuredDimension(gav_height_witdth, (int)((float)gav_height_witdth * 0.5972222f));
	}
	
	public void setRotaAngle(float rotaAngle){
		this.mRotaAangle = rotaAngle ;
		postInvalidate();
	}
}

/*
 * Draws one marker bitmap at a position given by setLocation(float, float) on a 0–256 scale, which
 * is mapped onto the view size. The marker is rotated about that point by the current angle. The
 * pixel coordinates start as NaN, so nothing is drawn until that setter runs. The setters store
 * their values and call postInvalidate, which also works from background threads.
 */
package com.lannetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.resources.Resources.Styleables;

public class EyeNavigeMap extends View {

	private float mRotaAangle = 90.0f ;
	
	private Drawable mDrawNavigte ;
	
	private double mX = 0 ;
	private double mY = 0 ;
	
	/**
	 * NaN means there is no position yet; onDraw tests only mPixelX.
	 */
	private float mPixelX = Float.NaN, mPiexlY = Float.NaN ;

	public EyeNavigeMap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial(context , attrs) ;
	}
	
	public EyeNavigeMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context , attrs) ;
	}
	
	private void initial(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.EyeNavigeMap);
		mDrawNavigte = typedArray.getDrawable(Styleables.EyeNavigeMap_eye_navige_draw) ;
		typedArray.recycle();
	}
	
	public float getRotaAngle() {
		return this.mRotaAangle ;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mDrawNavigte != null && !Float.isNaN(mPixelX)) {
			int gav_width_pixel = getWidth() ;
			int gav_high_pixel = getHeight() ;
			
			// The subtraction is zero, so on a 512-pixel-wide view an x of 128 maps to 128 * 512 /
			// 256 = 256.
			float gav_x = (gav_width_pixel - gav_width_pixel) + mPixelX * gav_width_pixel / 256 ;
			float gav_y = (gav_high_pixel - gav_high_pixel) + mPiexlY * gav_high_pixel / 256 ;
			
			canvas.save(); 
			
			BitmapDrawable bitmapDrawable = (BitmapDrawable)mDrawNavigte;
			
			// Rotating about the target point first, then translating by half the bitmap size,
			// spins the marker in place around its own centre.
			canvas.rotate(mRotaAangle, gav_x, gav_y) ;
			
			canvas.translate(gav_x - bitmapDrawable.getBitmap().getWidth()/2f , gav_y - bitmapDrawable.getBitmap().getHeight()/2f);
			bitmapDrawable.setBounds(0, 0, bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight());
			
			mDrawNavigte.draw(canvas);
			
			canvas.restore(); 
		}
	}
	
	public void setLocation(double x, double y) {
		this.mX = x ;
		this.mY = y ;
		postInvalidate();
	}
	
	public void setLocation(float x, float y) {
		this.mPixelX = x ;
		this.mPiexlY = y ;
		postInvalidate();
	}
	
	public void setRotaAngle(float rotaAngle) {
		this.mRotaAangle = rotaAngle;
		postInvalidate();
	}
}

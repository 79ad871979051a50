/*
 * Builds 8x8 white tile bitmaps for hatch fill patterns, chosen by the PatternType of a
 * SolidPattern. Diagonal patterns reuse the horizontal line or cross tile and only record a
 * rotation angle, which the caller must apply when tiling. createBitmap overwrites the width,
 * height and angle fields on each SolidPattern call, and the getters report that last call. Any
 * texture that is not a SolidPattern gives null and leaves the fields unchanged.
 */
package com.android.igetu.core.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.android.igetu.core.h.pattern.PatternType;
import com.android.igetu.core.h.pattern.SolidPattern;
import com.android.igetu.core.h.pattern.Texture;

public class HatchBitmapFactory
{
	private float width;
	private float height;
	/**
	 * Rotation in degrees for the tile last built. Only 0, 45 and 315 are assigned.
	 */
	private float angle;

	private  Bitmap drawHorizontalLine(int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2.0f);
		canvas.drawLine(0, height / 2.0f, width, height / 2.0f, paint);
		
		return image;
	}

    /**
     * A fully opaque white tile, used as a solid fill for any pattern type not listed in
     * createBitmap.
     */
    private  Bitmap fillRect(int width, int height)
    {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        canvas.drawRect(0, 0,width, height, paint);

        return image;
    }
	
	private  Bitmap drawVerticalLine( int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2.0f);
		canvas.drawLine(width / 2.0f, 0, width / 2.0f, height, paint);
		
		return image;
	}
	
	/**
	 * Draws both the horizontal and the vertical centre lines, so tiles join into a square grid
	 * with 8 pixel cells.
	 */
	private  Bitmap drawCross( int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		
		Canvas canvas = new Canvas(image);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2.0f);
		canvas.drawLine(0, height / 2.0f, width, height / 2.0f, paint);
		canvas.drawLine(width / 2.0f, 0, width / 2.0f, height, paint);
		
		return image;
	}

	public float getWidth()
	{
		return width;
	}

    public Bitmap createBitmap(Texture texture)
    {
        Bitmap image = null;
        if(texture instanceof SolidPattern )
        {
            SolidPattern pattern = (SolidPattern)texture;
            PatternType type = pattern.getKind();

            // Backward diagonal is the horizontal line tile turned 315 degrees by the caller.
            if( type == PatternType.BACKWARD_DIAGONAL )
            {
                height = 8.0f;
                width =  8.0f;
                angle = 315.0f;
                image = drawHorizontalLine((int)width,(int) height);
            }
            else if( type == PatternType.VERTICAL )
            {
                height = 8.0f;
                width =  8.0f;
                angle = 0.0f;
                image = drawVerticalLine((int)width,(int) height);
            }
            else if( type == PatternType.HORIZONTAL )
            {
                height = 8.0f;
                width =  8.0f;
                angle = 0.0f;
                image = drawHorizontalLine((int)width,(int) height);
            }
            else if( type == PatternType.FORWARD_DIAGONAL )
            {
                height = 8.0f;
                width =  8.0f;
                angle = 45.0f;
                image = drawHorizontalLine((int)width,(int) height);
            }
            else if( type == PatternType.CROSS )
            {
                height = 8.0f;
                width =  8.0f;
                angle = 0.0f;
                image = drawCross((int)width,(int) height);
            }
            else if( type == PatternType.DIAGONAL_CROSS )
            {
                height = 8.0f;
                width =  8.0f;
                angle = 45.0f;
                image = drawCross((int)width,(int) height);
            }
            else
            {
                height = 8.0f;
                width = 8.0f;
                angle = 0.0f;
                image = fillRect((int)width, (int) height);
            }

        }

        return image;
    }
	
	public float getHeight()
	{
		return height;
	}

	public float getAngle()
	{
		return angle;
	}
}

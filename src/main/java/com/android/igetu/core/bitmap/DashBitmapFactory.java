/*
 * Builds small white tile bitmaps used to draw styled lines, choosing a shape from the line type
 * of a SolidLineStyle and sizing the tile from the line width. createBitmap picks one private
 * drawing routine, and each routine makes its own ARGB_8888 bitmap, an antialiasing canvas and a
 * white paint. The chosen tile size is also stored in the width and height fields, so getWidth and
 * getHeight describe the most recent tile. Read them right after createBitmap, before the next
 * call overwrites them. getInstance lazily creates one shared instance, so that size state is
 * shared by every caller.
 */
package com.android.igetu.core.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;

import com.android.igetu.core.ImageUtils;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.LineType;
import com.android.igetu.core.style.SolidLineStyle;

public class DashBitmapFactory 
{
	/**
	 * Size of the last tile built by createBitmap. Whole pixel values are stored in floats and
	 * cast back to int for Bitmap.createBitmap.
	 */
	private float width;
	private float height;
	private  static DashBitmapFactory instance = null;
	
	/**
	 * Fills the area between x=2 and width-2 with white, then overdraws rows working in from the
	 * top and the bottom at the same time. Alpha cycles every 8 rows, giving a banded, shaded
	 * look.
	 */
	private  Bitmap drawDoubleLineGradient(int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			
		Canvas canvas = new Canvas(image);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(width - 4);
		canvas.drawRect(2, height, width - 2, 0, paint);
		paint.setStrokeWidth(1.0f);
		
		for(int i = 0; i <= height; i++)
		{
			// i % 8 runs from 0 to 7, so alpha steps 240, 220, ..., 100. For example, row 3 gets
			// 240 - 60 = 180.
			int a = 240 - 20 *(i % 8);
			paint.setAlpha(a);
			canvas.drawLine( 2, i, width - 1, i, paint);
			canvas.drawLine( 1, height - i, width - 2, height - i, paint);
		}
		
		return image;
	}
	
	public static DashBitmapFactory getInstance()
	{
		if( instance == null )
		{
			instance = new DashBitmapFactory();
		}
		
		return instance;
	}
	
	/**
	 * Draws a capsule: two circles one width apart, joined by a rectangle between their centres,
	 * then shaded rows from both centres inward. createBitmap passes height = 2 * width, so the
	 * capsule fills the tile. For example, lineWidth 3 gives a 7x14 tile with circles of radius
	 * 1.5 centred at y=3.5 and y=10.5.
	 */
	private  Bitmap drawCircleDash(int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

	 
		Canvas canvas = new Canvas(image);
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		canvas.drawCircle(width * 0.5f, width * 0.5f, (width - 4) / 2.0f, paint);
		canvas.drawCircle(width * 0.5f, width * 1.5f, (width - 4) / 2.0f, paint);
		paint.setStrokeWidth(1.0f);
		canvas.drawRect(2, width * 0.5f, width - 2, width * 1.5f, paint);
		// k starts at the lower centre row and j at the upper centre row, rounded. With width 7, k
		// = 10 and j = 4, and the loop walks width rows from each end with the same alpha cycle.
		int k = (int)(width * 1.5);
		int j = (int)(width * 0.5  + 0.5 );
		for(int i = 0; i < width; i++)
		{
			int a =  240 - 20 *(i%8);
			paint.setAlpha(a);
			canvas.drawLine( 2, j, width - 1, j, paint);
			canvas.drawLine( 1, k - i, width - 2, k - i, paint);
			j++;
		}
		 
		return image;
	}
	
	
	/**
	 * Draws ovals of height width-2, one every 1.5*width rows. For example, width 5 gives ovals at
	 * y=1, 8.5, 16 and so on, leaving half a width of gap between them.
	 */
	private  Bitmap drawOvalDash(int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 
		Canvas canvas = new Canvas(image);	
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		
		float j = 1.5f * width;
		for(float i = 1.0f; i < height; i += j)
		{
			RectF rectF =  new RectF(1, i, width - 1, i + width - 2.0f);
			canvas.drawOval( rectF, paint);
		}
		 
		return image;
	}
	
	/**
	 * Draws a repeating dash and dot, one every 3*width rows. The dash is 1.5*width tall. The dot
	 * starts at 1.75*width and is width-2 tall, so gaps are left before and after it.
	 */
	private  Bitmap drawDashDot( int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 
		Canvas canvas = new Canvas(image); 
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		float j = 3.0f * width;
		for(float i = 0; i < height; i += j)
		{
			canvas.drawRect(1, i, width - 1, i + width * 1.5f, paint);
			RectF rectF =  new RectF(1, i + 1.75f * width, width - 1, i + 1.75f * width + width - 2.0f);
			canvas.drawOval( rectF, paint);
		}
		 
		return image;
	}
	
	/**
	 * Draws a dash 2*width tall every 4*width rows, starting at y=1, so dash and gap are about
	 * equal.
	 */
	private  Bitmap drawDash( int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 
        Canvas canvas = new Canvas(image);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		paint.setColor(0xffffffff);
		
		float jj = 4.0f * width;
		for(float i = 1.0f; i < height; i += jj)
		{
			canvas.drawRect(1, i, width - 1, i + 2.0f*width, paint);
		}
		 
		return image;
	}
	
	/**
	 * Draws one dash of 1.75*width and two dots every 4.5*width rows. The dots start at 2*width
	 * and 3.25*width, each width-2 tall.
	 */
	private  Bitmap  drawDashDotDot(int width,int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(image);
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		paint.setColor(0xffffffff);
		float k =  4.5f * width;
		for(float i = 1.0f; i < height; i += k)
		{
			canvas.drawRect(1, i, width - 1, i + 1.75f*width, paint);
			RectF rectF =  new RectF(1,  i  + 2.0f*width, width - 1,  i + 2.0f*width +  width - 2.0f);
			canvas.drawOval( rectF, paint);
			RectF rect =  new RectF(1,  i + 3.25f * width, width - 1,  i + 3.25f* width + width - 2.0f);
			canvas.drawOval( rect, paint);
			
		}
		return image;
	}
	
	/**
	 * Draws a filled arrow outline that points up: the tip is at a quarter of the height, the head
	 * is 0.375 down, and the shaft runs to 0.75. The canvas is then turned 180 degrees about the
	 * centre, so the arrow appears pointing down.
	 */
	private  Bitmap drawArrow( int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 
		Canvas canvas = new Canvas(image);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		paint.setColor(0xffffffff);
		Path path = new Path();
		
		path.moveTo(width * 0.5f, height /4.0f);
		path.lineTo(width*0.1f, height * 0.375f);
		path.lineTo(width*0.3f, height * 0.375f);
		path.lineTo(width*0.3f, height * 0.75f);
		path.lineTo(width*0.7f, height * 0.75f);
		path.lineTo(width*0.7f, height * 0.375f);
		path.lineTo(width*0.9f, height * 0.375f);
		path.lineTo(width* 0.5f, height * 0.25f);
		canvas.rotate(180, width / 2.0f, height / 2.0f);
		canvas.drawPath(path, paint); 
 
		return image;
	}
	
	/**
	 * Draws a thin vertical centre line dpToPx(0.3) wide that stops dpToPx(1.5) above the bottom
	 * edge, leaving a gap when tiles repeat.
	 */
	private  Bitmap  drawRoad( int width, int height)
	{
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 
		Canvas canvas = new Canvas(image);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int ddy = ImageUtils.dpToPx(1.5, -1);
		float dx =  ImageUtils.dpToPx(0.3, -1);
		paint.setStrokeWidth(dx);
		canvas.drawLine( width / 2.0f, 0, width / 2.0f, height - ddy , paint);
		
		 
		return image;
	}
	
	/**
	 * lineWidth sets the tile width. screenFactor is not read here. Any style that is not a
	 * SolidLineStyle returns null and leaves the stored size unchanged.
	 */
	public Bitmap createBitmap(ColoredStyle style, float lineWidth, float screenFactor)
    {
		if( style instanceof SolidLineStyle )
		{
			Bitmap image = null;
			 
			SolidLineStyle lineStyle = (SolidLineStyle)style;
			 
			if(lineStyle.getLineType() == LineType.SOLID)
			{
				// For SOLID, the tile is 4 pixels wider than the line to fit the 2 pixel margins
				// the capsule drawing uses, and twice as tall, to hold both circle ends.
				width = (int)Math.ceil(lineWidth + 4  );
				height = 2 * width ;
				image = drawCircleDash((int)width,(int) height );
			}
			else if(lineStyle.getLineType() == LineType.DOT)
			{
				width = (int)Math.ceil(lineWidth + 2 );
				float h = 1.5f * (int)width;
				// Height is rounded down to a whole number of 1.5*width periods under 128, so a
				// repeated tile never cuts a dot. For example, lineWidth 2 gives width 4, period
				// 6, and 21 periods, so height 126.
				height = h * (int)(128.0 /h);
				image = drawOvalDash((int)width,(int) height);
			}
			else if(lineStyle.getLineType() == LineType.DASHDOT)
			{
				width = (int)Math.ceil(lineWidth + 2 );
				float h =  3.0f * (int)width;
				// Same rounding with a 3*width period under 256. For example, width 5 gives period
				// 15, 17 periods and height 255.
				height = h * (int)(256.0 / h);
				image = drawDashDot((int)width,(int) height);
			}
			else if(lineStyle.getLineType() == LineType.DASH)
			{
				width = (int)Math.ceil(lineWidth + 2 );
				// A 4*width period under 256. For example, width 6 gives period 24, 10 periods and
				// height 240.
				float h = 4.0f* (int)width;
				height = h * (int)(256.0/ h);
				image = drawDash((int)width,(int) height);
			}
			else if(lineStyle.getLineType() == LineType.DASHDOTDOT)
			{
				width = (int)Math.ceil(lineWidth + 2 );
				// A 4.5*width period under 256. For example, width 4 gives period 18, 14 periods
				// and height 252.
				float h = 4.5f * (int)width;
				height = h * (int)(256.0 / h);
				image = drawDashDotDot((int)width,(int)height);
			}
			else if(lineStyle.getLineType() == LineType.ARROW)
			{
				width = (int)Math.ceil(lineWidth + 2 );
				// The arrow tile is 3.5 widths tall, rounded up. For example, width 5 gives 17.5,
				// which becomes 18.
				height = (int)Math.ceil(3.5f * (int)width);
				image = drawArrow((int)width,(int) height);
			}
			else if(lineStyle.getLineType() == LineType.ROAD)
			{
				width = (int)Math.ceil(lineWidth + 2 );
				height = ImageUtils.dpToPx(4.0, -1);
				// An odd pixel height is bumped to the next even value, so the tile height is
				// always even.
				if(height % 2.0f != 0)
				{
					height = height + 1;
				}
				image = drawRoad((int)width,(int) height);
			}
			else
			{
				// Every other line type gets an 8 pixel tall shaded tile, 4 pixels wider than the
				// line, matching the 2 pixel margins in drawDoubleLineGradient.
				height = 8.0f;
				width = (int)Math.ceil(lineWidth + 4);
				image = drawDoubleLineGradient((int)width,(int) height);
			}
			 
			return image;
		}
		 
		 return null;
    }
	
	public float getWidth()
	{
		return width;
	}
	
	public float getHeight()
	{
		return height;
	}
}

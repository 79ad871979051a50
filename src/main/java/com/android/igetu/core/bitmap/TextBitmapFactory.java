/*
 * Draws text, or a measured View, into ARGB_4444 bitmaps whose width and height are padded to even
 * numbers. renderText lays out a TextStyle's text, parsed as HTML when it contains "<body>", at
 * the given size, or at a measured size when width is negative. renderView relies on
 * TextMeasure.measureView to fill and measure the view, then copies its software drawing cache.
 * getInstance lazily creates one shared instance.
 */
package com.android.igetu.core.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.style.ViewTextStyle;

public class TextBitmapFactory
{
    private static TextBitmapFactory instance = null;

    public static TextBitmapFactory getInstance()
    {
        if (instance == null)
        {
            instance = new TextBitmapFactory();
        }

        return instance;
    }
    
    /**
     * A negative width means measure the text. Measurement uses the plain character content, so
     * HTML is measured without its markup, as a single line.
     */
    public Bitmap renderText(TextStyle info, float width, float height)
    {
        TextPaint p = new TextPaint();
        p.setColor(info.getKind());
        p.setTextSize(info.getTextSize());
        p.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        
        String text = info.getText();
        CharSequence txt = text;
        boolean isHtml = text.contains("<body>");
        if(isHtml)
        {
	    	txt = Html.fromHtml(text);
        }

        if( width < 0)
        {
        	float[] size = TextMeasure.measureText(txt.toString(), info.getTextSize());
        	width = size[0];
        	height = size[1];
        }
        
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10.4 becomes 10
        // and 10.5 becomes 11, which the next line pads to 12.
        int w = (int)(width + 0.5f);
        int h = (int)(height + 0.5f);
     
        Bitmap image = Bitmap.createBitmap(w%2 == 1 ? w+1 : w, h%2 == 1 ? h+1 : h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(image);

        Layout renderer;
        if (isHtml)
        {
            // The layout width is the padded bitmap width, so text wraps at the bitmap edge. HTML
            // goes through DynamicLayout and plain text through StaticLayout.
            renderer = new DynamicLayout(txt, p, image.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                    false);
        } else
        {
            renderer = new StaticLayout(txt, p, image.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        renderer.draw(canvas);

	    return image;
    }

    public Bitmap renderView(ViewTextStyle style)
    {
		TextMeasure.measureView(style);
    	
		View view = style.getView();
		// A software layer is forced so that buildDrawingCache can produce a bitmap from the view.
		if( view.getLayerType() != View.LAYER_TYPE_SOFTWARE)
		{
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}			
    	view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();	
		Bitmap bitmap = view.getDrawingCache();
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
     
		// The cache is copied into a new bitmap because the view's cache is destroyed right after.
		// Odd sizes are padded by one pixel, as in renderText.
		Bitmap image = Bitmap.createBitmap(w%2 == 1 ? w+1 : w,  h%2 == 1 ? h+1 : h, Bitmap.Config.ARGB_4444);

		Canvas canvas =  new Canvas(image);
		canvas.drawBitmap(bitmap, 0,0, null);
		view.destroyDrawingCache();
		
		return image;
    }
 }

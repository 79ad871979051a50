/*
 * Measures text two ways. measureView puts the text, parsed as HTML when it contains "<body>",
 * into the style's TextView and measures the whole view with no size limit. measureText returns
 * the advance width and full line height of one line at a given size. Both return a {width,
 * height} array.
 */
package com.android.igetu.core.bitmap;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;

import com.android.igetu.core.style.ViewTextStyle;

public class TextMeasure {
	public static float[] measureView(ViewTextStyle style) {
		String txt = style.getText();
		CharSequence sequence = txt;
		boolean isHtml = txt.contains("<body>");
        if(isHtml)
        {
	    	sequence = Html.fromHtml(txt);
        }
		
        style.getTextView().setText(sequence);
		// measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size. The
		// measured sizes feed both the returned array and the later layout in renderView.
		style.getView().measure(0, 0);

		float width = style.getView().getMeasuredWidth();
		float height = style.getView().getMeasuredHeight();

		return new float[] { width, height };
	}

	public static float[] measureText(String text, float textSize) {
		TextPaint p = new TextPaint();
		p.setTextSize(textSize);
		float w = p.measureText(text) ;
		Paint.FontMetrics fm = p.getFontMetrics();
		// bottom minus top spans the font's full extent, so the height covers any glyph.
		float h = fm.bottom - fm.top;

		return new float[] { w, h };
	}
}

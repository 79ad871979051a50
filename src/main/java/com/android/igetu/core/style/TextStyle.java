/*
 * Render style for a text label. The text constructor sizes the style with TextMeasure. The
 * setText method resets width and height to -1, and setTextSize leaves them unchanged. It never
 * returns a dash pattern.
 */
package com.android.igetu.core.style;

import com.android.igetu.core.bitmap.TextMeasure;
import com.android.igetu.core.h.interpolator.IntInterpolator;

public class TextStyle extends RenderStyle {
    private String text;
    private float textSize;

    public TextStyle(int kind, float width, float height) {
        super(kind, width, height);
    }


    public TextStyle(String text, int kind, float textSize) {
        // Starts at -1 by -1, then takes width and height from the first and second entries of
        // measureText.
        super(kind, -1, -1);

        float[] size = TextMeasure.measureText(text, textSize);
        setWidth(size[0]);
        setHeight(size[1]);
        this.text = text;
        this.textSize = textSize;
    }

    @Override
    public IntInterpolator getDashPattern() {
        return null;
    }

    public void setText(String value) {
        this.text = value;

        setWidth(-1);
        setHeight(-1);
    }

    public void setTextSize(float value) {
        textSize = value;
    }


    public String getText() {
        return text;
    }


    public float getTextSize() {
        return textSize;
    }


}

/*
 * Base style that holds a color, a stroke width, a scale and a visibility flag. Changing color or
 * scale through their setters assigns a new style id, so anything keyed on the id treats the style
 * as new. Changing stroke width or visibility keeps the id.
 */
package com.android.igetu.core.style;

import android.graphics.Color;

public abstract class ColoredStyle extends Style {
    private int color;
    private float strokeWidth;
    private float scale;
    protected boolean visible;

    public ColoredStyle() {
        // The default is opaque green with zero stroke width, and scale stays 0.
        color = Color.argb(255, 0, 255, 0);
        strokeWidth = 0;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColor(int col) {
        color = col;
        regenerateId();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScale(float value) {
        scale = value;
        regenerateId();
    }

    public boolean isVisible() {
        return visible;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getColor() {
        return color;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Sets color and scale directly, so only the id from Style's constructor is assigned.
     */
    public ColoredStyle(int col, float scale) {
        super();
        this.color = col;
        this.scale = scale;
    }
}

/*
 * Shape style that adds seven optional float tracks, each null until set.
 * DrawableFactory.applyStyle copies all of them except the shadow track onto entities under other
 * names. Here getDashPattern returns null, while LineStyle and SplineStyle override it to return
 * their own track. The outer and inner setters return this for chaining, and the other setters
 * return nothing.
 */
package com.android.igetu.core.style;

import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;

public abstract class RenderStyle extends ShapeStyle {
    private FloatInterpolator outerColor;
    private FloatInterpolator innerColor;
    private FloatInterpolator glowColor;
    private FloatInterpolator lineColor;
    private FloatInterpolator fillColor;
    private FloatInterpolator textColor;
    private FloatInterpolator shadowColor;


    /**
     * Shared static tracks: a one-entry int track, and single-key float tracks holding 1 and 0.
     */
    public static final IntInterpolator DEFAULT_SPAN = new IntInterpolator(1, new int[1]);
    public static final FloatInterpolator DEFAULT_SCALE = new FloatInterpolator(1, new float[]{1});
    public static final FloatInterpolator ZERO_SCALE = new FloatInterpolator(2, new float[]{0});

    public RenderStyle(int kind, float width, float height) {
        super(kind, width, height);
    }

    public FloatInterpolator getOuterColor() {
        return outerColor;
    }

    public RenderStyle setOuterColor(FloatInterpolator outerColor) {
        this.outerColor = outerColor;
        return this;
    }

    /**
     * Subclasses that have a dash pattern override this. A null result makes applyStyle set a null
     * position track.
     */
    public IntInterpolator getDashPattern() {
        return null;
    }

    public RenderStyle setInnerColor(FloatInterpolator innerColor) {
        this.innerColor = innerColor;
        return this;
    }

    public FloatInterpolator getInnerColor() {
        return innerColor;
    }

    public void setGlowColor(FloatInterpolator glowColor) {
        this.glowColor = glowColor;
    }

    public FloatInterpolator getGlowColor() {
        return glowColor;
    }

    public void setLineColor(FloatInterpolator lineColor) {
        this.lineColor = lineColor;
    }

    public FloatInterpolator getLineColor() {
        return lineColor;
    }

    public void setFillColor(FloatInterpolator fillColor) {
        this.fillColor = fillColor;
    }

    public FloatInterpolator getFillColor() {
        return fillColor;
    }

    public void setTextColor(FloatInterpolator textColor) {
        this.textColor = textColor;
    }

    public FloatInterpolator getTextColor() {
        return textColor;
    }

    public void setShadowColor(FloatInterpolator shadowColor) {
        this.shadowColor = shadowColor;
    }

    public FloatInterpolator getShadowColor() {
        return shadowColor;
    }
}

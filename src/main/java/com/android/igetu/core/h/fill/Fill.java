/*
 * Base fill Style that bundles an optional brush Resource, an opacity and several animation
 * tracks: one FloatInterpolator each for red, green, blue, alpha and saturation, plus a
 * FloatArrayInterpolator of colors, with subclasses supplying the gradient track.
 */
package com.android.igetu.core.h.fill;

import com.android.igetu.core.h.interpolator.FloatArrayInterpolator;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.style.Style;
import com.android.resource.file.Resource;

/**
 * Abstract fill style
 */
public abstract class Fill extends Style {

    private Resource brush;

    /**
     * Each track is held by reference and stays null until assigned; getters hand back that same
     * instance, so its timing state is shared with the caller.
     */
    private FloatInterpolator red, green, blue, alpha, saturation;

    private FloatArrayInterpolator colors;

    /**
     * Defaults to 0f until setOpacity is called.
     */
    private float opacity;

    public Fill() { }

    public Fill(Resource brush) {
        this.brush = brush;
    }

    public Resource getBrush() { return brush; }
    public void setOpacity(float opacity) { this.opacity = opacity; }
    public void setRed(FloatInterpolator i) { this.red = i; }
    public void setColors(FloatArrayInterpolator colors) { this.colors = colors; }

    public float getOpacity() {
        return opacity;
    }

    public void setAlpha(FloatInterpolator alpha) {
        this.alpha = alpha;
    }

    public FloatInterpolator getRed() {
        return red;
    }

    public FloatInterpolator getAlpha() {
        return alpha;
    }

    public FloatInterpolator getGreen() {
        return green;
    }

    public FloatInterpolator getBlue() {
        return blue;
    }

    public FloatInterpolator getSaturation() {
        return saturation;
    }

    /**
     * The opacity track of a model drawn with this fill (FeatureStyle.getOpacityAt).
     */
    public void setSaturation(FloatInterpolator saturation) {
        this.saturation = saturation;
    }

    public FloatArrayInterpolator getColors() {
        return colors;
    }

    /**
     * GradientFill answers with its own settable field.
     */
    public abstract FloatInterpolator getGradient();
}

/*
 * Shape style that carries one float animation track, which DrawableFactory copies onto an
 * animated point's transform.
 */
package com.android.igetu.core.style;

import com.android.igetu.core.h.interpolator.FloatInterpolator;

public class AnimatedPointStyle extends ShapeStyle {
    /**
     * Holds a track over keys 0 and 1, built with 2000, until setAnimation replaces it.
     */
    private FloatInterpolator animation;

    public AnimatedPointStyle(int kind, float width, float height) {
        super(kind, width, height);
        this.animation = RenderStyle.DEFAULT_SCALE;
        animation = new FloatInterpolator(2000, new float[]{0, 1});
    }

    public FloatInterpolator getAnimation() {
        return animation;
    }

    public void setAnimation(FloatInterpolator animation) {
        this.animation = animation;
    }
}

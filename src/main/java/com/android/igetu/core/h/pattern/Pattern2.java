/*
 * Abstract Texture that exposes primary, secondary and tertiary FloatInterpolator tracks through
 * getters.
 */
package com.android.igetu.core.h.pattern;

import com.android.igetu.core.h.interpolator.FloatInterpolator;

/**
 * Abstract pattern with primary, secondary and tertiary interpolators
 */
public abstract class Pattern2 extends Texture {

    /**
     * Every subclass lands on layer 0, since this passes 0 to Texture.
     */
    protected Pattern2() {
        super(0);
    }

    private FloatInterpolator primary;
    private FloatInterpolator secondary;
    private FloatInterpolator tertiary;

    public FloatInterpolator getPrimary() { return primary; }
    public FloatInterpolator getSecondary() { return secondary; }
    public FloatInterpolator getTertiary() { return tertiary; }
}

/*
 * Concrete Fill whose gradient is a plain FloatInterpolator field, null until setGradient is
 * called; the brush constructor forwards the brush to Fill, while the other leaves it null.
 */
package com.android.igetu.core.h.fill;

import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.resource.file.Resource;

/**
 * Gradient defined fill
 */
public class GradientFill extends Fill {

    protected FloatInterpolator gradient;

    public GradientFill() { }

    public GradientFill(Resource brush) {
        super(brush);
    }

    public void setGradient(FloatInterpolator gradient) {
        this.gradient = gradient;
    }

    @Override
    public FloatInterpolator getGradient() {
        return gradient;
    }
}

package com.android.igetu.core.style;

import com.android.igetu.core.h.interpolator.FloatInterpolator;

/**
 * Adds start, end and mid cap tracks to a colored style. Each is null until set.
 */
public abstract class PathStyle extends ColoredStyle {


    protected FloatInterpolator startCap;

    protected FloatInterpolator endCap;

    protected FloatInterpolator midCap;

    public PathStyle() {
        super();
    }

    public PathStyle(int col, float scale) {
        super(col, scale);
    }

    public FloatInterpolator getStartCap() {
        return startCap;
    }

    public void setStartCap(FloatInterpolator startCap) {
        this.startCap = startCap;
    }

    public FloatInterpolator getEndCap() {
        return endCap;
    }

    public void setEndCap(FloatInterpolator endCap) {
        this.endCap = endCap;
    }

    public FloatInterpolator getMidCap() {
        return midCap;
    }

    public void setMidCap(FloatInterpolator midCap) {
        this.midCap = midCap;
    }
}

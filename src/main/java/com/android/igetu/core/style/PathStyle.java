package com.android.igetu.core.style;

import com.android.igetu.core.h.interpolator.FloatInterpolator;

/**
 * Adds three tracks to a colored style, each null until set. As the line meshes use them:
 * startCap is the opacity track, endCap the width track and midCap the texture offset track.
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

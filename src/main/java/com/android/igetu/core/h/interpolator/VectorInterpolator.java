/*
 * Animates a vector of doubles by blending between consecutive key arrays at its own fraction,
 * always linearly whatever spacing is set, and hands its start time to an inner Interpolator that
 * copy clones separately.
 */
package com.android.igetu.core.h.interpolator;

public class VectorInterpolator extends Interpolator {

    private Interpolator inner;

    private double[][] keys;

    public int size() {
        return keys.length;
    }

    public Object clone() {
        return copy();
    }

    public VectorInterpolator copy() {
        VectorInterpolator vi = null;
        if ((vi = (VectorInterpolator)super.clone()) instanceof VectorInterpolator) {
            ((VectorInterpolator)vi).inner = (Interpolator)inner.clone();
        }
        return vi;
    }

    public double[] interpolateAt(long time) {
        float fraction = fraction(time);
        double[] value;
        // Runs after fraction has latched this start time, so an unset inner track adopts it.
        if (inner.startTime == 00)
            inner.startTime = startTime;
        if (fraction == 0.0f) {
            value = keys[0];
        } else if (fraction == 1f) {
            value = keys[size() - 1];
        } else {
            float index = fraction * (size() - 1);
            int suIndex = (int) index;
            double[] start = keys[suIndex];
            double[] end = keys[suIndex + 1];
            // A fresh array per call keeps earlier results intact; the end cases return the key
            // arrays themselves.
            value = new double[start.length];
            float localFraction = index - suIndex;

            for (int count = 0; count < value.length; count++) {
                value[count] = start[count] + (end[count] - start[count]) * localFraction;
            }
        }
        return value;
    }

    protected VectorInterpolator() {
        super(0);
    }

}

/*
 * Animates a single float by blending linearly between neighbouring entries of a values array, or
 * by stepping to one entry under INDEX spacing, with timing taken from Interpolator.fraction.
 */
package com.android.igetu.core.h.interpolator;

public class FloatInterpolator extends Interpolator {

    /**
     * With one value, fraction is always 0 and valueAt always returns 1; the instance is static,
     * so setValues or setWrap on it changes it for all code that reads the constant.
     */
    public static final FloatInterpolator IDENTITY = new FloatInterpolator(1, new float[]{ 1 });

    public static final FloatInterpolator ZERO = new FloatInterpolator(2, new float[]{ 0 });

    private float[] values;

    public FloatInterpolator(int duration, float[] values) {
        super(duration);
        this.values = values;
    }

    /**
     * Keeps the caller's array by reference, and later valueAt calls read it directly.
     */
    public FloatInterpolator setValues(float[] values) {
        this.values = values;
        return this;
    }

    public int size() {
        return values.length;
    }

    public Object clone() {
        return copy();
    }

    public FloatInterpolator copy() {
        FloatInterpolator ui = null;
        if ((ui = (FloatInterpolator)super.clone()) instanceof FloatInterpolator) {
            return ui;
        } else {
            return null;
        }
    }

    public float valueAt(long time) {
        if (spacing == Spacing.INDEX) {
            return values[indexAt(time)];
        } else {
            float ratio = fraction(time);
            float value;
            if (ratio == 0.0f) {
                value = values[0];
            } else if (ratio == 1f) {
                value = values[size() - 1];
            } else {
                // position between two values, can be fractional
                float index = ratio * (size() - 1);
                int suIndex = (int)index;
                // Values {0, 10, 20} at a ratio of 0.75 give an index of 1.5 and a value of 10 +
                // 0.5 × 10 = 15.
                value = values[suIndex] + (index - suIndex) * (values[suIndex + 1] - values[suIndex]);
            }
            return value;
        }
    }
}

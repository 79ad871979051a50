/*
 * Animates a float vector by blending, component by component, between consecutive key arrays at
 * the position given by Interpolator.fraction; keys come from a caller's 2D array or from angles
 * turned into z-axis rotation quaternions.
 */
package com.android.igetu.core.h.interpolator;

import com.android.igetu.geometry.Quaternion;

public class FloatArrayInterpolator extends Interpolator {

    /**
     * Reused for every blended result, so a later valuesAt call overwrites the array an earlier
     * call returned; at the exact ends the key arrays themselves are returned.
     */
    private float[] buffer;
    private float[][] keys;

    public FloatArrayInterpolator(int duration, float[] keysAngle) {
        super(duration);
        keys = new float[keysAngle.length][];
        Quaternion q = new Quaternion();
        for (int index = 0; index < keysAngle.length; index ++) {
            // Rotation about the z axis (0, 0, 1) by the given degrees, stored as x, y, z, w.
            q.setFromAxisAngleDegrees(0, 0, 1, keysAngle[index]);
            keys[index] = new float[] { q.x, q.y, q.z, q.w };
        }
        buffer = new float[keys[0].length];
    }

    public FloatArrayInterpolator(int duration, float[][] keys) {
        super(duration);
        this.keys = keys;
        this.buffer = new float[this.keys[0].length];
    }

    public int size() {
        return keys.length;
    }

    public Object clone() {
        return copy();
    }

    public FloatArrayInterpolator copy() {
        FloatArrayInterpolator vi = null;
        // Object.clone is shallow, so the copy shares keys and buffer with this instance.
        if (!((vi = (FloatArrayInterpolator)super.clone()) instanceof FloatArrayInterpolator))
            vi = null;
        return vi;
    }

    public float[] valuesAt(long time) {
        if (spacing == Spacing.INDEX) {
            return keys[indexAt(time)];
        } else {
            float[] value;
            float fraction = fraction(time);
            if (fraction == 0.0f) {
                value = keys[0];
            } else if (fraction == 1f) {
                value = keys[size() - 1];
            } else {
                // With five keys and a fraction of 0.6, index is 2.4, so keys[2] and keys[3] blend
                // at 0.4.
                float index = fraction * (size() - 1);
                int suIndex = (int) index;
                float[] start = keys[suIndex];
                float[] end = keys[suIndex + 1];
                value = buffer;
                float localFraction = index - suIndex;

                for (int count = 0; count < value.length; count++) {
                    value[count] = start[count] + (end[count] - start[count]) * localFraction;
                }
            }
            return value;
        }
    }
}

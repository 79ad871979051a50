package com.android.igetu.tile.util;

/**
 * Bit patterns of floats, for equals and hashCode of the float value classes.
 */
public final class FloatBits {
    private FloatBits() {
    }

    public static int floatToIntBits(float value) {
        return Float.floatToIntBits(value);
    }

    public static int floatToRawIntBits(float value) {
        return Float.floatToRawIntBits(value);
    }
}

package com.android.igetu.util;

import java.util.Random;

/**
 * Angle and small math helpers; angles for difference are in degrees, sin and cos take radians.
 */
public final class AngleUtils {
    public static final Random random = new Random();

    private static final float TOLERANCE = 0.000001f;

    private AngleUtils() {
    }

    /**
     * Signed shortest rotation from b to a in degrees, in (-180, 180]: difference(350, 10) is -20,
     * difference(10, 350) is 20.
     */
    public static float difference(float a, float b) {
        float d = (a - b) % 360f;
        if (d > 180f)
            d -= 360f;
        else if (d <= -180f)
            d += 360f;
        return d;
    }

    public static float clamp(float value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) <= TOLERANCE;
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }
}

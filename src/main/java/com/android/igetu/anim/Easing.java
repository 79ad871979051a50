/*
 * Maps animation progress to eased progress through the one abstract method valueAt, and the
 * constants are shared instances. Pow mirrors a power curve about the midpoint, while PowIn and
 * PowOut inherit Pow's power field but replace valueAt with a one-sided curve.
 */
package com.android.igetu.anim;

/**
 * Easing curves: valueAt maps progress 0..1 to an eased 0..1.
 */
public abstract class Easing {

    public abstract float valueAt(float a);

    /** Slow start and end, cubic. */
    public static final Easing POW3 = new Pow(3);
    public static final Easing POW3_IN = new PowIn(3);
    public static final Easing POW3_OUT = new PowOut(3);
    public static final Easing POW5_IN = new PowIn(5);
    public static final Easing POW5_OUT = new PowOut(5);
    /** Smoothstep, 3a² - 2a³. */
    public static final Easing EASE_IN_OUT = new Easing() {
        @Override
        public float valueAt(float a) {
            // At a = 0.5 this gives 0.25 * 2 = 0.5; it is 0 at 0 and 1 at 1.
            return a * a * (3 - 2 * a);
        }
    };

    private static class Pow extends Easing {
        final int power;

        Pow(int power) {
            this.power = power;
        }

        @Override
        public float valueAt(float a) {
            // With power 3, a = 0.25 gives 0.5³ / 2 = 0.0625, and a = 0.75 gives 1 - 0.0625 =
            // 0.9375.
            if (a <= 0.5f)
                return (float) Math.pow(a * 2, power) / 2;
            return 1 - (float) Math.pow((1 - a) * 2, power) / 2;
        }
    }

    private static class PowIn extends Pow {
        PowIn(int power) {
            super(power);
        }

        @Override
        public float valueAt(float a) {
            return (float) Math.pow(a, power);
        }
    }

    private static class PowOut extends Pow {
        PowOut(int power) {
            super(power);
        }

        @Override
        public float valueAt(float a) {
            return 1 - (float) Math.pow(1 - a, power);
        }
    }
}

/*
 * Animates an int by stepping through a values array, never blending between entries and ignoring
 * spacing, with timing taken from Interpolator.fraction.
 */
package com.android.igetu.core.h.interpolator;

public class IntInterpolator extends Interpolator {

	public static final IntInterpolator EMPTY = new IntInterpolator(1, new int[1]);

	protected int[] values;

    /**
     * Fills the inclusive range from..to, so 3 and 6 give {3, 4, 5, 6}.
     */
    public IntInterpolator(int duration, int from, int to) {
        super(duration);
        this.values = new int[to - from + 1];
        for (int count = 0, v = from; v <= to; count++, v++) {
            this.values[count] = v;
        }
    }

	public IntInterpolator(int duration, int[] values) {
		super(duration);
		this.values = values;
	}
	public int size() { return values.length; }
	public Object clone() { return copy(); }
	public IntInterpolator copy() {
		IntInterpolator ui = null;
		if ((ui = (IntInterpolator) super.clone()) instanceof IntInterpolator)
			return ui;
		else
			return null;
	}

	public int valueAt(long time) {
		int value;
		float ratio = fraction(time);
		if (ratio == 1f) {
			value = values[values.length - 1];
		} else {
			// Scales by the full length rather than length minus one, so 4 values at a ratio of
			// 0.5 pick index 2.
			value = values[(int)( ratio * (float)values.length)];
		}
		return value;
	}

}

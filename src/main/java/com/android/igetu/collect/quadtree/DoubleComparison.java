package com.android.igetu.collect.quadtree;

/**
 * Contains comparison of doubles that is not exact due to numeric precision.
 */
public class DoubleComparison {
	/**
	 * True when the difference relative to the larger magnitude is below 2^-49. Equal values
	 * return before the division.
	 */
	public static boolean nearlyEqual(double x, double y) {
		double delX = y - x;
		if (delX == 0.0)
			return true;
		double magni = Math.max(Math.abs(x), Math.abs(y));

		double normDelX = delX / magni;
		int expFactor = DoubleBits.exponentOf(normDelX);
		return expFactor <= -50;

	}

}

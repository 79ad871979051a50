package com.android.igetu.collect.quadtree;

/**
 * Tracks a double-precision number together with its bit pattern and
 * provides access to its exponent.
 * <p>
 * A double-precision floating point number consists of:
 * <ul>
 * <li> a sign bit
 * <li> an exponent to some power of 2
 * <li> a 53 bit normalized numeric value (consisting of 1 implicit bit and 52
 * data bits)
 * </ul>
 */
public class DoubleBits {
	/**
	 * Builds 2^exp from its bits, so exp must lie in the normal range -1022..1023. Example: exp 3
	 * has biased exponent 1026 and gives 8.0.
	 */
	public static double powerOfTwo(int exp) {
		if (exp > 1023 || exp < -1022)
			throw new IllegalArgumentException("Exponent out of bounds");

		long expBias = exp + 1023;
		long bits = expBias << 52;
		return Double.longBitsToDouble(bits);
	}

	public static int exponentOf(double d) {
		DoubleBits db = new DoubleBits(d);
		return db.getExponent();
	}

	private double x;
	private long xBits;

	public DoubleBits(double x) {
		this.x = x;

		xBits = Double.doubleToLongBits(x);
	}

	public int getBiasedExponent() {
		// Bits 52-62 hold the exponent, and the mask drops the sign bit.
		return (int) ((xBits >> 52) & 0x7ff);
	}

	/**
	 * Unbiased exponent. Zero and subnormals give -1023, infinities and NaN give 1024.
	 */
	public int getExponent() {
		return getBiasedExponent() - 1023;
	}

	public String toString() {
		String numStr = Long.toBinaryString(xBits);
		String padding = "0000000000000000000000000000000000000000000000000000000000000000";
		String fullStr = padding + numStr;
		String str = fullStr.substring(fullStr.length() - 64);
		return str.substring(0, 1) + "  " + str.substring(1, 12) + "("
				+ getExponent() + ") " + str.substring(12) + " [ " + x + " ]";
	}

}

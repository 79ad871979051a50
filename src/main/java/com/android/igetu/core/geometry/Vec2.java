/*
 * An immutable 2D point or vector with value equality on x and y.
 */
package com.android.igetu.core.geometry;

import com.vividsolutions.jts.geom.Coordinate;

/**
 * 二维向量
 */
public class Vec2 {
	private double x;
	private double y;

	public Vec2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vec2(Coordinate c) {
		this.x = c.x;
		this.y = c.y;
	}

	/**
	 * The array must hold at least two values; only the first two are used.
	 */
	public Vec2(double[] p) {
		this.x = p[0];
		this.y = p[1];
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public Vec2 copy() {
		return new Vec2(x, y);
	}

	public Object clone() {
		return copy();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof Vec2) {
			// Compares the two doubles exactly, with no tolerance.
			return ((Vec2) obj).x == this.x && ((Vec2) obj).y == this.y;
		} else {
			// For any other type this falls back to identity, which is false unless obj is this
			// same object.
			return super.equals(obj);
		}
	}
}

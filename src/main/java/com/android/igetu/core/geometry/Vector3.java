/*
 * A mutable 3D vector with public x, y and z, shared axis and zero constants, and copying through
 * Object.clone.
 */
package com.android.igetu.core.geometry;

import com.android.igetu.geometry.Matrix4;

public class Vector3 implements Cloneable {
	public static final Vector3 X_AXIS = new Vector3(1, 0, 0), Y_AXIS = new Vector3(
			0, 1, 0), Z_AXIS = new Vector3(0, 0, 1), ZERO = new Vector3(0, 0, 0);

	private static final Matrix4 helper = new Matrix4();

	public double x;

	public double y;

	public double z;

	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		this.set(x, y, z);
	}

	/**
	 * The copy is a field-by-field clone of the three doubles. It returns null only if clone
	 * throws, which Cloneable prevents here.
	 */
	public Vector3 copy() {
		Vector3 out = null;
		try {
			out = (Vector3) super.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return out;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public Vector3 set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Object clone() {
		return this.copy();
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}

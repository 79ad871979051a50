/*
 * Label that adds a rotation angle, starting at 0, to the base name and style.
 */
package com.android.igetu.core.grid.label;

public class AngledLabel extends AbstractLabel {
	private double angle;

	public AngledLabel() {
		super();
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getAngle() {
		return angle;
	}

}

package com.lannetec.igetuandroidc.location.model;

/**
 * A position as x (longitude) and y (latitude).
 */
public class Point {
	public double x;
	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}

/*
 * A polyline that precomputes segment lengths and their total, so a point at a fraction of the
 * total length can be found by linear interpolation.
 */
package com.android.igetu.core.geometry;

import com.vividsolutions.jts.geom.Coordinate;

/**
 * 多段线.
 */
public class Polyline {
	private Coordinate[] points;
	private double[] segmentLengths;
	private double totalLength;

	public Polyline(Coordinate[] points) {
		this.points = points;
		// Needs at least one point; a single point gives no segments and a total length of zero.
		this.segmentLengths = new double[points.length - 1];
		totalLength = 0;
		for (int i = 0; i < segmentLengths.length; i++) {
			segmentLengths[i] = segmentDistance(points[i], points[i + 1]);
			totalLength += segmentLengths[i];
		}
	}

	private double segmentDistance(Coordinate a, Coordinate b) {
		double dx = a.x - b.x;
		double dy = a.y - b.y;
		// When a.z is NaN the z term is zero, so the length is measured in 2D.
		double dz = Double.isNaN(a.z) ? 0 : a.z - b.z;
		return Math.sqrt(dz * dz + (dx * dx + dy * dy));
	}

	public Coordinate pointAtFraction(float f) {
		if (f <= 0) {
			return points[0];
		} else if (f >= 1) {
			return points[points.length - 1];
		}
		double level = 0;
		double target = f * totalLength;

		for (int i = 0; i < segmentLengths.length; i++) {
			level += segmentLengths[i];
			if (level > target) {
				// For segments of 3 and 4, total 7, f 0.5 gives target 3.5. Level reaches 7 at
				// i=1, so segFrac is (3.5+4-7)/4 = 0.125.
				double segFrac = (target + segmentLengths[i] - level)
						/ segmentLengths[i];
				Coordinate a = points[i];
				Coordinate b = points[i + 1];
				double mx = a.x + segFrac * (b.x - a.x);
				double my = a.y + segFrac * (b.y - a.y);
				double mz = Double.isNaN(a.z) ? Double.NaN : a.z + segFrac
						* (b.z - a.z);
				return new Coordinate(mx, my, mz);
			}
		}
		// Reached when no level exceeds target, for example when the total length is zero.
		return points[0];
	}
}

package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there, with meanings taken from how that caller uses them.
 * The data sets of a chart with the bounds of their entries.
 */
public class LineData {
	private final List<LineDataSet> sets;
	private float xMin, xMax;
	private final float[] yMin = new float[2];
	private final float[] yMax = new float[2];

	public LineData(LineDataSet... sets) {
		this.sets = Arrays.asList(sets);
		b();
	}

	/** The data set at index. */
	public LineDataSet a(int index) {
		return sets.get(index);
	}

	/** Recomputes the bounds after the entries changed. */
	public void b() {
		xMin = Float.MAX_VALUE;
		xMax = -Float.MAX_VALUE;
		Arrays.fill(yMin, Float.MAX_VALUE);
		Arrays.fill(yMax, -Float.MAX_VALUE);
		for (LineDataSet set : sets) {
			int axis = set.getDependency().ordinal();
			for (Entry e : set.getEntries()) {
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				yMin[axis] = Math.min(yMin[axis], e.getY());
				yMax[axis] = Math.max(yMax[axis], e.getY());
			}
		}
	}

	public List<LineDataSet> getDataSets() {
		return sets;
	}

	public boolean isEmpty() {
		return xMin > xMax;
	}

	public float getXMin() {
		return xMin;
	}

	public float getXMax() {
		return xMax;
	}

	/** The lowest y among the sets that depend on axis, or 0 if they have no entries. */
	public float getYMin(YAxis.AxisDependency axis) {
		float v = yMin[axis.ordinal()];
		return v > yMax[axis.ordinal()] ? 0 : v;
	}

	public float getYMax(YAxis.AxisDependency axis) {
		float v = yMax[axis.ordinal()];
		return v < yMin[axis.ordinal()] ? 0 : v;
	}
}

package com.github.mikephil.charting.components;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there. That caller switches every part off but the line, so
 * the setters of the other parts only keep their values.
 * A vertical axis: the chart draws its lines between the axis minimum and maximum.
 */
public class YAxis extends AxisBase {

	public enum YAxisLabelPosition {
		OUTSIDE_CHART, INSIDE_CHART
	}

	/** The axis a data set is scaled against. */
	public enum AxisDependency {
		LEFT, RIGHT
	}

	private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
	private boolean zeroLine;
	private boolean inverted;
	private boolean startAtZero;
	private int labelCount = 6;
	private float max = 1;
	private float min;

	public void a(YAxisLabelPosition position) {
		labelPosition = position;
	}

	public void e(boolean enabled) {
		zeroLine = enabled;
	}

	public void f(boolean enabled) {
		inverted = enabled;
	}

	public void g(boolean enabled) {
		startAtZero = enabled;
	}

	public void a(int count, boolean force) {
		labelCount = count;
	}

	/** Fixes the axis maximum. */
	public void d(float max) {
		this.max = max;
	}

	/** Fixes the axis minimum. */
	public void b(float min) {
		this.min = min;
	}

	public float getAxisMaximum() {
		return max;
	}

	public float getAxisMinimum() {
		return min;
	}
}

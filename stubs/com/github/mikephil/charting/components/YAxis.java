package com.github.mikephil.charting.components;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there, with meanings taken from how that caller uses them.
 * A vertical axis. Without d(float)/b(float) its range follows the data that depends on it.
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
	private float max = Float.NaN;
	private float min = Float.NaN;
	private int labelCount = 5;

	public void a(YAxisLabelPosition position) {
		labelPosition = position;
	}

	/** Draws a line at the value 0. */
	public void e(boolean enabled) {
		zeroLine = enabled;
	}

	/** Puts the maximum at the bottom. */
	public void f(boolean enabled) {
		inverted = enabled;
	}

	/** Lets a range taken from the data start at 0. */
	public void g(boolean enabled) {
		startAtZero = enabled;
	}

	/** Fixes the axis maximum. */
	public void d(float max) {
		this.max = max;
	}

	/** Fixes the axis minimum. */
	public void b(float min) {
		this.min = min;
	}

	/** The number of labels and grid lines; unless forced it is kept between 2 and 25. */
	public void a(int count, boolean force) {
		labelCount = force ? count : Math.max(2, Math.min(25, count));
	}

	public YAxisLabelPosition getLabelPosition() {
		return labelPosition;
	}

	public boolean isDrawZeroLine() {
		return zeroLine;
	}

	public boolean isInverted() {
		return inverted;
	}

	public int getLabelCount() {
		return labelCount;
	}

	/**
	 * The axis range for data from dataMin to dataMax. Fixed ends win over the data unless
	 * autoScale is set.
	 */
	public float[] range(float dataMin, float dataMax, boolean autoScale) {
		if (startAtZero) {
			dataMin = Math.min(0, dataMin);
			dataMax = Math.max(0, dataMax);
		}
		float lo = autoScale || Float.isNaN(min) ? dataMin : min;
		float hi = autoScale || Float.isNaN(max) ? dataMax : max;
		if (hi <= lo) {
			hi = lo + 1;
		}
		return new float[] { lo, hi };
	}
}

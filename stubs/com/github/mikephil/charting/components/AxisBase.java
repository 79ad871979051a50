package com.github.mikephil.charting.components;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there, with meanings taken from how that caller uses them.
 * What both axes draw: grid lines, the axis line and the value labels.
 */
public class AxisBase extends ComponentBase {
	private boolean gridLines = true;
	private boolean axisLine = true;
	private boolean labels = true;

	/** Draws the grid lines across the chart. */
	public void a(boolean enabled) {
		gridLines = enabled;
	}

	/** Draws the axis line along the chart's edge. */
	public void b(boolean enabled) {
		axisLine = enabled;
	}

	/** Draws the value labels. */
	public void c(boolean enabled) {
		labels = enabled;
	}

	public boolean isDrawGridLines() {
		return gridLines;
	}

	public boolean isDrawAxisLine() {
		return axisLine;
	}

	public boolean isDrawLabels() {
		return labels;
	}
}

package com.github.mikephil.charting.components;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there. That caller switches every part off but the line, so
 * the setters of the other parts only keep their values.
 * What both axes can draw: grid lines, the axis line and the value labels.
 */
public class AxisBase extends ComponentBase {
	private boolean gridLines = true;
	private boolean axisLine = true;
	private boolean labels = true;

	public void a(boolean enabled) {
		gridLines = enabled;
	}

	public void b(boolean enabled) {
		axisLine = enabled;
	}

	public void c(boolean enabled) {
		labels = enabled;
	}
}

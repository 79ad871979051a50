package com.github.mikephil.charting.components;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there. That caller switches every part off but the line, so
 * the setters of the other parts only keep their values.
 * The horizontal axis.
 */
public class XAxis extends AxisBase {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.BOTTOM;

	public void a(XAxisPosition position) {
		this.position = position;
	}
}

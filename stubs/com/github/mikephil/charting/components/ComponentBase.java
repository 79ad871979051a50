package com.github.mikephil.charting.components;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there. That caller switches every part off but the line, so
 * the setters of the other parts only keep their values.
 * A part of the chart that can be switched off with d(false).
 */
public class ComponentBase {
	private boolean enabled = true;

	public void d(boolean enabled) {
		this.enabled = enabled;
	}
}

package com.github.mikephil.charting.components;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there, with meanings taken from how that caller uses them.
 * A part of the chart that can be switched off with d(false).
 */
public class ComponentBase {
	private boolean enabled = true;

	/** Switches the part on or off. */
	public void d(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

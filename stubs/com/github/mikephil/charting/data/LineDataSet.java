package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there. That caller switches every part off but the line, so
 * the setters of the other parts only keep their values.
 * The entries of one line, with its colour and width.
 */
public class LineDataSet {

	public enum Mode {
		LINEAR, CUBIC_BEZIER
	}

	private List<Entry> entries;
	private final String label;
	private YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
	private boolean drawCircles = true;
	private boolean drawValues = true;
	private Mode mode = Mode.LINEAR;
	private float cubicIntensity = 0.2f;
	private float lineWidth = 1f;
	private int color = Color.BLACK;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	/** Replaces the entries. */
	public void a(List<Entry> entries) {
		this.entries = entries;
	}

	public void a(YAxis.AxisDependency dependency) {
		this.dependency = dependency;
	}

	public void a(boolean enabled) {
		drawCircles = enabled;
	}

	public void b(boolean enabled) {
		drawValues = enabled;
	}

	/** The line is drawn straight from entry to entry in either mode. */
	public void a(Mode mode) {
		this.mode = mode;
	}

	public void b(float intensity) {
		cubicIntensity = intensity;
	}

	/** The line width in pixels. */
	public void c(float width) {
		lineWidth = width;
	}

	/** The line colour. */
	public void b(int color) {
		this.color = color;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public int getColor() {
		return color;
	}
}

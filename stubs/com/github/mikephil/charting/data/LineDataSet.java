package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there, with meanings taken from how that caller uses them.
 * The entries of one line with how it is drawn.
 */
public class LineDataSet {

	public enum Mode {
		LINEAR, CUBIC_BEZIER
	}

	private List<Entry> entries;
	private final String label;
	private YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
	private boolean drawCircles;
	private boolean drawValues;
	private Mode mode = Mode.LINEAR;
	private float cubicIntensity = 0.2f;
	private float lineWidth = 1f;
	private int color = Color.BLACK;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries == null ? new ArrayList<Entry>() : entries;
		this.label = label;
	}

	/** Replaces the entries. */
	public void a(List<Entry> entries) {
		this.entries = entries == null ? new ArrayList<Entry>() : entries;
	}

	public void a(YAxis.AxisDependency dependency) {
		this.dependency = dependency;
	}

	/** Draws a circle at each entry. */
	public void a(boolean enabled) {
		drawCircles = enabled;
	}

	/** Draws each entry's value above it. */
	public void b(boolean enabled) {
		drawValues = enabled;
	}

	public void a(Mode mode) {
		this.mode = mode;
	}

	/** How far the curve's control points reach toward the neighbours, from 0 to 1. */
	public void b(float intensity) {
		cubicIntensity = Math.max(0f, Math.min(1f, intensity));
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

	public String getLabel() {
		return label;
	}

	public YAxis.AxisDependency getDependency() {
		return dependency;
	}

	public boolean isDrawCircles() {
		return drawCircles;
	}

	public boolean isDrawValues() {
		return drawValues;
	}

	public Mode getMode() {
		return mode;
	}

	public float getCubicIntensity() {
		return cubicIntensity;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public int getColor() {
		return color;
	}
}

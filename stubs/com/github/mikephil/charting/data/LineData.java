package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there. That caller switches every part off but the line, so
 * the setters of the other parts only keep their values.
 * The data sets of a chart.
 */
public class LineData {
	private final List<LineDataSet> sets;

	public LineData(LineDataSet... sets) {
		this.sets = Arrays.asList(sets);
	}

	/** The data set at index. */
	public LineDataSet a(int index) {
		return sets.get(index);
	}

	/** Told that the entries changed; the chart reads them again when it draws. */
	public void b() {
	}

	public List<LineDataSet> getDataSets() {
		return sets;
	}
}

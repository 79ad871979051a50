/*
 * Chooses a sparse array of page states by zoom range, falling back to a default array. It then
 * looks up as many as two states under two masked parts of the level. Ranges are scanned in the
 * order they were added, and the first match wins.
 */
package com.android.igetu.core.grid.envelope;

import android.util.SparseArray;

import com.android.igetu.core.state.PageState;

import java.util.ArrayList;
import java.util.List;

public class RangedGridStyle extends AbstractGridEnvelope {
	private List<Range> mListRanges;
	private SparseArray<PageState> mDefauteStyle;

	public RangedGridStyle(SparseArray<PageState> defaultStyle) {
		super();
		this.mListRanges = new ArrayList<RangedGridStyle.Range>();
		this.mDefauteStyle = defaultStyle;
	}

	private SparseArray<PageState> getStyles(int zoom) {
		for (Range r : mListRanges) {
			// Range test is half-open: start 10, end 15 matches zooms 11 to 15 but not 10.
			if (zoom <= r.end && zoom > r.start) {
				return r.styles;
			}
		}

		return mDefauteStyle;
	}

	/**
	 * Takes end before start, the reverse of the Range constructor.
	 */
	public void addRange(float end, float start, SparseArray<PageState> styles) {
		mListRanges.add(new Range(start, end, styles));
	}

	public void clear() {
		mListRanges.clear();
	}

	@Override
	public PageState[] getGridStyle(long key, int upZoom, int zoom,
			boolean animated) {
		// upZoom picks the range and zoom holds the level passed by GridLayer; level 0x020003
		// gives zoom2 0x020000 and zoom1 0x0003.
		int zoom2 = zoom & AbstractGridEnvelope.WEILAN;
		int zoom1 = zoom & AbstractGridEnvelope.WEN_Build;
		PageState[] states = null;
		SparseArray<PageState> styles = getStyles(upZoom);

		// No matching range and a null default yield null, which GridLayer treats as nothing to
		// draw.
		if (styles == null) {
			states = null;
		} else {
			PageState ps2 = styles.get(zoom2);
			PageState ps1 = styles.get(zoom1);

			if (ps1 == null && ps2 == null) {
				states = null;
			} else if (ps1 == null) {
				states = new PageState[] { ps2 };
			} else if (ps2 == null) {
				states = new PageState[] { ps1 };
			} else {
				// When both keys are found, the zoom2 state comes first and so sets the envelope
				// in GridLayer.
				states = new PageState[] { ps2, ps1 };
			}
		}
		return states;
	}

	static class Range {
		final float start;
		final float end;
		final SparseArray<PageState> styles;

		public Range(float start, float end, SparseArray<PageState> styles) {
			super();
			this.start = start;
			this.end = end;
			this.styles = styles;
		}

	}
}

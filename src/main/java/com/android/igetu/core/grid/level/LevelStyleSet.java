/*
 * Picks a shape style by level from ascending thresholds paired with styles. The base scale is the
 * first style's width, and the source is set through the chaining withSource.
 */
package com.android.igetu.core.grid.level;

import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.TextStyle;

public class LevelStyleSet implements LevelSelector {
	private int[] levels;
	private float baseScale;
	private TextStyle source;
	private ShapeStyle[] styles;

	public LevelStyleSet(ShapeStyle[] styles, int[] levels) {
		this.styles = styles;
		this.levels = levels;

		if (styles != null && styles.length > 0) {
			// baseScale stays 0 when styles is null or empty.
			baseScale = styles[0].getWidth();
		}
	}

	@Override
	public float getBaseScale() {
		return baseScale;
	}

	public LevelStyleSet withSource(TextStyle source) {
		this.source = source;
		return this;
	}

	@Override
	public ShapeStyle getStyleAt(int level) {
		// Levels {5,10,15} with styles {A,B,C}: 5 gives A, 7 gives B, 10 or 12 gives C, and 15 or
		// more gives the last style C.
		if (level <= levels[0]) {
			return styles[0];
		} else if (level < levels[levels.length - 1]) {
			for (int i = 1; i < levels.length; ++i) {
				if (level < levels[i]) {
					return styles[i];
				}
			}
		} else {
			return styles[styles.length - 1];
		}

		return null;
	}

	@Override
	public TextStyle getSource() {
		return source;
	}

}

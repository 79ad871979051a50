/*
 * Maps a level to a ShapeStyle and exposes a base scale and a TextStyle source.
 */
package com.android.igetu.core.grid.level;

import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.TextStyle;

public interface LevelSelector {
	float getBaseScale();

	TextStyle getSource();

	ShapeStyle getStyleAt(int level);
}

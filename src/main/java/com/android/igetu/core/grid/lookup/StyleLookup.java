/*
 * Looks up a Tile by integer id; SparseStyleLookup answers from a SparseArray.
 */
package com.android.igetu.core.grid.lookup;

import com.android.igetu.core.h.shape.Tile;

public interface StyleLookup {
	Tile getStyle(int id);
}

package com.android.igetu.core.grid.lookup;

import android.util.SparseArray;

import com.android.igetu.core.h.shape.Tile;

public class SparseStyleLookup implements StyleLookup {
	/**
	 * Tiles keyed by integer id; SparseArray.get returns null for an absent id.
	 */
	private SparseArray<Tile> styles;

	public SparseStyleLookup(SparseArray<Tile> styles) {
		this.styles = styles;
	}

	@Override
	public Tile getStyle(int id) {
		return styles.get(id);
	}

}

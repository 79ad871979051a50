/*
 * Wraps a StyleLookup given at construction and exposes it through getGrid, with the layer visible
 * and named Grid_ plus its id.
 */
package com.android.igetu.map.tile;

import com.android.igetu.core.grid.lookup.StyleLookup;
import com.android.igetu.map.Layer;

public class GridLayer extends Layer {

    private StyleLookup grid;

    public GridLayer(StyleLookup grid) {
        super();
        setName("Grid_" + getId());
        setVisible(true);
        this.grid = grid;
    }


    public StyleLookup getGrid() {
        return grid;
    }
}

package com.android.igetu.core.grid.item;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.scene.MeshBuffers;

/**
 * The quad of one grid cell: its bounds in lon/lat, its centre in map pixels, and four vertices of
 * x, y, u, v around it.
 */
public class GridCell extends MeshBuffers {
    private final MapItem tile;
    private final BoundingBox bounds;
    private float x;
    private float y;

    public GridCell(MapItem tile, BoundingBox bounds) {
        this.tile = tile;
        this.bounds = bounds;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    public void setCenter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

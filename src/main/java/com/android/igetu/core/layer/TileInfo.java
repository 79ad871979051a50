/*
 * Holds one layer's texture item, its tile size and the resolution for its zoom, and caches
 * texture offsets for the last centre it was given.
 */
package com.android.igetu.core.layer;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.Vec2;

class TileInfo {
    private CacheItem style;
    public int zoom;
    private double resolution;
    private int tileSize;
    private Vec2 viewport;
    private float[] offsets;

    public TileInfo(int zoom, int size, CacheItem bitmapKey) {
        this.zoom = zoom;
        this.tileSize = size;
        // Resolution is fixed at construction, so a zoom change needs a new TileInfo.
        this.resolution = TileFactory.levelToResolution(zoom);
        this.style = bitmapKey;
    }

    public double getResolution() {
        return resolution;
    }

    public float[] computeOffsets(Vec2 current) {
        // Offsets are recomputed only when a different Vec2 instance is passed. Elements 2 and 3
        // are divided by the tile size and shifted by a half, so 128 with a tile size of 256 gives
        // 0.
        if (this.viewport == null || current != this.viewport) {
            this.viewport = current;
            float[] offsets = TileFactory.computeTileOffsets(resolution, current.getX(),
                    current.getY());

            this.offsets = new float[] {
                    offsets[2] / (float) tileSize - 0.5f,
                    offsets[3] / (float) tileSize - 0.5f
            };
        }

        return offsets;
    }

    public int getTileSize() {
        return tileSize;
    }

	public CacheItem getStyle() {
		return style;
	}
}

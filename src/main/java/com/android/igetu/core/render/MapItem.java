package com.android.igetu.core.render;

import com.android.igetu.core.cache.AbstractTile;
import com.android.igetu.core.e.texture.TileEntry;

/**
 * One visible or requested tile slot: level, row and column of the tile, where it is drawn
 * (posX, posY), and what the layer that uses it has attached (its tile task, vertex buffer, entry).
 * <p>
 * The key is the tile id of {@link com.android.igetu.core.tile.Tile} (level, row, column) with the
 * layer id in the 11 bits above it (bit 53 up), so the same tile of two layers has two keys; without
 * a layer id the key is the tile id itself.
 */
public class MapItem {
    /** Bits of a tile id: level from bit 48, at most level 24, so bit 53 and up are free. */
    private static final int SOURCE_SHIFT = 53;
    private static final int BITS = 24;

    private final int zoom;
    private final int row;
    private final int column;
    private int layerId;
    private float posX;
    private float posY;
    private AbstractTile tile;
    private int bufferId = -1;
    private TileEntry entry;

    public MapItem(int zoom, int row, int column) {
        this.zoom = zoom;
        this.row = row;
        this.column = column;
    }

    /**
     * Key of column x, row y at the level, for the layer with id source (0 for none).
     */
    public static long keyOf(int x, int y, int zoom, long source) {
        return source << SOURCE_SHIFT | (long) zoom << 2 * BITS | (long) y << BITS | x;
    }

    public long getKey() {
        return keyOf(column, row, zoom, layerId);
    }

    /**
     * Column, counted east.
     */
    public int getX() {
        return column;
    }

    /**
     * Row, counted south.
     */
    public int getY() {
        return row;
    }

    public int getZoom() {
        return zoom;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public int getTileSource() {
        return layerId;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setCacheId(AbstractTile tile) {
        this.tile = tile;
    }

    public AbstractTile getTile() {
        return tile;
    }

    public int getBufferId() {
        return bufferId;
    }

    public void setBufferId(int bufferId) {
        this.bufferId = bufferId;
    }

    public TileEntry getEntry() {
        return entry;
    }

    public void setEntry(TileEntry entry) {
        this.entry = entry;
    }
}

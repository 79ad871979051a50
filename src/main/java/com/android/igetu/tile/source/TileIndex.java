/*
 * Keeps a map from tile keys, built by MapItem.keyOf with 0 as the last argument, to integer
 * indexes. Lookups and removals both hold the same lock object, so they can be called from
 * different threads.
 */
package com.android.igetu.tile.source;

import com.android.igetu.core.render.MapItem;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Tile index in memory.
 */
public class TileIndex {

    private Object lock = new Object();
    private HashMap<Long, Integer> indexMap;
    private LinkedList<Long> keyList;

    public TileIndex() {
        indexMap = new HashMap<Long, Integer>();
        keyList = new LinkedList<Long>();
    }

    /**
     * Returns null when the tile has no entry.
     */
    public Integer indexOf(int x, int y, int zoom) {
        long tile_key = MapItem.keyOf(x, y, zoom, 0L);
        return lookup(tile_key);
    }

    public Integer lookup(long key) {
        synchronized (lock) {
            return indexMap.get(key);
        }
    }

    /**
     * Remove index from tile.
     */
    public void removeIndex(int x, int y, int zoom) {
        long tile_key = MapItem.keyOf(x, y, zoom, 0L);
        synchronized (lock) {
            indexMap.remove(tile_key);
        }
    }
}

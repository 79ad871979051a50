/*
 * LRU cache of tile entries keyed by long values, with maxSize handed to the platform LruCache.
 */
package com.android.igetu.core.e.texture;

import android.util.LruCache;

/**
 * 地图瓦片缓存
 */
public class TileCache extends LruCache<Long, TileEntry> {
    public TileCache(int maxSize) {
        super(maxSize);
    }
}

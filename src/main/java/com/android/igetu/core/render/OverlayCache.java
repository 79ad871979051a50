/*
 * Keeps a bounded, least-recently-used map from integer keys to shape pools and clears each pool
 * as it leaves the map, whether it is evicted, replaced by a put, removed, or dropped by evictAll.
 */
package com.android.igetu.core.render;

import android.util.LruCache;

import com.android.igetu.core.render.factory.ShapePool;

class OverlayCache extends LruCache<Integer, ShapePool> {

    final OverlayLayer owner;

    OverlayCache(OverlayLayer owner, int size) {
        super(size);
        this.owner = owner;
    }

    protected void recycleEntry(boolean isEviction, Integer key, ShapePool value,
                                ShapePool newValue) {
        ShapePool cache = value;
        if (cache != null) {
            cache.clear();
        }
        super.entryRemoved(isEviction, key, value, newValue);
    }

    @Override
    protected void entryRemoved(boolean isEviction, Integer key, ShapePool value,
                                ShapePool newValue) {
        // LruCache calls this on each removal, so every departing pool is cleared.
        recycleEntry(isEviction, key, value, newValue);
    }
}

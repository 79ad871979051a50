/*
 * Base for sources that notify a callback when data arrives; the listeners check the callback for
 * null before using it.
 */
package com.android.igetu.tile.source;

import com.android.igetu.map.listener.ResultCallback;

/**
 * Base for tile sources.
 */
public abstract class TileSource {
    protected ResultCallback<byte[]> cache;

    public void setCache(ResultCallback<byte[]> cache) {
        this.cache = cache;
    }
}

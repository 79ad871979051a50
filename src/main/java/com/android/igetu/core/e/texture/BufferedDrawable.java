/*
 * A cache item that also carries a float vertex buffer, which subclasses fill in and getBuffer
 * returns.
 */
package com.android.igetu.core.e.texture;

import com.android.igetu.core.cache.CacheItem;

import java.nio.FloatBuffer;

public abstract class BufferedDrawable extends CacheItem {

    protected FloatBuffer buffer;

    public FloatBuffer getBuffer() {
        return buffer;
    }
}

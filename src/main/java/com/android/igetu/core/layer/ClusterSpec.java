/*
 * A plain holder with public fields for a cluster's position, distance, style cache item, size and
 * label interpolator.
 */
package com.android.igetu.core.layer;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.h.interpolator.FloatInterpolator;

class ClusterSpec {
    public Vec2 position;
    public double distance;

    public CacheItem style;

    public int size;
    public FloatInterpolator label;
}

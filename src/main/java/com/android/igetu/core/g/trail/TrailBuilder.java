/*
 * Hands out trails by name, creating each one once and caching it for later calls, and collects
 * the trails requested in a batch. beginBatch must run before getOrCreate, which adds to the
 * pending list, and endBatch moves that list to finished. Tiled fill styles get their images
 * through a shared image cache.
 */
package com.android.igetu.core.g.trail;

import android.graphics.Bitmap;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.cache.SizedCacheItem;
import com.android.igetu.core.drawing.builder.FeatureBuilderBase;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.igetu.core.h.emitter.Burst;
import com.android.resource.file.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds trails.
 */

public class TrailBuilder {
    /**
     * Trails by name; entries persist across batches and are never removed here.
     */
    private HashMap<String, Trail> cache;
    private Integer layerId = null;
    private List<Trail> finished;
    private Vec2 origin;
    private List<Trail> pending;
    private double width;

    public TrailBuilder(Integer layerId, Vec2 origin, double width) {
        this.layerId = layerId;
        this.origin = origin;
        this.width = width;
        this.cache = new HashMap<>();
    }

    /**
     * Only tiled fill styles produce a segment; any other style gives null.
     */
    private TrailSegment createStroke(ColoredStyle pattern, ReleasingLruCache imageCache) {
        if (pattern instanceof TiledFillStyle)
            return new TrailSegment(pattern, loadImages((TiledFillStyle) pattern, imageCache, ((TiledFillStyle) pattern).getElements()));
        return null;
    }

    /**
     * A style that is not a tiled fill returns null and caches nothing, so the same name is tried
     * again on the next call. A name requested twice in one batch appears twice in the pending
     * list.
     */
    public Trail getOrCreate(String name, Burst stroke, ReleasingLruCache imageCache) {
        Trail trail = this.cache.get(name);
        if (trail == null) {
            TrailSegment trailStroke = createStroke(stroke.getStyle(), imageCache);
            if (trailStroke == null) {
                return null;
            }
            trail = new Trail(this.width, this.origin, stroke, trailStroke);
            this.cache.put(name, trail);
        }
        this.pending.add(trail);
        return trail;
    }

    public void beginBatch() {
        this.pending = new ArrayList<>();
    }

    /**
     * Entries follow the order of the resources. A resource seen earlier, in this call or before,
     * is served from the cache under its prefixed path instead of being decoded again; an empty
     * array gives an empty result.
     */
    protected CacheItem[] loadImages(TiledFillStyle tiledStyle, ReleasingLruCache imageCache, Resource[] shape) {
        CacheItem[] result = new CacheItem[shape.length];
        for (int index = 0; index < shape.length; index++) {
            String imagePath = "lia_" + shape[index].getPath();
            CacheItem entry = (CacheItem) imageCache.get(imagePath);
            if (entry == null) {
                Bitmap bitmap = FeatureBuilderBase.decode(shape[index]);
                // The decoded bitmap's own width and height are recorded with the entry.
                entry = new SizedCacheItem(bitmap, imagePath, bitmap.getWidth(), bitmap.getHeight());
                imageCache.put(imagePath, entry);
            }
            result[index] = entry;
        }
        return result;
    }

    /**
     * Pending becomes null, so getOrCreate needs another beginBatch before it is called again.
     */
    public void endBatch() {
        this.finished = this.pending;
        this.pending = null;
    }
}

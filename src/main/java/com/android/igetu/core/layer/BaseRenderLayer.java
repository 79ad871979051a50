/*
 * Base for layers that draw through several sublayers. The constructor builds the overlay, marker,
 * marker-renderer, mesh and timed sublayers on the same renderer, and the lifecycle calls are
 * passed on to them. The tile, cache, style, center, extent and tile-cache fields are not assigned
 * here, so subclasses must set them before using them.
 */
package com.android.igetu.core.layer;

import android.util.SparseArray;

import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.g.trail.TrailBuilder;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.label.LabelLayer;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.render.MarkerLayer;
import com.android.igetu.core.render.MarkerRenderer;
import com.android.igetu.core.render.MeshLayer;
import com.android.igetu.core.render.OverlayLayer;
import com.android.igetu.core.render.TimedLayer;
import com.android.igetu.tile.layer.TileCache;

public abstract class BaseRenderLayer extends BaseLayer {

    protected OverlayLayer overlay;
    protected MarkerLayer markers;
    protected MarkerRenderer markerRenderer;
    protected MeshLayer meshLayer;
    protected TimedLayer timedLayer;
    /**
     * Current holders of tile geometries
     */
    protected SparseArray<Scene> tiles;

    protected ReleasingLruCache drawer;
    protected LabelLayer styleSet;
    protected Vec2 center;
    protected Matrix4 matrix = new Matrix4();
    protected Vec2 extent;
    protected TileCache tileCache;
    protected SparseArray<TrailBuilder> trails;

    public BaseRenderLayer(MapRenderer renderer) {
        super(renderer);

        this.overlay = new OverlayLayer(renderer);
        this.markers = new MarkerLayer(renderer);
        this.markerRenderer = new MarkerRenderer(renderer);
        this.meshLayer = new MeshLayer(renderer);
        this.timedLayer = new TimedLayer(renderer);
        // The trails map starts empty and is keyed by int ids.
        this.trails = new SparseArray();
    }

    /**
     * Releases all five sublayers first and only then marks the layer destroyed.
     */
    @Override
    public void release() {
        overlay.release();
        markers.release();
        markerRenderer.release();
        meshLayer.release();
        timedLayer.release();
        destroyed = true;
    }

    /**
     * Frame start is forwarded only to the overlay and timed sublayers, not to the marker or mesh
     * ones.
     */
    @Override
    public void onFrameStart() {
        super.onFrameStart();

        overlay.onFrameStart();
        timedLayer.onFrameStart();
    }

    /**
     * Resume is forwarded only to the overlay.
     */
    @Override
    public void onResume() {
        super.onResume();
        overlay.onResume();
    }
}

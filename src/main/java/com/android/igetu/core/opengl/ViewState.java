package com.android.igetu.core.opengl;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.MapConfig;

/**
 * One frame of the map as MapLannetec asks for it: centre, whole level, view size and the camera
 * values copied from the map state when setViewport is called. Layers and background tasks read
 * it, so the values stay as they were when the frame was built.
 */
public class ViewState {
    private final boolean viewMode;
    private Vec2 center;
    private int viewWidth;
    private int viewHeight;
    private int zoom;
    private boolean changed;
    private double resolution;
    private float rotation;
    private float tilt;
    private int updateCount;
    private float viewScale;

    /**
     * @param time     when the frame was asked for, in ms (not kept)
     * @param viewMode the map's view mode (true: flat view)
     */
    public ViewState(long time, boolean viewMode) {
        this.viewMode = viewMode;
    }

    public void setCenter(Vec2 center) {
        this.center = center;
    }

    /**
     * The view width in unscaled pixels.
     */
    public void setTileX(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * The view height in unscaled pixels.
     */
    public void setTileY(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * The whole level the tiles of this frame are taken from.
     */
    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * True for a full frame, after which background loads are started.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Copies the map state's resolution, rotation, tilt and update count.
     */
    public void setViewport(MapConfig config) {
        this.resolution = config.getZoom();
        this.rotation = config.getRotation();
        this.tilt = config.getOffsetX();
        this.updateCount = config.getUpdateCount();
    }

    public Vec2 getCenter() {
        return center;
    }

    /**
     * The resolution (degrees per pixel) when the frame was built.
     */
    public double getScale() {
        return resolution;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * The map state's update count: it changes with every full frame, and tile decodes started for
     * an older count are dropped.
     */
    public int getViewportIndex() {
        return updateCount;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * The view mode the frame was built in.
     */
    public boolean isAnimated() {
        return viewMode;
    }

    /**
     * The 3D tilt in degrees (0 or up to 45).
     */
    public float getRotateX() {
        return tilt;
    }

    /**
     * The map rotation in degrees.
     */
    public float getRotateY() {
        return rotation;
    }

    /**
     * The renderer's eye distance (MapRenderer.viewScale) when the frame was set.
     */
    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }

    public float getViewScale() {
        return viewScale;
    }

    public int getTileX() {
        return viewWidth;
    }

    public int getTileY() {
        return viewHeight;
    }
}

package com.android.igetu.core.grid.item;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;

/**
 * An animated sprite on one grid cell. It takes the tracks of a style under the style's setter
 * names, read the way the overlay entities read them: fill color is the alpha, line color the
 * rotation in degrees, outer color the scale, inner and glow color the x and y offsets, and the dash
 * pattern picks the frame. Offsets X and Y add to the offsets, and filled items are overlays, drawn
 * upright in screen space.
 */
public abstract class MapItem {
    protected final GridCell cell;
    private FloatInterpolator alphaTrack;
    private FloatInterpolator rotationTrack;
    private FloatInterpolator scaleTrack;
    private FloatInterpolator xTrack;
    private FloatInterpolator yTrack;
    protected IntInterpolator frameTrack;
    private float offsetX;
    private float offsetY;
    private float scale;
    private boolean overlay;

    public MapItem(GridCell cell) {
        this.cell = cell;
    }

    /**
     * The frame to draw at the time.
     */
    public abstract CacheItem getCacheItem(long time);

    public GridCell getCell() {
        return cell;
    }

    /**
     * The sprite's place from its cell's centre, which the grid shader adds (u_center): a sprite
     * sits on its cell, and its offsets move it from there.
     */
    public float getX() {
        return 0f;
    }

    public float getY() {
        return 0f;
    }

    public void setFillColor(FloatInterpolator track) {
        this.alphaTrack = track;
    }

    public void setLineColor(FloatInterpolator track) {
        this.rotationTrack = track;
    }

    public void setOuterColor(FloatInterpolator track) {
        this.scaleTrack = track;
    }

    public void setInnerColor(FloatInterpolator track) {
        this.xTrack = track;
    }

    public void setGlowColor(FloatInterpolator track) {
        this.yTrack = track;
    }

    public void setDashPattern(IntInterpolator track) {
        this.frameTrack = track;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setFilled(boolean filled) {
        this.overlay = filled;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public float getAlpha(long time) {
        return alphaTrack == null ? 1f : alphaTrack.valueAt(time);
    }

    public float getRotation(long time) {
        return rotationTrack == null ? 0f : rotationTrack.valueAt(time);
    }

    public float getScale() {
        return scale;
    }

    public float getScaleAt(long time) {
        return scaleTrack == null ? 1f : scaleTrack.valueAt(time);
    }

    public float getOffsetX(long time) {
        return offsetX + (xTrack == null ? 0f : xTrack.valueAt(time));
    }

    public float getOffsetY(long time) {
        return offsetY + (yTrack == null ? 0f : yTrack.valueAt(time));
    }
}

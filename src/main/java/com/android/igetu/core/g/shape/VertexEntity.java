/*
 * Mesh entity built from a texture, a fill flag and an optional tile item, with its own optional
 * offset, scale, rotation and alpha tracks read by the matching ...At methods. Unlike
 * AnimatedEntity, setting a track here changes no other state, and a null track falls back to a
 * fixed value.
 */
package com.android.igetu.core.g.shape;

import com.android.igetu.core.cache.TileItem;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.pattern.Texture;
import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;

/**
 * An entity in a mesh
 */
public class VertexEntity extends IndexedBase {
    private TileItem shape;
    private Texture buffer;
    private FloatBuffer vertices;
    private boolean filled;
    private FloatInterpolator offsetTrack;
    private FloatInterpolator scaleTrack;
    private FloatInterpolator rotationTrack;
    private FloatInterpolator alphaTrack;

    public VertexEntity(Texture buffer, boolean fillType, TileItem shape) {
        this.buffer = buffer;
        this.filled = fillType;
        // The texture must not be null: its layer value is turned into the vertex buffer at once.
        this.vertices = GlUtil.colorToBuffer(buffer.getLayer());
        this.shape = shape;
    }

    public void setOffsetTrack(FloatInterpolator offsetTrack) {
        this.offsetTrack = offsetTrack;
    }

    public float offsetAt(long time) {
        // Adds the shape size to the offset, so a track value of 2.0 with a shape of size 3 gives
        // 5.0; with neither a track nor a shape the result is 0.
        return (this.offsetTrack == null ? 0.0f : this.offsetTrack.valueAt(time)) + shapeSize();
    }

    public boolean isFilled() {
        return this.filled;
    }

    public void setScaleTrack(FloatInterpolator scaleTrack) {
        this.scaleTrack = scaleTrack;
    }

    public float scaleAt(long time) {
        return this.scaleTrack == null ? 1.0f : this.scaleTrack.valueAt(time);
    }

    public FloatBuffer getVertices() {
        return this.vertices;
    }

    public void setRotationTrack(FloatInterpolator rotationTrack) {
        this.rotationTrack = rotationTrack;
    }

    public float rotationAt(long time) {
        return this.rotationTrack == null ? 0.0f : this.rotationTrack.valueAt(time);
    }

    public TileItem getShape() {
        return this.shape;
    }

    public void setAlphaTrack(FloatInterpolator alphaTrack) {
        this.alphaTrack = alphaTrack;
    }

    public float alphaAt(long time) {
        // Defaults to 0 when no alpha track is set.
        return this.alphaTrack == null ? 0.0f : this.alphaTrack.valueAt(time);
    }

    public float shapeSize() {
        // Returns 0 when there is no tile item.
        return this.shape == null ? 0.0f : this.shape.getSize();
    }
}

/*
 * Holds the state shared by drawable entities: a position, the style it was built from, a spray
 * transform, a trail and a single frame. The constructor derives the transform and the radius from
 * the style, so the style must not be null.
 */
package com.android.igetu.core.g.animation;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.scene.MeshBuffers;
import com.android.igetu.core.g.trail.Trail;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.h.emitter.Spray;

/**
 * Encapsulates an entity, its drawing data and position.
 */
public abstract class BaseEntity extends MeshBuffers {
    /**
     * Left null here; subclasses that draw one frame, such as SimpleEntity, assign it.
     */
    protected BufferedDrawable frame;
    protected ShapeStyle data;
    protected Vec2 position;
    protected Spray transform;
    protected double radius;
    protected Trail trail;

    public BaseEntity(Vec2 location, ShapeStyle data) {
        this.position = location;
        this.data = data;
        this.transform = data.getStrokePattern();
        // A zero rotation gives a zero radius without calling TileFactory; any other value is
        // converted by TileFactory.levelToResolution.
        this.radius = data.getRotation() == 0.0f ? 0.0d : TileFactory.levelToResolution(data.getRotation());
    }

    public void setTrail(Trail trail) {
        this.trail = trail;
    }

    public void setTransform(Spray transform) {
        this.transform = transform;
    }

    public void setPosition(Vec2 position) {
        this.position = position;
    }

    public double getRadius() {
        return this.radius;
    }

    public Spray getTransform() {
        return this.transform;
    }

    public BufferedDrawable getFrame() {
        return this.frame;
    }

    public Vec2 getPosition() {
        return this.position;
    }

    public Trail getTrail() {
        return this.trail;
    }
}

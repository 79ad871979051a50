/*
 * Base for sized styles. It holds a kind code, a width, a height, offsets, a scale, a rotation, a
 * filled flag and two emitter objects, a Spray stroke pattern and a Burst texture. None of the
 * setters change the style id. The copy method keeps the field copy made by Style.copy and
 * replaces both emitters with the results of their own copy().
 */
package com.android.igetu.core.style;

import com.android.igetu.core.h.emitter.Burst;
import com.android.igetu.core.h.emitter.Spray;

public abstract class ShapeStyle extends Style {

    private int kind;
    private float width;
    private float height;
    private Spray strokePattern;
    private Burst texture;
    private float offsetX;
    private float offsetY;
    /**
     * Scale starts at 1 and rotation at 0. The other numbers start at 0, and filled starts as
     * false.
     */
    private float scale = 1;
    private float rotation = 0;
    private boolean filled;

    public ShapeStyle(int kind, float width, float height) {
        super();
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setStrokePattern(Spray emitter) {
        this.strokePattern = emitter;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    /**
     * Leaves the id unchanged, so a cache key built from toString stays the same after a resize.
     */
    public void setWidth(float value) {
        this.width = value;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public void setOffsetX(float value) {
        this.offsetX = value;
    }

    public void setOffsetY(float value) {
        this.offsetY = value;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    @Override
    public Style copy() {
        // The super.copy call returns null when cloning fails, and the instanceof check then
        // passes that null through.
        Style style = super.copy();
        if (style instanceof ShapeStyle) {
            ((ShapeStyle) style).strokePattern = (strokePattern == null ? null : (Spray) strokePattern.copy());
            ((ShapeStyle) style).texture = (texture == null ? null : (Burst) texture.copy());
        }
        return style;
    }

    public float getRotation() {
        return rotation;
    }

    public int getKind() {
        return kind;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScale() {
        return scale;
    }

    public boolean isFilled() {
        return filled;
    }

    public Spray getStrokePattern() {
        return strokePattern;
    }

    public Burst getTexture() {
        return texture;
    }
}

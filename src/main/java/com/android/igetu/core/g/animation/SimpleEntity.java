/*
 * Static entity with one frame fixed at construction, plus a width, a height and a visibility flag
 * that callers set and read; visibility starts false.
 */
package com.android.igetu.core.g.animation;

import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.ShapeStyle;

public class SimpleEntity extends BaseEntity {
    private float height;
    private boolean visible;
    private float width;

    public SimpleEntity(Vec2 location, ShapeStyle data, BufferedDrawable frame) {
        super(location, data);
        // Sets the inherited frame field, which BaseEntity leaves null.
        this.frame = frame;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isVisible() {
        return this.visible;
    }
}

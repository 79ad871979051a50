/*
 * Holds the mutable view parameters of a map camera: focus point, zoom, scale, horizontal offset,
 * rotation, heading and tilt, plus two wrapping counters for updates and frames. Each value is
 * written through a plain setter and read back unchanged, except rotation, which is kept within 0
 * to 360 degrees.
 */
package com.android.igetu.core.opengl;

import com.android.igetu.core.geometry.Vec2;

public class CameraState {
    private int updateCount;
    private int frameCount;
    private Vec2 focus;
    private double zoom;
    private float scale;
    private float offsetX;
    private float rotation;
    private float heading;
    public final int maxAngle = 45;
    private float tilt;

    public CameraState() {
        this.frameCount = 0;
        this.updateCount = 0;
        this.scale = 1.0f;
        this.offsetX = 0.0f;
        // Rotation starts at 0.01 rather than 0, the same value reset() leaves behind.
        this.rotation = 0.01f;
        this.heading= 0.0f;
        this.tilt = 0.0f;
    }

    public float getHeading() {
        return heading;
    }
    public void setZoom(double value) {
        this.zoom = value;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void setFocus(Vec2 value) {
        this.focus = value;
    }

    public void incrementUpdate() {
        this.updateCount += 1;
        // Wrapping with the modulo keeps the counter in 0..MAX_VALUE-1. From MAX_VALUE-1 the
        // increment gives MAX_VALUE, and the modulo turns that into 0 rather than letting it
        // overflow to a negative value.
        this.updateCount %= Integer.MAX_VALUE;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public int getUpdateCount() {
        return this.updateCount;
    }

    public void setRotation(float angle) {
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90 and the correction below
        // turns it into 270, while 725 becomes 5.
        this.rotation = angle % 360;
        if (this.rotation < 0.0f) {
            this.rotation += 360.0f;
        }
    }

    /**
     * Only the frame counter and the view values are reset; rotation ends at 0.01. Heading, tilt,
     * focus and updateCount keep their current values.
     */
    public void reset() {
        this.frameCount = 0;
        this.scale = 1.0f;
        this.offsetX = 0.0f;
        this.rotation = 0.0f;
        this.zoom = 0.0;
        this.rotation = 0.01f;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public float getScale() {
        return this.scale;
    }

    public double getZoom() {
        return this.zoom;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getRotation() {
        return this.rotation;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public void incrementFrame() {
        this.frameCount += 1;
        this.frameCount %= Integer.MAX_VALUE;
    }

    public Vec2 getFocus() {
        return this.focus;
    }

    public float getTilt() {
        return this.tilt;
    }
}

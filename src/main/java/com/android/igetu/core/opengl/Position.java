/*
 * Exposes an x/y pair and an anchor vector through getters only; the class assigns none of them,
 * so a new instance reports 0, 0 and a null anchor.
 */
package com.android.igetu.core.opengl;

import com.android.igetu.core.geometry.Vector3;

public class Position {
    private float x;
    private float y;
    private Vector3 anchor;

    public Vector3 getAnchor() {
        return this.anchor;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }
}

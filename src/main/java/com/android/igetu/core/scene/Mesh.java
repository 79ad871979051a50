/*
 * Adds a layer number to the buffer holder; createGrid sets layer 114.
 */
package com.android.igetu.core.scene;

public abstract class Mesh extends MeshBuffers {

    protected int layer;

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return layer;
    }
}

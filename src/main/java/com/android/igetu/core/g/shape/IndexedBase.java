/*
 * Adds a plain integer index, 0 until set, to the mesh buffer base for subclasses such as
 * VertexEntity.
 */
package com.android.igetu.core.g.shape;

import com.android.igetu.core.scene.MeshBuffers;

/**
 * Encapsulates the Index for each entity.
 */
public abstract class IndexedBase extends MeshBuffers {
    protected int index;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

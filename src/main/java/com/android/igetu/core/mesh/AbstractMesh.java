/*
 * Base for strip meshes built in three steps: reset sizes the arrays for a point count, addPoint
 * is called once per point, and build turns the arrays into the buffers the getters return. The UV
 * tables split texture v into a bottom band 0–0.25, a top band 0.75–1 and a middle band 0.26–0.74.
 */
package com.android.igetu.core.mesh;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class AbstractMesh {

    protected FloatBuffer vertexBuffer;
    protected ShortBuffer indexBuffer;
    protected int indexCount;

    public static final float UV_CAP_BOTTOM[][] = new float[][] {
            {0.0f, 0.0f}, {1.0f, 0.0f}, {0.0f, 0.25f}, {1.0f, 0.25f}
    };
    public static final float UV_CAP_TOP[][] = new float[][] {
            {0.0f, 0.75f}, {1.0f, 0.75f}, {0.0f, 1.0f}, {1.0f, 1.0f}
    };
    public static final float UV_ARROW_HEAD[][] = new float[][] {
            {0.0f, 0.26f}, {1.0f, 0.26f}, {0.0f, 0.74f}, {1.0f, 0.74f}, {0.5f, 0.5f}, {1.0f, 0.5f}, {0.0f, 0.5f}
    };

    public abstract void build();

    public abstract void reset(int pointCount, float width, float rodLength, boolean closed);

    public abstract void addPoint(float[] coordinates);

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public int getIndexCount() {
        return indexCount;
    }

}

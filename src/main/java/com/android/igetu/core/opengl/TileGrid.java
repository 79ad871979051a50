package com.android.igetu.core.opengl;

import android.opengl.GLES20;
import android.util.SparseIntArray;

/**
 * Shared vertex buffer objects for drawing tiles:
 * <ul>
 * <li>the tile quad, four (x, y) corners of a 256-pixel square as a triangle strip, top-left
 * first ({@link #getBufferId()});</li>
 * <li>texture coordinates for the quad, the whole texture ({@link #getDefaultBuffer()}) or one
 * cell of it cut into scale x scale cells ({@link #getBufferAt}), for a tile drawn from a coarser
 * tile's texture;</li>
 * <li>a quad covering the screen, four (x, y, px, py) vertices: clip-space corners and the same
 * corners in screen pixels from the view centre, y down ({@link #getVertexBufferId()}).</li>
 * </ul>
 * Buffers need a current GL context; cell buffers are made on first use.
 */
public class TileGrid {
    /** Pixels on a tile side. */
    public static final int TILE_SIZE = 256;

    private int quadBuffer = -1;
    private int screenBuffer = -1;
    private float screenWidth;
    private float screenHeight;
    /**
     * Texture-coordinate buffers keyed by scale, column and row of the cell.
     */
    private SparseIntArray cellBuffers = new SparseIntArray();

    public TileGrid() {
    }

    /**
     * Makes the tile quad and the screen quad for a view of the given size (unscaled pixels). A
     * later call only remakes the screen quad when the size changed.
     */
    public void createBuffers(float viewWidth, float viewHeight) {
        if (quadBuffer == -1) {
            quadBuffer = newBuffer(new float[] { 0, 0, TILE_SIZE, 0, 0, TILE_SIZE, TILE_SIZE, TILE_SIZE });
        }
        if (screenBuffer == -1 || viewWidth != screenWidth || viewHeight != screenHeight) {
            if (screenBuffer != -1) {
                deleteBuffer(screenBuffer);
            }
            screenWidth = viewWidth;
            screenHeight = viewHeight;
            float w = viewWidth / 2;
            float h = viewHeight / 2;
            screenBuffer = newBuffer(new float[] { -1, 1, -w, -h, 1, 1, w, -h, -1, -1, -w, h, 1, -1, w, h });
        }
    }

    private static int newBuffer(float[] values) {
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        GlUtil.uploadFloatBuffer(ids[0], GlUtil.toFloatBuffer(values));
        return ids[0];
    }

    private static void deleteBuffer(int id) {
        GLES20.glDeleteBuffers(1, new int[] { id }, 0);
    }

    /**
     * Deletes every buffer; createBuffers makes them again.
     */
    public void release() {
        if (quadBuffer != -1) {
            deleteBuffer(quadBuffer);
            quadBuffer = -1;
        }
        if (screenBuffer != -1) {
            deleteBuffer(screenBuffer);
            screenBuffer = -1;
        }
        for (int i = 0; i < cellBuffers.size(); i++) {
            deleteBuffer(cellBuffers.valueAt(i));
        }
        cellBuffers.clear();
    }

    /**
     * The tile quad's corner positions.
     */
    public int getBufferId() {
        return quadBuffer;
    }

    /**
     * Points the attribute at the whole-texture coordinates.
     */
    public void bind(int attribute) {
        GlUtil.bindVertexAttribBuffer(attribute, getDefaultBuffer());
    }

    /**
     * Points the attribute at the coordinates of cell (offsetX, offsetY) of scale x scale.
     */
    public void bindSub(int attribute, int offsetY, int offsetX, int scale) {
        GlUtil.bindVertexAttribBuffer(attribute, getBufferAt(offsetX, offsetY, scale));
    }

    /**
     * The texture coordinates of column offsetX, row offsetY when the texture is cut into scale x
     * scale cells; scale 1 is the whole texture.
     */
    public int getBufferAt(int offsetX, int offsetY, int scale) {
        int key = (scale << 20) | (offsetY << 10) | offsetX;
        int id = cellBuffers.get(key, -1);
        if (id == -1) {
            float left = (float) offsetX / scale;
            float top = (float) offsetY / scale;
            float right = (float) (offsetX + 1) / scale;
            float bottom = (float) (offsetY + 1) / scale;
            id = newBuffer(new float[] { left, top, right, top, left, bottom, right, bottom });
            cellBuffers.put(key, id);
        }
        return id;
    }

    /**
     * The whole-texture coordinates.
     */
    public int getDefaultBuffer() {
        return getBufferAt(0, 0, 1);
    }

    /**
     * The screen quad.
     */
    public int getVertexBufferId() {
        return screenBuffer;
    }
}

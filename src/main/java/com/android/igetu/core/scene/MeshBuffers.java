/*
 * Holds a mesh's client-side vertex and index buffers or, once attached, GL buffer ids and the
 * pool that takes those ids back. attach switches to the id form by dropping the client buffers.
 * releaseBuffers, which finalize also runs, hands each id that is not -1 to the pool's onZoom and
 * then clears the pool, so only the first release has an effect.
 */
package com.android.igetu.core.scene;

import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ZoomListener;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class MeshBuffers {

    protected FloatBuffer vertexBuffer;

    protected ShortBuffer indexBuffer;

    /**
     * -1 means no id was attached, and releaseBuffers skips it.
     */
    private int vertexBufferId = -1;

    private int indexBufferId = -1;

    private int indexCount;

    private ZoomListener bufferPool;

  //绑定缓存，绑定两有缓存池到缓存中，并且将顶点缓存和索引缓存清空
    public void attach(int vboId, int indexId, ZoomListener bufferPool) {
        this.vertexBufferId = vboId;
        this.indexBufferId = indexId;
        this.bufferPool = bufferPool;

        // After attach, getVertexBuffer and getIndexBuffer return null until new buffers are set.
        vertexBuffer = null;
        indexBuffer = null;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public void setIndexBuffer(ShortBuffer indexBuffer) {
        this.indexBuffer = indexBuffer;
    }

    @Override
    protected void finalize() throws Throwable

    {
        releaseBuffers();//释放缓存的顶点缓存和索引缓存

        super.finalize();
    }

    //释放，回收不必要的内存
    protected void releaseBuffers() {
        if (this.bufferPool != null) {
            if (vertexBufferId != -1) {
                bufferPool.onZoom(vertexBufferId);
            }
            if (indexBufferId != -1) {
                bufferPool.onZoom(indexBufferId);
            }

            DebugLog.log("bufferid", "vid=" + vertexBufferId + ";sid=" + indexBufferId);

            // Clearing the pool makes later calls, including the one from finalize, do nothing.
            this.bufferPool = null;
        }


    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public int getVertexBufferId() {
        return vertexBufferId;
    }

    public int getIndexBufferId() {
        return indexBufferId;
    }

    /**
     * Number of indices to draw; the index buffer may hold more.
     */
    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }


}

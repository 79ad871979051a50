/*
 * Draws raster tiles at the current zoom for each map layer id. prepare turns every visible cell
 * into a tile request, takes a cache id from the task scheduler and submits the batch to the
 * layer's TileBuffer. update promotes the batch, and draw sets up the alpha-mask program with the
 * camera matrix and draws the promoted tiles. Bitmaps the loader delivers are uploaded to textures
 * during draw, and tiles fade in over frames.
 */
package com.android.igetu.core.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.android.igetu.core.cache.AbstractTile;
import com.android.igetu.core.cache.RenderTaskCache;
import com.android.igetu.core.cache.TaskScheduler;
import com.android.igetu.core.cache.TileBuffer;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.opengl.TexturePool;
import com.android.igetu.core.opengl.programs.AlphaMaskProgram;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.map.Layer;

import java.util.ArrayList;

public class SimpleTileLayer extends BaseLayer {
    private RenderTaskCache textureCache;
    private SparseArray<TileBuffer> tileSets = new SparseArray(3);
    private Matrix4 matrix = new Matrix4();
    private TaskScheduler tileLoader;
    /**
     * Frame counter for advanceFade, kept in 0..Integer.MAX_VALUE - 1 by onFrameStart.
     */
    private int frame = 0;

    public SimpleTileLayer(MapRenderer context) {
        super(context);
        this.textureCache = context.glContext.getTileCache();
        tileLoader = new TaskScheduler(textureCache);
    }

    private void drawTiles(MapRenderer context, TileBuffer buffer, AlphaMaskProgram program) {
        MapItem[] items = buffer.getCurrent();

        if (items == null) {
            return;
        }

        TexturePool textures = context.glContext.getVertexPool();
        boolean dirty = false;
        for (int i = 0; i < items.length; i++) {
            MapItem mapItem = items[i];

            GLES20.glUniform2f(program.getCoord(), mapItem.getPosX(), mapItem.getPosY());

            AbstractTile tile = (AbstractTile) mapItem.getTile();

            Bitmap bitmap = tile.getBitmap();
            // With no free texture the bitmap stays and the upload is retried on a later draw;
            // until then the tile has no texture and is skipped.
            if (bitmap != null && textures.canAcquire()) {
                int texId = textures.acquireLimited();

                GlUtil.loadTextureRgbaClamp(texId, bitmap);
                tile.attach(texId, textures);

                // Recycled and cleared once its pixels are in the texture, so each bitmap is
                // uploaded once.
                bitmap.recycle();
                tile.setBitmap(null);
            }
            int glTextureId = tile.getCacheId();

            if (glTextureId != -1) {
                float alpha = tile.advanceFade(frame);
                if (alpha < 1) {
                    dirty = true;
                }
                GLES20.glUniform1f(program.getAlpha(), alpha);
                GlUtil.bindVertexAttribBuffer(program.getTexCoord(), mapItem.getBufferId());
                GlUtil.drawQuad(glTextureId);
            }
        }
        // The pool is marked once after the loop if any tile was still fading.
        if (dirty) {
            textures.markDirty();
        }
    }

    @Override
    public void release() {
        this.destroyed = true;
    }

    @Override
    public void draw(MapRenderer context, Layer layer) {
        // isReady is the destroyed flag, so a released layer draws nothing.
        if (isReady()) {
            return;
        }
        if (layer == null || !layer.isVisible()) {
            return;
        }

        if (context.mapCamera.getTileSource() == null)
            return;
        AlphaMaskProgram alphaProgram = (AlphaMaskProgram) context.shapeRenderer.getProgram(19);
        context.useProgram(alphaProgram.getProgramId());
        // Ratio of camera scale to viewport zoom. The matrix is model, then this scale, then the
        // camera translation, then projection, and that order decides where every tile lands and
        // how large it is.
        float scaleX = (float) (context.mapCamera.getScale() / context.getViewport().getZoom());
        matrix.setMatrix(context.modelMatrix.getMatrix());
        matrix.scale(scaleX, scaleX, 1);
        matrix.translate(context.mapCamera.getX(), context.mapCamera.getY(), 0);
        matrix.multiply(matrix.getMatrix(), context.projectionMatrix.getMatrix());
        GLES20.glUniformMatrix4fv(alphaProgram.getPosMatrix(), 1, false, matrix.toBuffer());
        GLES20.glEnableVertexAttribArray(alphaProgram.getVertex());
        GLES20.glEnableVertexAttribArray(alphaProgram.getTexCoord());
        GlUtil.bindVertexAttribBuffer(alphaProgram.getVertex(), context.glContext.getVertexBuffers().getBufferId());
        context.glContext.getVertexBuffers().bind(alphaProgram.getTexCoord());
        TileBuffer buffer = tileSets.get(layer.getId());
        if (buffer != null) {
            GlUtil.enableBlendPremultiplied();
            drawTiles(context, buffer, alphaProgram);
            GlUtil.disableBlend();
        }
    }

    @Override
    public void onFrameStart() {
        frame++;
        // When the increment reaches Integer.MAX_VALUE, the modulo turns it to 0, so the counter
        // never overflows.
        frame %= Integer.MAX_VALUE;
    }

    /**
     * 准备当前视图中需要绘制的瓦片
     */
    @Override
    public void prepare(MapRenderer context, Layer layer) {
        if (isReady()) {
            return;
        }
        if (!layer.isVisible()) {
            return;
        }
        if (!context.mapCamera.isValid()) {
            return;
        }

        ArrayList<MapItem> list = context.labels;
        int zoom = context.getViewState().getZoom();
        int count = list.size();
        // With no visible cells nothing is submitted.
        if (count == 0)
            return;
        int level = context.getViewState().getViewportIndex();
        // The scheduler gets the viewport index as its current level before any request.
        tileLoader.setCurrentLevel(level);
        context.getViewState().isChanged();

        TileBuffer buffer = tileSets.get(layer.getId());
        if (buffer == null) {
            buffer = new TileBuffer(layer);
            tileSets.put(layer.getId(), buffer);
        }

        MapItem mapItem;
        MapItem[] loadings = new MapItem[count];
        int stamp = layer.getRefreshCount();
        for (int i = 0; i < count; i++) {
            mapItem = list.get(i);
            // New items each frame carry the current zoom, the cell's Y and X, and its screen
            // position, which draw sends as the coord uniform.
            MapItem tile = new MapItem(zoom, mapItem.getY(), mapItem.getX());
            tile.setLayerId(layer.getId());
            tile.setPosX(mapItem.getPosX());
            tile.setPosY(mapItem.getPosY());

            loadings[i] = tile;
            tile.setCacheId(tileLoader.getOrCreate(layer, tile, level, stamp));
            // All cells use the default texture-coordinate buffer; this layer has no overscaled
            // sub-regions.
            tile.setBufferId(renderState.glContext.getVertexBuffers().getDefaultBuffer());
        }
        buffer.submit(loadings);
    }

    @Override
    public void update() {
        for (int i = 0; i < tileSets.size(); i++) {
            TileBuffer buffer = tileSets.valueAt(i);
            if (buffer != null) {
                // promote makes the last submitted batch the one draw gets from getCurrent.
                buffer.promote();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        tileLoader.submitBatch();
    }
}

/*
 * Keeps one TileBuffer per map layer id. prepare builds a request for each visible cell and
 * submits the batch, update promotes it, and draw uploads delivered bitmaps, fades tiles in and
 * draws them with the alpha-texture program under normal blending. A cell above the cap zoom
 * stores the capped tile's cache id and a coordinate buffer for its sub-square. A cell whose
 * texture is not ready borrows a loaded ancestor from the shared tile cache.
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
import com.android.igetu.core.opengl.programs.AlphaTextureProgram;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.map.Layer;

import java.util.ArrayList;

/**
 * TileLayer 把瓦片纹理铺满全屏，利用 tileLoader 传递配置信息进行加载。
 * 当前层级超过上限层级时，从上限层级的瓦片中切割获取对应的区域，再通过配置信息加载该层级。
 */
public class TileLayer extends BaseLayer {
    private TaskScheduler tileLoader;
    /**
     * The scheduler and the ancestor lookup in drawTiles both read this cache, so tiles loaded at
     * other zooms serve as fallbacks.
     */
    private RenderTaskCache textureCache;
    /**
     * Keyed by Layer id. Each buffer holds the tiles submitted by prepare until update promotes
     * them for drawing.
     */
    private SparseArray<TileBuffer> tileSets = new SparseArray(3);
    private Matrix4 matrix = new Matrix4();
    private int frame = 0;

    public TileLayer(MapRenderer context) {
        super(context);
        this.textureCache = context.glContext.getTileCache();
        tileLoader = new TaskScheduler(textureCache);
    }

    private void drawTiles(MapRenderer context, TileBuffer buffer, AlphaTextureProgram program) {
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
            // Without a free texture the bitmap stays on the tile and the upload is retried later;
            // meanwhile the cell falls through to the ancestor lookup below.
            if (bitmap != null && textures.canAcquire()) {
                int texId = textures.acquireLimited();
                GlUtil.loadTextureRgbaClamp(texId, bitmap);
                tile.attach(texId, textures);
                bitmap.recycle();
                tile.setBitmap(null);
            }

            int glTextureId = tile.getCacheId();
            if (glTextureId == -1) {
                // 纹理未就绪时，向上查找已加载的父层级瓦片并绘制其对应的部分
                int zoomLevel = mapItem.getZoom() - 1;
                // Walks up at most three levels, with scale 2, 4 and 8, and never looks at level 1
                // or below. Example: a tile at zoom 15 with Y 37 and X 22 first tries zoom 14 with
                // Y/2 = 18 and X/2 = 11, offsets 1 and 0, then zoom 13 with 9 and 5, offsets 1 and
                // 2.
                for (int scale = 2; scale < 9 && zoomLevel > 1; scale *= 2, zoomLevel--) {
                    int tx = mapItem.getY() / scale;
                    int ty = mapItem.getX() / scale;
                    long id = MapItem.keyOf(ty, tx, zoomLevel, mapItem.getTileSource());

                    AbstractTile parentTile = (AbstractTile) textureCache.get(id);
                    // With no textured ancestor, nothing is drawn for this cell this frame.
                    int parentId = parentTile == null ? -1 : parentTile.getCacheId();
                    if (parentId != -1) {
                        int offsetY = mapItem.getY() % scale;
                        int offsetX = mapItem.getX() % scale;

                        // bindSub points the texture coordinates at the child's sub-square inside
                        // the parent; this replaces the binding, and the next tile drawn from its
                        // own texture rebinds its buffer.
                        context.glContext.getVertexBuffers().bindSub(program.getTexCoord(), offsetY, offsetX, scale);
                        // Borrowed parents are drawn opaque and take no part in the fade or in
                        // marking the pool dirty.
                        GLES20.glUniform1f(program.getAlpha(), 1f);
                        GlUtil.drawQuad(parentId);
                        break;
                    }
                }
            } else {
                float alpha = tile.advanceFade(frame);
                if (alpha < 1) {
                    dirty = true;
                }
                GLES20.glUniform1f(program.getAlpha(), alpha);
                GlUtil.bindVertexAttribBuffer(program.getTexCoord(), mapItem.getBufferId());
                GlUtil.drawQuad(glTextureId);
            }
        }
        if (dirty) {
            textures.markDirty();
        }
    }

    @Override
    public void release() {
        this.destroyed = true;
    }

    /**
     * 绘制瓦片，纹理未就绪时用父层级的瓦片代替
     */
    @Override
    public void draw(MapRenderer context, Layer layer) {
        if (isReady()) {
            return;
        }
        if (layer == null || !layer.isVisible()) {
            return;
        }

        if (context.mapCamera.getTileSource() == null)
            return;
        AlphaTextureProgram alphaProgram = (AlphaTextureProgram) context.shapeRenderer.getProgram(0);
        context.useProgram(alphaProgram.getProgramId());
        // Same matrix order as SimpleTileLayer: model, camera-scale-to-zoom ratio, camera
        // translation, then projection.
        float scaleX = (float) (context.mapCamera.getScale() / context.getViewport().getZoom());
        matrix.setMatrix(context.modelMatrix.getMatrix());
        matrix.scale(scaleX, scaleX, 1);
        matrix.translate(context.mapCamera.getX(), context.mapCamera.getY(), 0);
        matrix.multiply(matrix.getMatrix(), context.projectionMatrix.getMatrix());
        GLES20.glUniformMatrix4fv(alphaProgram.getPosMatrix(), 1, false, matrix.toBuffer());
        GLES20.glEnableVertexAttribArray(alphaProgram.getVertex());
        GLES20.glEnableVertexAttribArray(alphaProgram.getTexCoord());
        GlUtil.bindVertexAttribBuffer(alphaProgram.getVertex(), context.glContext.getVertexBuffers().getBufferId());
        // Binds the default texture-coordinate buffer; drawTiles rebinds it per tile.
        context.glContext.getVertexBuffers().bind(alphaProgram.getTexCoord());
        TileBuffer buffer = tileSets.get(layer.getId());
        if (buffer != null) {
            // Ordinary blending here, unlike the premultiplied blend in SimpleTileLayer.
            GlUtil.enableBlend();
            drawTiles(context, buffer, alphaProgram);
            GlUtil.disableBlend();
        }
    }

    @Override
    public void onFrameStart() {
        frame++;
        // Keeps frame in 0..Integer.MAX_VALUE - 1: an increment that reaches Integer.MAX_VALUE is
        // turned back to 0.
        frame %= Integer.MAX_VALUE;
    }

    /**
     * 准备当前视图中需要绘制的瓦片
     */
    @Override
    public void prepare(MapRenderer context, Layer layer) {
        if (isReady() || !layer.isVisible()) {
            return;
        }
        if (!context.mapCamera.isValid()) {
            return;
        }
        ArrayList<MapItem> list = context.labels;
        int zoom = context.getViewState().getZoom();

        int count = list.size();
        // With no visible cells, nothing new reaches the buffer.
        if (count == 0)
            return;
        int level = context.getViewState().getViewportIndex();
        tileLoader.setCurrentLevel(level);
        context.getViewState().isChanged();

        TileBuffer buffer = tileSets.get(layer.getId());
        if (buffer == null) {
            buffer = new TileBuffer(layer);
            tileSets.put(layer.getId(), buffer);
        }

        MapItem mapItem;
        MapItem[] loadings = new MapItem[count];

        // The cap is zoom minus 5 but never below 11, so scale is at most 32: zoom 18 gives cap 13
        // and scale 1 << 5 = 32, and zoom 14 gives cap 11 and scale 8. At zoom 11 or less, zoom is
        // not above the cap and scale is never read.
        int limit = zoom - 5;
        if (limit < 11) {
            limit = 11;
        }
        int scale = 1 << (zoom - limit);
        int stamp = layer.getRefreshCount();
        for (int i = 0; i < count; i++) {
            mapItem = list.get(i);
            MapItem tile = new MapItem(zoom, mapItem.getY(), mapItem.getX());
            tile.setLayerId(layer.getId());
            tile.setPosX(mapItem.getPosX());
            tile.setPosY(mapItem.getPosY());

            loadings[i] = tile;

            if (zoom > limit) {
                // 超过上限层级时加载上限层级的瓦片，只使用其中对应的区域
                int tx = tile.getX() / scale;
                int ty = tile.getY() / scale;

                MapItem overscaled = new MapItem(limit, ty, tx);
                overscaled.setLayerId(layer.getId());

                tile.setCacheId(tileLoader.getOrCreate(layer, overscaled, level, stamp));

                int offsetY = tile.getY() % scale;
                int offsetX = tile.getX() % scale;

                // The buffer selects this cell's sub-square of the capped texture, so neighbouring
                // cells share one texture.
                tile.setBufferId(renderState.glContext.getVertexBuffers().getBufferAt(offsetX, offsetY, scale));
                // continue skips the default request below, so an overscaled cell never requests a
                // tile at its own zoom.
                continue;
            }
            tile.setCacheId(tileLoader.getOrCreate(layer, tile, level, stamp));
            tile.setBufferId(renderState.glContext.getVertexBuffers().getDefaultBuffer());
        }
        buffer.submit(loadings);
    }

    @Override
    public void update() {
        for (int i = 0; i < tileSets.size(); i++) {
            TileBuffer buffer = tileSets.valueAt(i);
            if (buffer != null) {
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

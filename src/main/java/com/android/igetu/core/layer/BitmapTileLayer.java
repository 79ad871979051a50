/*
 * Draws one repeating bitmap texture per map layer over the whole view. prepare picks the style
 * for the current zoom, fetches or decodes its bitmap through the shared cache, and records a
 * TileInfo under the layer id. update first builds the full-screen quad and on later calls
 * promotes the centre captured by prepare. draw uploads the bitmap to a GL texture on first use
 * and renders the quad with offset and scale uniforms, so nothing appears until update has both
 * initialized the quad and copied a centre.
 */
package com.android.igetu.core.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.cache.SizedCacheItem;
import com.android.igetu.core.drawing.builder.FeatureBuilderBase;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.programs.OffsetScaleProgram;
import com.android.igetu.core.h.shape.Tile;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.GridLayer;

public class BitmapTileLayer extends BaseLayer {
    /**
     * One TileInfo per layer id; an entry is replaced on every prepare that finds a style and
     * deleted when the zoom has none.
     */
    private SparseArray<TileInfo> tiles;
    private Object tileLock = new Object();

    private ReleasingLruCache bitmaps;
    /**
     * next is the view centre captured in prepare; current is the centre used for drawing, copied
     * from next in update.
     */
    private Vec2 current, next;

    /**
     * Shared quad geometry: its ready flag gates prepare, and its bufferId is bound as the vertex
     * attribute in drawTile.
     */
    VertexBuffer quad = new VertexBuffer();

    public BitmapTileLayer(MapRenderer renderState) {
        super(renderState);

        // Bitmaps are cached by brush path, so layers using the same image share one decoded
        // bitmap.
        this.bitmaps = renderState.glContext.getLabelCache();
        this.tiles = new SparseArray<TileInfo>();
    }

    private void removeTile(Layer layer) {
        synchronized (tileLock) {
            this.tiles.delete(layer.getId());
        }
    }

    private void putTile(Layer layer, TileInfo tileInfo) {
        synchronized (tileLock) {
            this.tiles.put(layer.getId(), tileInfo);
        }
    }

    private void drawTile(MapRenderer renderState, Layer layer) {
        if (this.tiles == null)
            return;

        if (current == null)
            return;

        TileInfo tileInfo = this.tiles.get(layer.getId());

        if (tileInfo == null || tileInfo.getStyle() == null)
            return;

        CacheItem tile = tileInfo.getStyle();

        // A cache id of -1 means the bitmap has no GL texture yet; the new texture id is stored
        // back on the cache item so later frames and other layers using that item reuse it.
        int style = tile.getCacheId();

        if (style == -1 && tile.getBitmap() != null) {
            style = renderState.glContext.getVertexPool().acquire();

            // If the pool hands back -1 the upload is skipped, nothing is drawn this frame, and
            // the upload is tried again on the next draw.
            if (style != -1) {
                GlUtil.loadTextureRepeat(style, tile.getBitmap());

                tile.setCacheId(style);
            }
        }

        if (style != -1) {
        	GLES20.glEnable(GLES20.GL_DEPTH_TEST);

            float[] offsets = tileInfo.computeOffsets(current);
            OffsetScaleProgram program = ((OffsetScaleProgram) renderState.shapeRenderer.getProgram(3));

            renderState.useProgram(program.getProgramId());

            GlUtil.enableBlendPremultiplied();

            // Ratio of the view zoom to the tile resolution; for example zoom 2.0 over resolution
            // 0.5 gives a scale of 4.
            float scale = (float) (renderState.getViewport().getZoom() / tileInfo.getResolution());

            GLES20.glUniformMatrix4fv(program.getPosMatrix(), 1, false, renderState.mvpBuffer);
            GLES20.glEnableVertexAttribArray(program.getVertex());

            GLES20.glUniform1f(program.getSize(), tileInfo.getTileSize());
            // Packs the texture offset in x and y, the scale above, and the negated view scale
            // into one vec4 uniform.
            GLES20.glUniform4f(
                    program.getOffsetScale(),
                    offsets[0], offsets[1],
                    scale, -renderState.viewScale
            );

            GlUtil.bindVertexAttribBuffer(program.getVertex(), quad.bufferId);
            GlUtil.drawTexturedQuad(style, renderState.glContext.getIndexBuffer());
            GlUtil.disableBlend();
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }
    }

    @Override
    public void release() {
        this.destroyed = true;

        quad.release();
    }

    @Override
    public void draw(MapRenderer renderState, Layer layer) {
        drawTile(renderState, layer);
    }

    @Override
    public void prepare(MapRenderer renderState, Layer layer) {
        // Skipped until update has built the quad, so the first prepare after creation records
        // nothing.
        if (layer.isVisible() && quad.ready) {
            next = renderState.getViewState().getCenter();
            int zoom = renderState.getViewState().getZoom();

            GridLayer grid = (GridLayer) layer;
            Tile tile = grid.getGrid().getStyle(zoom);

            if (tile == null) {
                removeTile(grid);
            } else {
                // On a cache miss the brush is decoded once and stored under its path before being
                // wrapped in the TileInfo.
                CacheItem item = (CacheItem) bitmaps.get(tile.getBrush().getPath());

                if (item == null) {
                    Bitmap bitmap = FeatureBuilderBase.decode(tile.getBrush());
                    item = new SizedCacheItem(bitmap, tile.getBrush().getPath());
                    bitmaps.put(item.getKey(), item);
                }

                putTile(layer, new TileInfo(zoom, tile.getLimit(), item));
            }
        }
    }

    @Override
    public void update() {
        // The first update only creates the quad; later updates publish the centre gathered by the
        // last prepare.
        if (!quad.ready) {
            quad.initialize(renderState.getViewWidth(),
                    renderState.getViewHeight());
        } else {
            current = next;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

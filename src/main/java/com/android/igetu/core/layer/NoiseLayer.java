/*
 * Draws noise overlays in two phases. prepare turns each noise map layer's bitmap, center, seed,
 * generator and width into a ClusterSpec in a pending map keyed by layer id, and records the view
 * center. update makes that map and center current. draw looks up a layer's spec and renders it
 * with an animated program or a plain quad, chosen by the layer's offset. Textures are created on
 * the first draw that needs them.
 */
package com.android.igetu.core.layer;

import android.opengl.GLES20;
import android.util.SparseArray;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.SizedCacheItem;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.programs.NoiseAnimProgram;
import com.android.igetu.core.opengl.programs.SimpleTextureProgram;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.Layer;

import java.nio.FloatBuffer;

public class NoiseLayer extends BaseLayer {
    private Vec2 pendingOverlay;
    private Vec2 overlay;

    /**
     * prepare fills the pending map while draw reads noiseTiles; after update both fields hold the
     * same map.
     */
    private SparseArray<ClusterSpec> pendingNoiseTiles;
    private SparseArray<ClusterSpec> noiseTiles;

    public NoiseLayer(MapRenderer context) {
        super(context);
    }

    private void drawNoise(MapRenderer context, ClusterSpec spec) {
        CacheItem cacheItem = spec.style;
        // -1 means no GL texture yet; the id is stored on the shared cache item, so specs with the
        // same bitmap reuse it.
        if (cacheItem.getCacheId() == -1) {
            int texId = context.glContext.getVertexPool().acquire();
            GlUtil.loadTextureRepeat(texId, cacheItem.getBitmap());
            cacheItem.setCacheId(texId);
        }

        float[] xy = TileFactory.project(
                context.getViewport().getZoom(),
                spec.position,
                overlay);
        float scale = (float) (context.getViewport().getZoom() / spec.distance);
        NoiseAnimProgram p = (NoiseAnimProgram) context.shapeRenderer.getProgram(10);
        context.useProgram(p.getProgramId());
        // Example: zoom 4 and distance 2 give scale 2; with size 256, ez = 2 / 256 = 0.0078125,
        // which scales both the rotation matrix and the offset.
        float ez = scale / spec.size;
        // Degrees to radians; at 90 degrees cos is 0 and sin is 1, so the matrix becomes [0, -ez,
        // ez, 0].
        double cr = (context.getViewport().getRotation() / 180.0 * Math.PI);
        GLES20.glUniformMatrix2fv(p.getPosMatrixLocation(),
                1,
                false,
                GlUtil.toFloatBuffer(new float[]{
                        ez * (float) Math.cos(cr),
                        -ez * (float) Math.sin(cr),
                        ez * (float) Math.sin(cr),
                        ez * (float) Math.cos(cr)}));
        GLES20.glEnableVertexAttribArray(p.getVertexLocation());
        GLES20.glUniform3f(p.getOffsetScaleLocation(), -xy[0] * ez, -xy[1] * ez, ez);
        // The generator maps wall-clock milliseconds to the time uniform, so the animation follows
        // real time, not the frame count.
        GLES20.glUniform1f(p.getTimeLocation(), spec.label.valueAt(System.currentTimeMillis()));
        GlUtil.bindVertexAttribAt(context.glContext.getVertexBuffers().getVertexBufferId(), 4, p.getVertexLocation());
        GlUtil.drawQuad(cacheItem.getCacheId());
        context.glContext.getVertexPool().markDirty();
    }

    private void drawNoiseVertices(MapRenderer context, ClusterSpec spec) {
        CacheItem cacheItem = spec.style;
        if (cacheItem.getCacheId() == -1) {
            int texId = context.glContext.getVertexPool().acquire();
            GlUtil.loadTextureRepeat(texId, cacheItem.getBitmap());
            cacheItem.setCacheId(texId);
        }

        SimpleTextureProgram p = (SimpleTextureProgram) context.shapeRenderer.getProgram(11);
        context.useProgram(p.getProgramId());

        GLES20.glEnableVertexAttribArray(p.getVertex());
        // Each vertex is read as one attribute of four floats, x, y, u, v, with packed stride.
        GLES20.glVertexAttribPointer(p.getVertex(), 4, GLES20.GL_FLOAT, false, 0, quadVertices);

        GlUtil.drawQuad(cacheItem.getCacheId());
    }

    /**
     * Square from -1 to +1, corners ordered top-left, top-right, bottom-left, bottom-right, with v
     * running from 0 at the top to 1 at the bottom.
     */
    private FloatBuffer quadVertices = GlUtil.toFloatBuffer(new float[]{
            -1, +1, 0, 0,
            +1, +1, 1, 0,
            -1, -1, 0, 1,
            +1, -1, 1, 1,
    });

    private void buildNoiseTile(MapRenderer context, com.android.igetu.map.tile.NoiseLayer noiseLayer, SparseArray<ClusterSpec> target) {
        // A bitmap's generation id changes when its pixels change, so a modified bitmap gets a new
        // cache entry, while layers sharing one bitmap share one entry.
        String key = "noise_" + noiseLayer.getBitmap().getGenerationId();
        CacheItem cacheItem = (CacheItem) context.glContext.getBitmapCache().get(key);
        if (cacheItem == null) {
            cacheItem = new SizedCacheItem(noiseLayer.getBitmap(), key);
            context.glContext.getBitmapCache().put(key, cacheItem);
        }
        ClusterSpec spec = new ClusterSpec();
        spec.style = cacheItem;
        spec.position = noiseLayer.getCenter();
        spec.distance = TileFactory.levelToResolution(noiseLayer.getSeed());
        spec.label = noiseLayer.getGenerator();
        spec.size = noiseLayer.getWidth();
        // A second layer with the same id in one frame replaces the earlier spec.
        target.put(noiseLayer.getId(), spec);
    }

    @Override
    public void release() {
        this.destroyed = true;
    }

    @Override
    public void draw(MapRenderer context, Layer layer) {
        if (overlay == null || noiseTiles == null) {
            return;
        }
        ClusterSpec cluster = noiseTiles.get(layer.getId());
        if (cluster == null) {
            return;
        }
        com.android.igetu.map.tile.NoiseLayer noiseLayer = (com.android.igetu.map.tile.NoiseLayer) layer;
        // Offsets other than 0 and 1 draw nothing.
        if (noiseLayer.getOffset() == 0) {
            drawNoise(context, cluster);
        } else if (noiseLayer.getOffset() == 1) {
            drawNoiseVertices(context, cluster);
        }
    }

    @Override
    public void prepare(MapRenderer context, Layer layer) {
        // The first prepare after update starts a new pending map, and later prepares in the
        // same frame add to it.
        SparseArray<ClusterSpec> target = pendingNoiseTiles;
        // Adding to the map that draw reads would change it mid-build, so a new one is made once
        // the two fields coincide.
        if (target == null || target == noiseTiles) {
            target = new SparseArray<>();
        }
        if (layer instanceof com.android.igetu.map.tile.NoiseLayer) {
            buildNoiseTile(context, (com.android.igetu.map.tile.NoiseLayer) layer, target);
        }
        // Recorded on every call, even for layers that are not noise layers.
        pendingOverlay = context.getViewState().getCenter();
        pendingNoiseTiles = target;
    }

    @Override
    public void update() {
        if (pendingOverlay != null) {
            overlay = pendingOverlay;
        }
        // Before any prepare this is null, so draw returns early until prepare and update have
        // both run.
        this.noiseTiles = this.pendingNoiseTiles;
    }
}

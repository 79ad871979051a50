/*
 * Renders vector tiles as faded line strips and textured meshes, and decodes them on a loader
 * thread while the camera moves. prepare(), update() and onStop() collect visible layers into a
 * TileTask and hand it to VectorLayerLoader, using the same pending/ready hand-off as BitmapLayer.
 * The loader calls decodeTile() for each layer. decodeTile() fetches and parses tile bytes into
 * TileEntry objects, keeps them in a 300-entry cache, and writes the selected items into a
 * per-layer ItemBuffer. draw() reads that ItemBuffer under the styleCache lock; it draws line
 * markers first and then meshes, projecting each entry relative to origin.
 */
package com.android.igetu.core.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.scene.ColoredMesh;
import com.android.igetu.core.drawing.builder.FeatureBuilder;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.IdPool;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.opengl.TexturePool;
import com.android.igetu.core.opengl.programs.FadeLineProgram;
import com.android.igetu.core.opengl.programs.TextureScaleProgram;
import com.android.igetu.core.marker.Marker;
import com.android.igetu.core.style.BorderedShapeStyle;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.style.StyleGroup;
import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.tile.TileTask;
import com.android.igetu.core.e.texture.ItemBuffer;
import com.android.igetu.core.e.texture.TileCache;
import com.android.igetu.core.e.texture.TileEntry;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.VectorTileLayer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class VectorLayer extends BaseLayer {
    /**
     * Newest task queued while a load runs; guarded by object and consumed by the loader when it
     * reaches the last layer.
     */
    TileTask readyTask;
    boolean loading;
    protected Matrix4 matrix = new Matrix4();
    private Vec2 origin = null;
    private Vec2 pendingOrigin = null;
    Object object = new Object();
    private TileTask pendingTask;
    /**
     * Decoded tiles keyed by tile key, so a tile already seen is reused instead of being loaded
     * and parsed again.
     */
    private TileCache tileCache = new TileCache(300);
    private ReleasingLruCache styleProvider;
    /**
     * One ItemBuffer per layer id. It is filled on the loader thread and read by draw(), so every
     * access synchronizes on this array.
     */
    private SparseArray<ItemBuffer> styleCache = new SparseArray<ItemBuffer>();

    public VectorLayer(MapRenderer mapRender) {
        super(mapRender);
        styleProvider = renderState.glContext.getLabelCache();
    }

    void scheduleLoad(TileTask readyTask, int index) {
        GlTaskExecutor.getLoader().execute(new VectorLayerLoader(this, readyTask, index));
    }

    void decodeTile(TileTask tileTask, VectorTileLayer layer) {
        // Zoom of the view state captured when the task was built, not the current camera zoom.
        int zoom = tileTask.getViewState().getZoom();
        ItemBuffer buffer;
        synchronized (styleCache) {
            buffer = styleCache.get(layer.getId());
            if (buffer == null) {
                buffer = new ItemBuffer(layer);
                styleCache.put(layer.getId(), buffer);
            }
        }

        // Tiles chosen by the layer for this zoom from the task's items. Each one either gets a
        // cached entry or is decoded below.
        MapItem[] mapItems = layer.selectTiles(zoom, tileTask.getItems());
        for (int j = 0; j < mapItems.length; j++) {
            MapItem item = mapItems[j];
            long tileKey = item.getKey();
            TileEntry entry = tileCache.get(tileKey);
            if (entry != null) {
                item.setEntry(entry);
            } else {
                // A null result leaves the item without an entry, and both draw paths skip items
                // whose entry is null.
                byte[] data = layer.loadTile(item.getX(), item.getY(), item.getZoom());
                if (data != null) {
                    try {
                        double[] bounds = TileFactory.computeBounds(item.getX(), item.getY(), item.getZoom());
                        // The tile's origin is taken from the first and third values of its
                        // computed bounds. FeatureBuilder and the projections in drawLines() and
                        // drawMesh() all measure from this origin.
                        Vec2 origin = new Vec2(bounds[0], bounds[2]);
                        TileEntry tileEntry = new TileEntry(TileFactory.levelToResolution(item.getZoom()), origin);
                        decodeTileBytes(data, (ColoredStyle) layer.getListener(), tileEntry);
                        tileCache.put(tileKey, tileEntry);
                        // Decode errors are swallowed. The tile is then neither cached nor given
                        // an entry, so it is loaded again the next time it is selected.
                        item.setEntry(tileEntry);
                    } catch (IOException exception) {
                        // 解析数据出错，忽略继续加载
                    }
                }
            }
        }

        // The buffer is replaced only after every item has been processed, so draw() sees the new
        // set as a whole.
        buffer.update(mapItems);
    }

    private void drawTileEntries(MapRenderer renderer, ItemBuffer buffer) {
        for (int i = 0; i < buffer.getItems().length; i++) {

            // Line markers are drawn for every item before any mesh, so meshes drawn later in
            // draw() land on top of the lines.
            drawLines(renderer, buffer.getItems()[i]);
        }
        GlUtil.disableBlend();
    }

    private void drawLines(MapRenderer renderer, MapItem mapItem) {
        if (mapItem.getEntry() == null)
            return;
        // A tile entry may hold only meshes and no points, in which case nothing is drawn here and
        // the program is not switched.
        TileEntry entry = (TileEntry) mapItem.getEntry();
        List<Marker> points = entry.getPoints();
        if (points == null || points.size() == 0) {
            return;
        }
        FadeLineProgram fadeProgram = (FadeLineProgram) renderer.shapeRenderer.getProgram(6);
        renderer.useProgram(fadeProgram.getProgramId());
        GlUtil.enableBlend();
        matrix.setMatrix(renderer.modelMatrix.getMatrix());

        // Ratio of the entry's resolution to the current zoom, applied to X and Y only; for
        // example, 4 over 2 gives 2.
        float zoomScale = (float) (entry.getZoom() / renderer.getViewport().getZoom());
        matrix.scale(zoomScale, zoomScale, 1.0F);
        float offset[] = TileFactory.project(entry.getZoom(), entry.getOrigin(), origin);
        matrix.translate(offset[0], offset[1], 0);
        matrix.multiply(matrix.getMatrix(), renderer.projectionMatrix.getMatrix());
        GLES20.glUniformMatrix4fv(fadeProgram.getPosMatrix(), 1, false, matrix.toBuffer());
        // Fade, height and mode are fixed uniform values for every marker in this pass.
        fadeProgram.enableAttribs();

        float dydx = 0.00001f;
        GLES20.glUniform1f(fadeProgram.getFade(), dydx);
        float y = 0;
        GLES20.glUniform1f(fadeProgram.getHeight(), y);
        GLES20.glUniform1f(fadeProgram.getMode(), 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glBindTexture(3553, renderer.glContext.getVertexPool().getCurrentTexture());
        Marker marker = null;
        IdPool idPool = renderer.glContext.getBufferPool();

        for (int i = 0; i < points.size(); i++) {
            marker = points.get(i);
            GLES20.glUniform4fv(fadeProgram.getColor(), 1, marker.getColor());
            // Map-space widths are divided by zoomScale so they counter the zoom; for example,
            // size 8 at zoomScale 2 gives 4. Screen-space markers keep their size. The result is
            // divided by 2048 before it is uploaded.
            float width = marker.isScreenSpace() ? marker.getSize() : marker.getSize() / zoomScale;
            GLES20.glUniform1f(fadeProgram.getWidth(), width / 2048F);

            // A GPU buffer is created for the marker only when the pool has a free id. Otherwise
            // the marker keeps drawing from its client-side buffer.
            if (marker.getVertexBufferId() == -1 && idPool.hasAvailable(1)) {
                int id = idPool.acquire();
                GlUtil.uploadFloatBuffer(id, marker.getVertexBuffer());
                marker.attach(id, -1, idPool);
            }
            if (marker.getVertexBufferId() == -1) {
                GLES20.glVertexAttribPointer(fadeProgram.getVertex(), 4, GLES20.GL_FLOAT, false, 0, marker.getVertexBuffer());
            } else {
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, marker.getVertexBufferId());
                GLES20.glVertexAttribPointer(fadeProgram.getVertex(), 4, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, marker.getVertexCount());
        }
        GlUtil.disableBlend();
    }

    private void drawMesh(MapRenderer renderer, TextureScaleProgram program, MapItem item) {
        if (item.getEntry() == null) {
            return;
        }
        TileEntry entry = (TileEntry) item.getEntry();
        // Unlike drawLines(), this matrix starts from identity and goes into the program's
        // separate O matrix, because draw() has already uploaded model times projection into the
        // position matrix.
        matrix.setIdentity();
        float zoomScale = (float) (entry.getZoom() / renderer.getViewport().getZoom());
        matrix.scale(zoomScale, zoomScale, 1.0f);

        float offset[] = TileFactory.project(entry.getZoom(), entry.getOrigin(), origin);

        matrix.translate(offset[0], offset[1], 0);

        GLES20.glUniformMatrix4fv(program.getOMatrixLocation(), 1, false, matrix.toBuffer());

        TexturePool texturePool = renderer.glContext.getVertexPool();
        IdPool idPool = renderer.glContext.getBufferPool();
        ColoredMesh mesh = null;
        int textureId = -1;
        CacheItem cacheItem = null;
        for (int i = 0; i < entry.getLabels().size(); i++) {
            mesh = (ColoredMesh) entry.getLabels().get(i);
            // Only the material at time 0 is used for a mesh; meshes without a material are
            // skipped.
            cacheItem = mesh.getMaterialAt(0L);
            if (cacheItem == null) {
                continue;
            }
            // First sight of this material. The bitmap is uploaded (clamped for closed meshes,
            // repeating otherwise) and then recycled. The mesh is not drawn this frame, because
            // drawing happens only in the else branch on later frames.
            if (cacheItem.getCacheId() == -1) {
                Bitmap bitmap = cacheItem.getBitmap();
                // When no texture can be acquired, or the bitmap is gone, the mesh waits for a
                // later frame with its cache id still -1.
                if (!texturePool.canAcquire() || bitmap == null) {
                    continue;
                }
                textureId = texturePool.acquireLimited();
                if (mesh.isClosed()) {
                    GlUtil.loadTextureRgbaClamp(textureId, bitmap);
                } else {
                    GlUtil.loadTextureRepeat(textureId, bitmap);
                }
                bitmap.recycle();
                cacheItem.setCacheId(textureId);
            } else {
                // Vertex and index buffers are created together, which needs two free ids. Until
                // that succeeds the mesh is not drawn.
                if (mesh.getVertexBufferId() == -1 && idPool.hasAvailable(2)) {
                    int vertId = idPool.acquire();
                    int indexId = idPool.tryAcquire();
                    GlUtil.uploadFloatBuffer(vertId, mesh.getVertexBuffer());
                    GlUtil.uploadIndexBuffer(indexId, mesh.getIndexBuffer());
                    mesh.attach(vertId, indexId, idPool);
                }
                if (mesh.getVertexBufferId() != -1) {
                    if (mesh.isClosed()) {
                        GLES20.glUniform1f(program.getTexScaleLocation(), 1.0f);
                    } else {
                        // Open meshes repeat their texture at the zoom ratio rounded to the
                        // nearest whole number; for example, 1.6 gives 2 and 2.4 gives 2.
                        GLES20.glUniform1f(program.getTexScaleLocation(), (int) (0.5f + zoomScale));
                    }
                    GLES20.glUniform4fv(program.getColorLocation(), 1, mesh.getColorBuffer());
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVertexBufferId());
                    // Each vertex takes 6 floats (24 bytes): position at byte 0, coord at byte 8
                    // and texture coordinate at byte 16.
                    GLES20.glVertexAttribPointer(program.getVertexLocation(), 2, GLES20.GL_FLOAT, false, 6 * 4, 0);
                    GLES20.glVertexAttribPointer(program.getCoordLocation(), 2, GLES20.GL_FLOAT, false, 6 * 4, 2 * 4);
                    GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 6 * 4, 4 * 4);
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cacheItem.getCacheId());
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexBufferId());
                    // Indices are unsigned shorts, so one mesh can address at most 65536 vertices.
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
                }
            }
        }
    }

    private void decodeFeatures(byte[] data, int zoom, ColoredStyle style, TileEntry entry, FeatureBuilder builder) throws IOException {
        if (style instanceof BorderedShapeStyle) {
            // Bordered shapes become line markers drawn by drawLines(); solid lines become
            // textured meshes drawn by drawMesh() and use the label cache for their pattern
            // bitmaps.
            entry.addPoint(builder.buildLineFromBytes(data, (BorderedShapeStyle) style, zoom));
        } else if (style instanceof SolidLineStyle) {
            entry.addLabel(builder.buildPatternLineFromBytes(data, (SolidLineStyle) style, styleProvider, zoom));
        }
    }

    private void decodeTileBytes(byte[] data, ColoredStyle style, TileEntry entry) throws IOException {
        DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));
        // Layout: a signed short feature count, one byte of source zoom, then for each feature a
        // signed short length followed by that many bytes.
        int count = is.readShort();
        FeatureBuilder builder = new FeatureBuilder(entry.getOrigin(), entry.getZoom());
        int sourceZoom = is.read();
        for (int i = 0; i < count; i++) {

            int length = is.readShort();
            // readShort is signed, so any length above 32767 reads as negative and aborts the
            // whole tile through the IOException.
            if (length < 0) {
                throw new IOException("Invalid feature length: " + length);
            }
            byte[] array = new byte[length];
            is.read(array);
            // A single solid-line style decodes each feature once. A style group decodes each
            // feature once per member style, which can add both markers and meshes from the same
            // bytes. Other style types add nothing.
            if (style instanceof SolidLineStyle) {
                decodeFeatures(array, sourceZoom, (SolidLineStyle) style, entry, builder);
            } else if (style instanceof StyleGroup) {
                StyleGroup group = (StyleGroup) style;
                for (int j = 0; j < group.getCount(); j++) {
                    decodeFeatures(array, sourceZoom, group.getItem(j), entry, builder);
                }
            }
        }
    }

    @Override
    public void release() {
        destroyed = true;
    }

    @Override
    public void draw(MapRenderer renderer, Layer layer) {
        // Returns on the same isReady() check that stops the loader steps, and also when the layer
        // is hidden.
        if (isReady() || !layer.isVisible()) {
            return;
        }
        if (origin == null)
            return;
        //绘制mapItem
        ItemBuffer buffer;
        synchronized (styleCache) {
            buffer = styleCache.get(layer.getId());
        }
        // Stays null until the loader has decoded this layer at least once.
        MapItem[] items = buffer == null ? null : buffer.getItems();
        if (items == null) {
            return;
        }
        drawTileEntries(renderer, buffer);
        TextureScaleProgram program = (TextureScaleProgram) renderer.shapeRenderer.getProgram(2);
        renderer.useProgram(program.getProgram());
        GlUtil.enableBlendPremultiplied();
        // Model times projection is uploaded once for all meshes; each mesh then supplies its own
        // scale and offset through the O matrix.
        matrix.multiply(renderer.modelMatrix.getMatrix(), renderer.projectionMatrix.getMatrix());
        GLES20.glUniformMatrix4fv(program.getPosMatrixLocation(), 1, false, matrix.toBuffer());
        GLES20.glEnableVertexAttribArray(program.getVertexLocation());
        GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
        GLES20.glEnableVertexAttribArray(program.getCoordLocation());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        for (int i = 0; i < items.length; i++) {
            drawMesh(renderer, program, items[i]);
        }
        GlUtil.disableBlend();
    }

    @Override
    public void prepare(MapRenderer renderer, Layer layer) {
        if (!layer.isVisible()) {
            return;
        }
        pendingOrigin = renderer.getViewState().getCenter();
        if (!renderer.mapCamera.isMoving() || renderer.labels.size() == 0) {
            return;
        }
        if (pendingTask == null) {
            // One task per frame gathers bounds, labels and the view state; each visible layer
            // prepared in this frame is appended to it.
            pendingTask = new TileTask(renderer.getVisibleBounds(), renderer.labels.toArray(new MapItem[0]), renderer.getViewState());
        }
        pendingTask.addLayer(layer);
    }

    @Override
    public void update() {
        // Applied here rather than in prepare(), so origin stays fixed while a frame is drawn.
        if (pendingOrigin != null) {
            origin = pendingOrigin;
            pendingOrigin = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pendingTask != null) {
            // While a load is running, the new task replaces any earlier queued one, so only the
            // newest waits. Otherwise loading starts at index 0.
            if (loading) {
                synchronized (object) {
                    readyTask = pendingTask;
                }
            } else {
                loading = true;
                scheduleLoad(pendingTask, 0);
            }
            pendingTask = null;
        }
    }

}

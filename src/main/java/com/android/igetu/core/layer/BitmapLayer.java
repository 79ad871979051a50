/*
 * Draws grid cells of bitmap sprites as textured quads and rebuilds the grid on a background
 * executor while the camera moves. prepare() records the view center and, while the camera is
 * moving and labels exist, collects each visible layer into one pending TileTask. update() moves
 * that center into origin, and draw() uses it as the reference point for projecting the grid.
 * onStop() hands the pending task to BitmapLayerLoader. The loader publishes its finished
 * GridLayer through tile, or it starts the newer readyTask that was queued in the meantime.
 */
package com.android.igetu.core.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.LruCache;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.grid.GridLayer;
import com.android.igetu.core.grid.item.GridCell;
import com.android.igetu.core.grid.item.MapItem;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.IdPool;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.opengl.programs.CenterScaleProgram;
import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.tile.TileTask;
import com.android.igetu.geometry.Quaternion;
import com.android.igetu.map.Layer;

import java.nio.FloatBuffer;
import java.util.List;

public class BitmapLayer extends BaseLayer {
    /**
     * Newest task that arrived while a load was already running; read and written under the object
     * lock, and picked up by the loader once it finishes its current task.
     */
    TileTask readyTask;
    GridLayer tile;
    /**
     * Set when a task is scheduled from onStop() or from the loader's hand-off, and cleared by the
     * loader after it publishes a finished grid.
     */
    boolean loading;
    private Matrix4 matrix = new Matrix4();
    private FloatBuffer vertexBuffer;
    Object object = new Object();
    /**
     * Handed to every GridLayer the loader creates, so cells are shared across rebuilds; holds up
     * to 400 entries.
     */
    LruCache<Long, GridCell> bitmapCache;
    /**
     * Written by prepare() and moved into origin by update(), so draw() keeps one origin for a
     * whole frame even if prepare() runs again.
     */
    private Vec2 pendingOrigin;
    private Vec2 origin;
    private TileTask pendingTask;
    private com.android.igetu.geometry.Matrix4 matrixHelper;
    private Quaternion rotationMatrix;

    public BitmapLayer(MapRenderer mapRender) {
        super(mapRender);
        matrix.setIdentity();
        vertexBuffer = GlUtil.toFloatBuffer(matrix.getMatrix());
        bitmapCache = new LruCache<>(400);
        matrixHelper = new com.android.igetu.geometry.Matrix4();
        rotationMatrix = new Quaternion();
    }

    void scheduleLoad(TileTask readyTask, int index) {
        GlTaskExecutor.getInstance().execute(new BitmapLayerLoader(this, readyTask, index));
    }

    private void drawGrid(MapRenderer renderer, GridLayer gridLayer) {
        CenterScaleProgram program = (CenterScaleProgram) renderer.shapeRenderer.getProgram(4);
        renderer.useProgram(program.getProgramId());
        GlUtil.enableBlend();
        // Grid resolution relative to the current viewport zoom; for example, resolution 2 at zoom
        // 4 gives 0.5, which draws the grid at half size.
        float scale = (float) (gridLayer.getResolution() / renderer.getViewport().getZoom());
        matrix.setMatrix(renderer.modelMatrix.getMatrix());
        matrix.scale(scale, scale, scale);
        // Offset of the grid's own center from the current origin, so a grid built at an earlier
        // camera position still lines up with the map.
        float[] offset = TileFactory.project(gridLayer.getResolution(), gridLayer.getCenter(), origin);
        matrix.translate(offset[0], offset[1], 0);
        matrix.multiply(matrix.getMatrix(), renderer.projectionMatrix.getMatrix());
        GLES20.glUniformMatrix4fv(program.getPmvMatrix(), 1, false, matrix.toBuffer());
        GLES20.glEnableVertexAttribArray(program.getMapCoord());
        drawSprites(renderer, gridLayer.getItems(), program, false);

        // Overlay items go through the same program and matrix as the grid items, but with
        // isScreenSpace set so their model matrix counters the view rotation.
        drawSprites(renderer, gridLayer.getOverlayItems(), program, true);
        GlUtil.disableBlend();
        renderer.glContext.getVertexPool().markDirty();
    }

    private void drawSprites(MapRenderer renderer,
                             List<MapItem> sprites,
                             CenterScaleProgram program,
                             boolean isScreenSpace) {
        if (sprites.size() == 0) {
            return;
        }
        // One timestamp is read for all animated getters, so every sprite in this pass is sampled
        // at the same moment.
        long currentTime = System.currentTimeMillis();

        IdPool idPool = renderer.glContext.getBufferPool();
        int textureId;
        float lastWidth = 0;
        // lastX and lastY start as NaN, and NaN compares unequal to every value, so the first
        // sprite always uploads its model matrix.
        float lastAngle = Float.NaN;
        float lastX = Float.NaN;
        float lastY = Float.NaN;

        for (MapItem item : sprites) {
            CacheItem cacheItem = item.getCacheItem(currentTime);
            textureId = cacheItem.getCacheId();
            // A cache id of -1 means no GL texture exists yet. The bitmap is uploaded now, and its
            // id is stored so later frames reuse it.
            if (textureId == -1) {
                Bitmap bitmap = cacheItem.getBitmap();
                if (bitmap == null) {
                    continue;
                }
                textureId = renderer.glContext.getVertexPool().acquireLimited();
                // The texture pool is out of ids. The sprite is skipped, and because its cache id
                // stays -1 the upload is tried again on the next frame.
                if (textureId == -1) {
                    continue;
                }
                GlUtil.loadTextureRgbaClamp(textureId, bitmap);
                cacheItem.setCacheId(textureId);
            }
            //alpha
            float alpha = item.getAlpha(currentTime);
            float width = item.getScale() * item.getScaleAt(currentTime);
            float translateX = item.getX() + item.getOffsetX(currentTime);
            float translateY = item.getY() + item.getOffsetY(currentTime);
            float rotationAngle = item.getRotation(currentTime);

            // the model matrix is only re-uploaded when the transform differs from the previous sprite
            if (isScreenSpace && (width != lastWidth || translateX != lastX || translateY != lastY || rotationAngle != lastAngle)) {
                // Screen-space sprites rotate by the negated viewport rotation about Z and then by
                // the negated getOffsetX() angle about X. The item's own rotation is used only to
                // decide whether the matrix changed.
                rotationMatrix.setFromAxisAngleDegrees(0, 0, 1, -renderer.getViewport().getRotation());
                rotationMatrix.multiply(new Quaternion().setFromAxisAngleDegrees(1, 0, 0, -renderer.getViewport().getOffsetX()));
                matrixHelper.setTrs(translateX, translateY,
                    0,
                    rotationMatrix.x, rotationMatrix.y, rotationMatrix.z, rotationMatrix.w,
                    width, width, width);
                GLES20.glUniformMatrix4fv(program.getModMatrix(), 1, false, matrixHelper.values, 0);
            } else {
                // Map-space sprites rotate by their own angle about Z and are re-uploaded only
                // when scale, position or angle differs from the previous sprite.
                if (width != lastWidth || translateX != lastX || translateY != lastY || rotationAngle != lastAngle) {
                    rotationMatrix.setFromAxisAngleDegrees(0, 0, 1, -rotationAngle);
                    matrixHelper.setTrs(translateX, translateY, 0,
                        rotationMatrix.x, rotationMatrix.y, rotationMatrix.z, rotationMatrix.w,
                        width, width, width);
                    GLES20.glUniformMatrix4fv(program.getModMatrix(), 1, false, matrixHelper.values, 0);
                }
            }
            lastAngle = rotationAngle;
            lastX = translateX;
            lastY = translateY;
            lastWidth = width;

            GLES20.glUniform2f(program.getCenter(), item.getCell().getX(), item.getCell().getY());
            GLES20.glUniform1f(program.getAlpha(), alpha);

            // When the cell has no GPU buffer (-1), its client-side FloatBuffer is read directly.
            // Otherwise the buffer is bound just long enough to set the pointer; each vertex is 4
            // floats.
            if (item.getCell().getVertexBufferId() == -1) {
                FloatBuffer vertexBuffer = item.getCell().getVertexBuffer();
                GLES20.glVertexAttribPointer(program.getMapCoord(), 4, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            } else {
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.getCell().getVertexBufferId());
                GLES20.glVertexAttribPointer(program.getMapCoord(), 4, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }
            GlUtil.drawTexturedQuad(textureId, renderer.glContext.getIndexBuffer());
        }
    }

    @Override
    public void release() {
        destroyed = true;
    }


    @Override
    public void draw(MapRenderer renderer, Layer layer) {
        // Read once into a local because the loader thread can replace tile between the null check
        // and the draw.
        final GridLayer gridLayer = tile;
        if (origin == null || gridLayer == null) {
            return;
        }
        drawGrid(renderer, gridLayer);
    }

    @Override
    public void prepare(MapRenderer renderer, Layer layer) {
        if (!layer.isVisible()) {
            return;
        }
        pendingOrigin = renderer.getViewState().getCenter();
        // A task is built only while the camera moves and labels exist; the view center is still
        // recorded above for every visible layer.
        if (!renderer.mapCamera.isMoving() || renderer.labels.size() == 0) {
            return;
        }
        // One task per frame gathers the visible bounds, the labels and the view state, and every
        // layer prepared in that frame is added to it.
        if (pendingTask == null) {
            pendingTask = new TileTask(renderer.getVisibleBounds(), renderer.labels.toArray(new com.android.igetu.core.render.MapItem[0]), renderer.getViewState());
        }
        pendingTask.addLayer(layer);
    }

    @Override
    public void update() {
        if (pendingOrigin != null) {
            origin = pendingOrigin;
            pendingOrigin = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If a load is in flight, the task replaces any earlier queued one, so only the newest
        // waits. Otherwise loading starts right away at layer index 0.
        if (pendingTask != null) {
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

/*
 * Draws a scene's overlay items with OpenGL ES 2 in four passes, one per scene list, each with a
 * shader program fetched from the renderer by index. draw renders the companion scene stored in
 * layerStates under the scene's id first, then the scene itself. While drawing, drawEntity
 * advances trails and turns transform output into follow-up items in that companion scene, reusing
 * pooled entries from entryCache keyed by style id. onFrameStart must run before each frame's
 * drawing: it fixes the timestamp every pass samples animations at and drops the cached
 * screen-space matrix. Finished entries are released and removed as the passes walk the lists.
 */
package com.android.igetu.core.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.LruCache;
import android.util.SparseArray;

import com.android.igetu.util.AngleUtils;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.g.animation.BaseEntity;
import com.android.igetu.core.g.animation.SimpleEntity;
import com.android.igetu.core.render.factory.DrawableFactory;
import com.android.igetu.core.render.factory.ShapePool;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.ImageStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.SplineStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.h.interpolator.VectorInterpolator;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.programs.AlphaStepProgram;
import com.android.igetu.core.opengl.programs.ColorCoordProgram;
import com.android.igetu.core.opengl.programs.CircleProgram;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.List;

public class OverlayLayer extends OverlayBaseLayer {

    private boolean started = false;

    /**
     * Screen-space matrix built by computeMatrix; null means stale, and the first pass after
     * onFrameStart rebuilds it, so it is computed at most once per frame.
     */
    private FloatBuffer viewMatrixBuffer;

    /**
     * The renderer's map-space matrix buffer for the current pass; entities switch between it and
     * viewMatrixBuffer.
     */
    private FloatBuffer mvpMatrix;

    /**
     * timestamp of the current frame
     */
    private long startTime;

    /**
     * Companion scenes keyed by scene id, holding follow-up items created by drawEntity; each is
     * drawn just before the scene with the same id.
     */
    protected SparseArray<Scene> layerStates = new SparseArray<Scene>();

    /**
     * The GL context's label cache, handed to every factory call that builds an item.
     */
    protected ReleasingLruCache colorScheme;

    /**
     * Per-style-id pools of reusable animated entries, capped at 100 pools; a pool pushed out of
     * the cache is cleared by OverlayCache.
     */
    protected LruCache<Integer, ShapePool> entryCache;

    /**
     * The 2x2 identity in column order, uploaded as the starting rotation/scale uniform of each
     * textured pass.
     */
    protected float[] color = {1f, 0f, 0f, 1f};

    /**
     * Shared 4-float buffer for 2x2 matrix uniforms; every write is followed by position(0) so GL
     * reads from the first value.
     */
    protected FloatBuffer colorBuffer;

    public OverlayLayer(MapRenderer renderer) {
        super(renderer);
        colorScheme = this.renderState.glContext.getLabelCache();

        colorBuffer = GlUtil.toFloatBuffer(color);
        entryCache = new OverlayCache(this, 100);
    }

    /**
     * A get also marks the id as recently used; a miss creates a pool and stores it, so later
     * calls with the same style id share that pool.
     */
    private ShapePool obtainCache(final ShapeStyle style) {
        ShapePool pool = entryCache.get(style.getId());

        if (pool == null) {
            pool = new ShapePool(30);
            entryCache.put(style.getId(), pool);

        }
        return pool;
    }

    /**
     * Starts from identity, pushes back along z by the renderer's view scale and combines the
     * result with the projection matrix; it returns a new buffer each time it is called.
     */
    private FloatBuffer computeMatrix(MapRenderer renderer) {
        matrixStack.setIdentity();
        matrixStack.translate(0f, 0f, -renderer.viewScale);
        matrixStack.multiply(matrixStack.getMatrix(), renderer.projectionMatrix.getMatrix());
        FloatBuffer result = GlUtil.toFloatBuffer(matrixStack.getMatrix());
        return result;
    }

    /**
     * Picks the target list by the first style type that matches; image and text items are built
     * fresh each call, while animated points, splines and lines come from the style's pool when
     * one is free, with only the position reset. Styles of any other type add nothing.
     */
    private void drawItem(Vec2 position, ShapeStyle entity, Scene scene,
                          DrawableFactory factory) {
        if (entity instanceof ImageStyle) {
            scene.addLabel(factory.createImageBuilder(position, (ImageStyle) entity, colorScheme));
        } else if (entity instanceof AnimatedPointStyle) {
            ShapePool pool = obtainCache(entity);
            AnimatedEntity entry = pool.obtain();
            if (entry == null) {
                entry = factory.createAnimPointBuilder(position, (AnimatedPointStyle) entity, colorScheme);
            } else {
                entry.setPosition(position);
            }
            // The entry goes back to the pool when it is released, once its tracks are done.
            entry.setListener(pool);
            scene.addTopItem(entry);
        } else if (entity instanceof TextStyle) {
            scene.addSideItem(factory.createTextBuilder(position, (TextStyle) entity, colorScheme));
        } else if (entity instanceof SplineStyle) {
            ShapePool pool = obtainCache(entity);
            AnimatedEntity entry = pool.obtain();
            if (entry == null) {
                entry = factory.createBrushBuilder(position, (SplineStyle) entity, colorScheme);
            } else {
                entry.setPosition(position);
            }
            entry.setListener(pool);
            scene.addBottomItem(entry);
        } else if (entity instanceof LineStyle) {
            ShapePool pool = obtainCache(entity);
            AnimatedEntity entry = pool.obtain();
            if (entry == null) {
                entry = factory.createLineBuilder(position, (LineStyle) entity, colorScheme);
            } else {
                entry.setPosition(position);
            }
            entry.setListener(pool);
            scene.addSideItem(entry);
        } else if (entity instanceof CompositeStyle) {
            // Each child goes through the same dispatch, so nested composites expand recursively,
            // and every child lands at the same position.
            for (int i = 0; i < ((CompositeStyle) entity).getChildCount(); i++) {
                drawItem(position, ((CompositeStyle) entity).getChild(i), scene, factory);
            }
        }
    }

    // updates the entity's trail and adds its follow-up shape to the scene's companion state
    private void drawEntity(BaseEntity entity, Vec2 position, long time, Scene scene) {
        if (entity.getTrail() != null) {
            entity.getTrail().update(time, position);
        }
        // Follow-up shapes need a transform and a scene with a non-null id, since that id names
        // the companion scene they go into.
        if (entity.getTransform() != null && scene != null && scene.getSceneId() != null) {
            ShapeStyle shape = entity.getTransform().next(time);
            if (shape != null) {
                int id = scene.getSceneId();
                // The items go to the companion scene rather than to the scene whose lists are
                // being iterated; the companion is created empty on first use for this id.
                scene = layerStates.get(id);
                if (scene == null) {
                    scene = new Scene(null, 0.0);
                    layerStates.put(id, scene);
                }
                // Without an interpolator the shape is placed at the entity's position through
                // drawItem; with one, drawShape builds an item driven by the interpolator instead.
                VectorInterpolator interpolator = entity.getTransform().getInterpolator();

                if (interpolator == null) {
                    drawItem(position, shape, scene, DrawableFactory.getInstance());
                } else {
                    drawShape(interpolator, shape, DrawableFactory.getInstance(), scene);
                }
            }
        }
    }


    @Override
    public void release() {
        super.release();
        // evictAll passes every pool through OverlayCache.entryRemoved, clearing them all.
        entryCache.evictAll();
    }

    /**
     * Only line and spline styles produce an item here; any other style is ignored, and composites
     * are not expanded.
     */
    protected void drawShape(VectorInterpolator interpolator, ShapeStyle entity, DrawableFactory factory,
                             Scene scene) {
        if (entity instanceof LineStyle) {
            ShapePool pool = obtainCache(entity);
            AnimatedEntity entry = pool.obtain();
            if (entry == null) {
                entry = factory.createLineDrawable(interpolator, (LineStyle) entity, colorScheme);
            }
            entry.setListener(pool);
            scene.addSideItem(entry);
        } else if (entity instanceof SplineStyle) {
            ShapePool pool = obtainCache(entity);
            AnimatedEntity entry = pool.obtain();
            if (entry == null) {
                entry = factory.createBrushDrawable(interpolator, (SplineStyle) entity, colorScheme);
            }
            entry.setListener(pool);
            scene.addBottomItem(entry);
        }
    }

    /**
     * Labels, top, bottom and side lists are issued in this order, so within one scene side items
     * are drawn after the others; each pass returns early on an empty list.
     */
    protected void drawAll(MapRenderer renderer, Scene state) {
        drawImages(renderer, state.getLabels(), state);

        drawStrips(renderer, state.getTopItems(), state);
        drawRotated(renderer, state.getBottomItems(), state);
        drawRotatedLabels(renderer, state.getSideItems(), state);
    }

    public void draw(MapRenderer renderer, Scene layout, Vec2 translation) {
        // Every pass projects positions relative to this origin.
        projection = translation;
        Scene state;
        if (layout.getSceneId() == null) {
            state = null;
        } else {
            // The companion is looked up before the scene is drawn, so a companion created while
            // drawing this scene is first drawn on the next call.
            state = layerStates.get(layout.getSceneId());
        }
        if (state != null) {
            drawAll(renderer, state);
        }
        drawAll(renderer, layout);
    }

    /**
     * Textured quads for the scene's label list; entities here are drawn while visible but not
     * checked for completion or removed.
     */
    public void drawImages(MapRenderer renderer, List<SimpleEntity> points, Scene scene) {
        if (points.size() == 0) {
            return;
        }
        AlphaStepProgram program = (AlphaStepProgram) renderer.shapeRenderer.getProgram(5);
        renderer.useProgram(program.getProgramId());

        double scale = renderer.getViewport().getZoom();

        GlUtil.enableBlend();

        // Built on the first pass of each frame that needs it and reused by later passes.
        if (viewMatrixBuffer == null) {
            viewMatrixBuffer = computeMatrix(renderer);
        }
        mvpMatrix = renderer.mvpBuffer;
        GLES20.glUniformMatrix4fv(program.getPosMatrixLocation(), 1, false, mvpMatrix);

        // Resets the rotation/scale uniform to identity, and both alpha components are fixed at 1
        // for the whole pass.
        colorBuffer.put(color);
        colorBuffer.position(0);
        GLES20.glUniformMatrix2fv(program.getPosRotaLocation(), 1, false, colorBuffer);
        GLES20.glUniform2f(program.getAlphaLocation(), 1f, 1f);
        GLES20.glEnableVertexAttribArray(program.getVertexLocation());
        boolean screen = false;
        for (SimpleEntity entity : points) {
            BufferedDrawable img = entity.getFrame();
            // A cache id of -1 means no texture yet; an entity with no bitmap, or for which the
            // pool has no free texture, is skipped this frame and tried again on the next.
            if (img.getCacheId() == -1) {
                Bitmap bitmap = img.getBitmap();
                if (bitmap == null) {
                    continue;
                }
                int texture = renderer.glContext.getVertexPool().acquireLimited();
                if (texture == -1) {
                    continue;
                }
                GlUtil.loadTextureRgbaClamp(texture, bitmap);
                // After upload the bitmap is recycled, leaving the texture as the only copy of the
                // image.
                bitmap.recycle();
                img.setCacheId(texture);
            }
            // Scale is radius over zoom, or 1 when radius is 0; for example, radius 2 at zoom 4
            // gives 0.5, halving the quad and its width and height offsets.
            float inverse = (float) (entity.getRadius() == 0 ? 1 : entity.getRadius() / scale);
            colorBuffer.put(new float[]{inverse, 0f, 0f, inverse});
            colorBuffer.position(0);
            GLES20.glUniformMatrix2fv(program.getPosRotaLocation(), 1, false, colorBuffer);
            // The matrix uniform is re-sent only when the flag differs from the previous entity's;
            // starting false matches the map-space matrix sent above.
            if (entity.isVisible() != screen) {
                screen = entity.isVisible();
                GLES20.glUniformMatrix4fv(program.getPosMatrixLocation(), 1, false, screen ?
                        viewMatrixBuffer : mvpMatrix);
            }
            float[] offset = TileFactory.project(scale, entity.getPosition(),
                    projection);
            // For screen-space entities the projected point is rotated by the viewport rotation
            // and projected with the view scale and x offset before the scaled width and height
            // are added.
            if (entity.isVisible()) {
                float[] vec = GlUtil.transformPoint(renderer.getViewport().getRotation(),
                        1, 0, 0, offset[0], offset[1]);
                GlUtil.projectPointInPlace(renderer.viewScale, renderer.getViewport().getOffsetX(), vec);
                vec[0] += entity.getWidth() * inverse;
                vec[1] += entity.getHeight() * inverse;
                offset = vec;
            } else {
                offset[0] += entity.getWidth() * inverse;
                offset[1] += entity.getHeight() * inverse;
            }
            GLES20.glUniform2f(program.getCoordLocation(), offset[0], offset[1]);
            FloatBuffer quad = img.getBuffer();
            GLES20.glVertexAttribPointer(program.getVertexLocation(), 4, GLES20.GL_FLOAT, false, 0, quad);
            GlUtil.drawQuad(img.getCacheId());
            // Trail and follow-up shapes use the frame timestamp and the entity's stored position.
            drawEntity(entity, entity.getPosition(), startTime, scene);
        }
        GlUtil.disableBlend();
    }

    /**
     * One timestamp for the whole frame keeps every item sampled at the same moment; clearing the
     * matrix makes the first pass rebuild it from this frame's view scale and projection.
     */
    @Override
    public void onFrameStart() {
        startTime = System.currentTimeMillis();
        started = true;
        viewMatrixBuffer = null;
    }

    /**
     * Untextured strips for the scene's top list, always drawn with the map-space matrix; the
     * screen matrix is still built here if this is the frame's first pass.
     */
    protected void drawStrips(MapRenderer renderer, List<AnimatedEntity> cache, Scene scene) {
        if (cache.size() == 0) {
            return;
        }
        CircleProgram program = (CircleProgram) renderer.shapeRenderer.getProgram(7);
        renderer.useProgram(program.getProgramId());

        double scale = renderer.getViewport().getZoom();

        GlUtil.enableBlend();

        if (viewMatrixBuffer == null) {
            viewMatrixBuffer = computeMatrix(renderer);
        }

        GLES20.glUniformMatrix4fv(program.getPosMatrix(), 1, false, renderer.mvpBuffer);
        GLES20.glEnableVertexAttribArray(program.getVertex());

        Iterator<AnimatedEntity> it = cache.iterator();

        while (it.hasNext()) {
            AnimatedEntity entity = it.next();
            // Finished entries are released and removed through the iterator, so the list shrinks
            // during the walk without a ConcurrentModificationException.
            if (entity.isDone()) {
                entity.release();
                it.remove();
                continue;
            }
            // Entries not active at the frame time stay in the list and are drawn on a later
            // frame.
            if (entity.isActiveAt(startTime)) {
                float inverse = (float) (entity.getRadius() == 0 ? 1 : entity.getRadius() / scale);
                BufferedDrawable img = entity.frameAt(startTime);

                float[] offset = TileFactory.project(scale, entity.getPosition(),
                        projection);
                // The projected point is shifted by getDelay and getDuration times the scale
                // factor.
                offset[0] += entity.getDelay() * inverse;
                offset[1] += entity.getDuration() * inverse;
                GLES20.glUniform1f(program.getDistance(), entity.xAt(startTime));
                GLES20.glUniform2f(program.getCoord(), offset[0], offset[1]);
                GLES20.glUniform4fv(program.getColor(), 1, entity.getVertexBuffer2());
                GLES20.glUniform1f(program.getScale(), inverse);
                FloatBuffer quad = img.getBuffer();
                GLES20.glVertexAttribPointer(program.getVertex(), 4, GLES20.GL_FLOAT, false, 0, quad);
                // Four vertices from the frame's buffer make one strip; no texture is bound in
                // this pass.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                drawEntity(entity, entity.getPosition(), startTime, scene);
            }
        }

        GlUtil.disableBlend();
        // Marks the vertex pool dirty after the pass.
        renderer.glContext.getVertexPool().markDirty();

    }


    /**
     * Textured, rotated quads for the scene's bottom list, blended additively with source alpha
     * over the destination.
     */
    protected void drawRotated(MapRenderer renderer, List<AnimatedEntity> label, Scene scene) {
        if (label == null || label.size() == 0) {
            return;
        }
        ColorCoordProgram glLabel = (ColorCoordProgram) renderer.shapeRenderer.getProgram(8);

        renderer.useProgram(glLabel.getProgramId());
        double scale = renderer.getViewport().getZoom();

        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE as destination factor makes overlapping items add their colours together.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        if (viewMatrixBuffer == null) {
            viewMatrixBuffer = computeMatrix(renderer);
        }
        mvpMatrix = renderer.mvpBuffer;
        GLES20.glUniformMatrix4fv(glLabel.getPosMatrixLocation(), 1, false, mvpMatrix);
        colorBuffer.put(color);
        colorBuffer.position(0);
        GLES20.glUniformMatrix2fv(glLabel.getPosRotaLocation(), 1, false, colorBuffer);
        GLES20.glEnableVertexAttribArray(glLabel.getVertexLocation());
        Iterator<AnimatedEntity> it = label.iterator();

        boolean screen = false;

        while (it.hasNext()) {
            AnimatedEntity entity = it.next();
            if (entity.isDone()) {
                entity.release();
                it.remove();
                continue;
            }
            if (entity.isActiveAt(startTime)) {
                BufferedDrawable drawable = entity.frameAt(startTime);
                // Same lazy upload as in drawImages, but the bitmap is not recycled after upload
                // in this pass.
                if (drawable.getCacheId() == -1) {
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap == null) {
                        continue;
                    }
                    int texture = renderer.glContext.getVertexPool().acquireLimited();
                    if (texture == -1) {
                        continue;
                    }
                    GlUtil.loadTextureRgbaClamp(texture, bitmap);

                    drawable.setCacheId(texture);
                }

                // The sampled values are used by position: scaleAt feeds the colour's alpha,
                // alphaAt gives the rotation in degrees, and xAt gives the size factor.
                float alpha = entity.scaleAt(startTime);
                float rotation = entity.alphaAt(startTime);
                float scaleFactor = entity.xAt(startTime);
                float inverse = (float) (entity.getRadius() == 0 ? 1 : entity.getRadius() / scale);
                // With radius 2, zoom 4 and a size factor of 3, inverse is 0.5 and size is 1.5.
                float size = inverse * scaleFactor;

                FloatBuffer color = entity.getVertexBuffer2();
                // Writes the alpha into the fourth component of the entity's own colour buffer,
                // then rewinds it so the uniform reads all four values.
                color.position(3);
                color.put(alpha);
                color.position(0);
                GLES20.glUniform4fv(glLabel.getColorLocation(), 1, color);


                // The screen-space choice here follows isLooping; the matrix is re-sent only when
                // it differs from the previous entity's.
                if (entity.isLooping() != screen) {
                    screen = entity.isLooping();
                    GLES20.glUniformMatrix4fv(glLabel.getPosMatrixLocation(), 1, false, screen ?
                            viewMatrixBuffer : mvpMatrix);
                }

                // Builds a column-order 2x2 matrix from the negated angle times size; a rotation
                // of 0 gives {size, 0, 0, size}, a plain uniform scale.
                float originRotation = (float) Math.toRadians(-rotation);
                float rotX = AngleUtils.cos(originRotation) * size;
                float rotY = AngleUtils.sin(originRotation) * size;

                colorBuffer.put(new float[]{rotX, -rotY, rotY, rotX});
                colorBuffer.position(0);
                GLES20.glUniformMatrix2fv(glLabel.getPosRotaLocation(), 1, false, colorBuffer);

                // Position is sampled at the frame time, so moving entries are drawn, and their
                // trails updated, at their animated place.
                Vec2 current = entity.positionAt(startTime);
                float[] offset = TileFactory.project(scale, current,
                        projection);
                if (entity.isLooping()) {
                    float[] vec = GlUtil.transformPoint(renderer.getViewport().getRotation(),
                            1, 0, 0, offset[0], offset[1]);
                    GlUtil.projectPointInPlace(renderer.viewScale, renderer.getViewport().getOffsetX(), vec);
                    offset = vec;
                }

                // Animated offsets from yAt and rotationAt scale with inverse; the fixed offsets
                // from getDelay and getDuration scale with size, so they grow with the sprite.
                offset[0] += entity.yAt(startTime) * inverse + (entity.getDelay() * size);
                offset[1] += entity.rotationAt(startTime) * inverse + (entity.getDuration() * size);

                GLES20.glUniform2f(glLabel.getCoordLocation(), offset[0], offset[1]);
                FloatBuffer buffer = drawable.getBuffer();
                GLES20.glVertexAttribPointer(glLabel.getVertexLocation(), 4, GLES20.GL_FLOAT, false, 0, buffer);
                GlUtil.drawQuad(drawable.getCacheId());
                drawEntity(entity, current, startTime, scene);
            }
        }
        GlUtil.disableBlend();
        // Marks the vertex pool dirty after the pass.
        renderer.glContext.getVertexPool().markDirty();
    }

    /**
     * Handles the scene's side list in the same way as drawRotated, but with program 5 and
     * standard blending; alpha and unitScale go into the alpha uniform, and no colour uniform is
     * sent.
     */
    public void drawRotatedLabels(MapRenderer renderer, List<AnimatedEntity> label, Scene scene) {
        if (label.size() == 0) {
            return;
        }
        AlphaStepProgram program = (AlphaStepProgram) renderer.shapeRenderer.getProgram(5);
        renderer.useProgram(program.getProgramId());
        double scale = renderer.getViewport().getZoom();

        GlUtil.enableBlend();

        if (viewMatrixBuffer == null) {
            viewMatrixBuffer = computeMatrix(renderer);
        }
        mvpMatrix = renderer.mvpBuffer;
        GLES20.glUniformMatrix4fv(program.getPosMatrixLocation(), 1, false, mvpMatrix);

        colorBuffer.put(color);
        colorBuffer.position(0);
        GLES20.glUniformMatrix2fv(program.getPosRotaLocation(), 1, false, colorBuffer);
        GLES20.glEnableVertexAttribArray(program.getVertexLocation());
        Iterator<AnimatedEntity> it = label.iterator();

        boolean screen = false;

        while (it.hasNext()) {
            AnimatedEntity entity = it.next();
            if (entity.isDone()) {
                entity.release();
                it.remove();
                continue;
            }
            if (entity.isActiveAt(startTime)) {
                BufferedDrawable drawable = entity.frameAt(startTime);
                if (drawable.getCacheId() == -1) {
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap == null) {
                        continue;
                    }
                    int texture = renderer.glContext.getVertexPool().acquireLimited();
                    if (texture == -1) {
                        continue;
                    }
                    GlUtil.loadTextureRgbaClamp(texture, bitmap);
                    drawable.setCacheId(texture);
                }

                float alpha = entity.scaleAt(startTime);
                float rotation = entity.alphaAt(startTime);
                float scaleFactor = entity.xAt(startTime);
                float inverse = (float) (entity.getRadius() == 0 ? 1 : entity.getRadius() / scale);
                float size = inverse * scaleFactor;

                // Unlike the other textured passes, the alpha uniform is set per entry from the
                // sampled alpha and unitScale.
                GLES20.glUniform2f(program.getAlphaLocation(), alpha, entity.unitScale(startTime));
                if (entity.isLooping() != screen) {
                    screen = entity.isLooping();
                    GLES20.glUniformMatrix4fv(program.getPosMatrixLocation(), 1, false, screen ?
                            viewMatrixBuffer : mvpMatrix);
                }

                float originRotation = (float) Math.toRadians(-rotation);
                float rotX = AngleUtils.cos(originRotation) * size;
                float rotY = AngleUtils.sin(originRotation) * size;

                colorBuffer.put(new float[]{rotX, -rotY, rotY, rotX});
                colorBuffer.position(0);
                GLES20.glUniformMatrix2fv(program.getPosRotaLocation(), 1, false, colorBuffer);

                Vec2 current = entity.positionAt(startTime);
                float[] offset = TileFactory.project(scale, current,
                        projection);
                if (entity.isLooping()) {
                    float[] vec = GlUtil.transformPoint(renderer.getViewport().getRotation(),
                            1, 0, 0, offset[0], offset[1]);
                    GlUtil.projectPointInPlace(renderer.viewScale, renderer.getViewport().getOffsetX(), vec);
                    offset = vec;
                }

                // Offsets are built the same way as in drawRotated: animated parts scale with
                // inverse and fixed parts with size.
                offset[0] += entity.yAt(startTime) * inverse + (entity.getDelay() * size);
                offset[1] += entity.rotationAt(startTime) * inverse + (entity.getDuration() * size);

                GLES20.glUniform2f(program.getCoordLocation(), offset[0], offset[1]);
                FloatBuffer buffer = drawable.getBuffer();
                GLES20.glVertexAttribPointer(program.getVertexLocation(), 4, GLES20.GL_FLOAT, false, 0, buffer);
                GlUtil.drawQuad(drawable.getCacheId());
                drawEntity(entity, current, startTime, scene);
            }
        }
        GlUtil.disableBlend();
        // Marks the vertex pool dirty, as the other animated passes do.
        renderer.glContext.getVertexPool().markDirty();

    }

}

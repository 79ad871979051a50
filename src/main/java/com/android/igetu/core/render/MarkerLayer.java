/*
 * Draws five kinds of animated overlay geometry from a Scene, each pass with its own shader
 * program: marker triangle strips, textured strips, width-textured lines, grid beams and scrolling
 * meshes. draw stamps one frameTime and then runs the passes in a fixed order, so every animated
 * value in a frame is sampled at the same instant and later passes paint over earlier ones. Every
 * pass rebuilds the inherited matrixStack from the renderer's model matrix, the scene-to-viewport
 * zoom ratio, the projected scene offset and the projection matrix. Textures and GPU buffers are
 * created lazily from the renderer's shared pools and cached on the materials and meshes.
 */
package com.android.igetu.core.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.android.igetu.core.marker.Marker;
import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.SizedCacheItem;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.scene.ColoredMesh;
import com.android.igetu.core.scene.GridMesh;
import com.android.igetu.core.scene.Mesh;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.scene.TimedMesh;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.IdPool;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.TexturePool;
import com.android.igetu.core.opengl.programs.AttackLineProgram;
import com.android.igetu.core.opengl.programs.FadeLineProgram;
import com.android.igetu.core.opengl.programs.ScrollingLineProgram;
import com.android.igetu.core.opengl.programs.TexturedStripProgram;
import com.android.igetu.core.opengl.programs.WidthTextureProgram;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * Each pass returns early on an empty list, so a scene without that kind of geometry costs no GL
 * calls for it.
 */
public class MarkerLayer extends OverlayBaseLayer {
  /**
   * Shared grid geometry used by every beam in drawPoints; its buffers are uploaded on first use
   * and reused afterwards.
   */
  protected Mesh style = GridMesh.createGrid();
  /**
   * Wall-clock milliseconds stamped once per draw call; every animated lookup in the passes reads
   * it, so all animations in a frame agree.
   */
  long frameTime = 0;

  public MarkerLayer(MapRenderer r) {
    super(r);
  }

  /**
   * Draws the scene's color meshes as textured strips. A mesh is skipped while its current
   * material is null, and a material without a texture id gets its bitmap uploaded this frame, so
   * the mesh is first drawn on the next frame. Meshes get their own GPU buffers when two ids are
   * free; otherwise they are drawn straight from their Java buffers.
   */
  protected void drawBitmaps(MapRenderer r, Scene o) {
    List<ColoredMesh> meshes = o.getColorMeshes();
    int size = meshes.size();
    if (size == 0) {
      return;
    }

    TexturedStripProgram p = (TexturedStripProgram) r.shapeRenderer.getProgram(12);
    r.useProgram(p.getProgramId());

    GlUtil.enableBlendPremultiplied();
    GLES20.glEnableVertexAttribArray(p.getVertex());
    GLES20.glEnableVertexAttribArray(p.getTexCoord());

    double viewScale = r.getViewport().getZoom();

    matrixStack.setMatrix(r.modelMatrix.getMatrix());
    // Scene resolution divided by the viewport's. For example, 4 over 2 gives 2.
    float pointScale = (float) (o.getZoom() / viewScale);
    matrixStack.scale(pointScale, pointScale, 1f);
    // Reads the projection field that draw stores, so this pass must run after draw has set it.
    float[] offset = TileFactory.project(o.getZoom(), o.getContext(), projection);
    matrixStack.translate(offset[0], offset[1], 0);

    // Folds the projection into the stack so one matrix uniform carries the whole transform.
    matrixStack.multiply(matrixStack.getMatrix(), r.projectionMatrix.getMatrix());
    GLES20.glUniformMatrix4fv(p.getPosMatrix(), 1, false, matrixStack.toBuffer());
    // draw
    final TexturePool tPool = r.glContext.getVertexPool();
    final IdPool ids = r.glContext.getBufferPool();

    for (int i = 0; i < size; i++) {
      ColoredMesh layer = meshes.get(i);
      CacheItem tex = layer.getMaterialAt(frameTime);
      if (tex == null) {
        continue;
      }
      // A cache id of -1 means no GL texture yet. The upload is skipped, and retried next frame,
      // when the texture pool cannot hand out an id or the bitmap is missing. Closed meshes clamp
      // the texture at its edges, while open ones repeat it along the strip.
      if (tex.getCacheId() == -1) {
        Bitmap bmp = tex.getBitmap();
        if (!tPool.canAcquire() || bmp == null) continue;
        int texId = tPool.acquireLimited();
        if (layer.isClosed()) {
          GlUtil.loadTextureRgbaClamp(texId, bmp);
        } else {
          GlUtil.loadTextureRepeat(texId, bmp);
        }
        // The bitmap is recycled right after upload; from then on only the cached texture id is
        // used.
        bmp.recycle();
        tex.setCacheId(texId);
      } else {
        // Moves the mesh into GPU buffers once two buffer ids are free; attach records both ids
        // together with the pool.
        if (layer.getVertexBufferId() == -1 && ids.hasAvailable(2)) {
          int vbId = ids.acquire();
          int ibId = ids.acquire();
          GlUtil.uploadFloatBuffer(vbId, layer.getVertexBuffer());
          GlUtil.uploadIndexBuffer(ibId, layer.getIndexBuffer());
          layer.attach(vbId, ibId, ids);
        }

        // Scale from mesh units to drawn units: the inverse zoom ratio when the mesh has no
        // duration, otherwise duration over scene zoom. With pointScale 2 and duration 0 this
        // gives 0.5.
        float duration = (float) (layer.getDuration() == 0 ? 1f / pointScale : layer.getDuration()
            / o.getZoom());

        // Closed meshes get a fixed texture scale of (1, 0). Open ones repeat the texture once per
        // its height, with the animated alpha in the second component: duration 0.5 and height 64
        // give k = 1/32. Open meshes need a SizedCacheItem material or the cast throws.
        if (layer.isClosed()) {
          GLES20.glUniform2f(p.getTexScale(), 1, 0);
        } else {
          float k = 1f / (duration * ((SizedCacheItem) tex).getHeight());
          GLES20.glUniform2f(p.getTexScale(), k, layer.getAlphaAt(frameTime));
        }
        // Half the animated width in drawn units; duration 0.5 and width 8 give 2.
        float w = duration * layer.getWidthAt(frameTime) / 2f;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // the animated opacity goes into the alpha slot of the color
        final FloatBuffer cB = layer.getColorBuffer();
        // Overwrites the mesh's own color buffer in place. Rewinding to 0 is needed because
        // glUniform4fv reads from the buffer's current position.
        cB.position(3);
        cB.put(layer.getOpacityAt(frameTime));
        cB.position(0);
        GLES20.glUniform4fv(p.getColor(), 1, cB);
        GLES20.glUniform1f(p.getWidth(), w);

        // Without GPU buffers the attributes point into the Java buffer. The 28-byte stride is
        // seven floats: four of position, then three of texture coordinates starting at float 4.
        if (layer.getVertexBufferId() == -1) {
          FloatBuffer b = layer.getVertexBuffer();
          GLES20.glVertexAttribPointer(p.getVertex(), 4, GLES20.GL_FLOAT, false, 28, b);
          b.position(4);
          GLES20.glVertexAttribPointer(p.getTexCoord(), 3, GLES20.GL_FLOAT, false, 28, b);
          b.position(0);
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex.getCacheId());
          GLES20.glDrawElements(GLES20.GL_TRIANGLES,
              layer.getIndexCount(),
              GLES20.GL_UNSIGNED_SHORT,
              layer.getIndexBuffer());
        } else {
          // With GPU buffers the same layout is given as byte offsets 0 and 16. The array buffer
          // can be unbound at once because each attribute pointer keeps the binding it had when
          // set, but the index buffer must stay bound through the draw.
          GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layer.getVertexBufferId());
          GLES20.glVertexAttribPointer(p.getVertex(), 4, GLES20.GL_FLOAT, false, 28, 0);
          GLES20.glVertexAttribPointer(p.getTexCoord(), 3, GLES20.GL_FLOAT, false, 28, 16);
          GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex.getCacheId());
          GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, layer.getIndexBufferId());
          GLES20.glDrawElements(GLES20.GL_TRIANGLES, layer.getIndexCount(),
              GLES20.GL_UNSIGNED_SHORT, 0);
          GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        }

      }
    }

    GlUtil.disableBlend();
    tPool.markDirty();
  }

  /**
   * Stores projection for the passes and stamps frameTime before any pass runs; the order below
   * decides what is drawn on top, with timed meshes last.
   */
  public void draw(MapRenderer r, Scene o, Vec2 projection) {
    this.projection = projection;
    frameTime = System.currentTimeMillis();

    drawLines(r, o);
    drawBitmaps(r, o);
    drawTextures(r, o);
    drawPoints(r, o);
    drawPolygons(r, o);
  }

  /**
   * Draws the scene's line meshes with the width-texture program. The texture and buffer uploads
   * work as in drawBitmaps, but after a fresh texture upload the loop moves on, so that mesh is
   * first drawn on the next frame.
   */
  protected void drawTextures(MapRenderer r, Scene o) {

    List<ColoredMesh> meshes = o.getLineMeshes();
    int size = meshes.size();
    if (size == 0) {
      return;
    }

    WidthTextureProgram p = (WidthTextureProgram) r.shapeRenderer.getProgram(15);
    r.useProgram(p.getProgramId());

    GlUtil.enableBlend();
    final int vertexLocation = p.getVertexLocation();
    final int texCoordLocation = p.getTexCoordLocation();

    GLES20.glEnableVertexAttribArray(vertexLocation);
    GLES20.glEnableVertexAttribArray(texCoordLocation);

    double viewScale = r.getViewport().getZoom();

    matrixStack.setMatrix(r.modelMatrix.getMatrix());
    float pointScale = (float)(o.getZoom() / r.getViewport().getZoom());
    matrixStack.scale(pointScale, pointScale, 1f);
    float[] offset = TileFactory.project(o.getZoom(), o.getContext(), projection);
    matrixStack.translate(offset[0], offset[1], 0);

    matrixStack.multiply(matrixStack.getMatrix(), r.projectionMatrix.getMatrix());
    GLES20.glUniformMatrix4fv(
        p.getPosMatrixLocation(),
        1,
        false,
        matrixStack.toBuffer()
    );

    // draw
    final TexturePool tPool = r.glContext.getVertexPool();
    final IdPool ids = r.glContext.getBufferPool();

    for (ColoredMesh layer : meshes) {
      CacheItem tex = layer.getMaterialAt(frameTime);
      if (tex == null) {
        continue;
      }
      if (tex.getCacheId() == -1) {
        Bitmap bmp = tex.getBitmap();
        if (!tPool.canAcquire() || bmp == null) continue;
        int texId = tPool.acquireLimited();
        if (layer.isClosed()) {
          GlUtil.loadTextureRgbaClamp(texId, bmp);
        } else {
          GlUtil.loadTextureRepeat(texId, bmp);
        }
        bmp.recycle();
        tex.setCacheId(texId);
        // Defers drawing this mesh to the next frame; its texture is now cached.
        continue;
      }

      if (layer.getVertexBufferId() == -1 && ids.hasAvailable(2)) {
        int vbId = ids.acquire();
        int ibId = ids.acquire();
        GlUtil.uploadFloatBuffer(vbId, layer.getVertexBuffer());
        GlUtil.uploadIndexBuffer(ibId, layer.getIndexBuffer());
        layer.attach(vbId, ibId, ids);
      }

      // Same unit scale as drawBitmaps: 1 / pointScale without a duration, else duration over
      // scene zoom.
      float duration = (float) (layer.getDuration() == 0 ? 1f / pointScale : layer.getDuration() / o.getZoom());

      // Here opacity goes to its own alpha uniform instead of into the color buffer.
      GLES20.glUniform1f(p.getAlphaLocation(), layer.getOpacityAt(frameTime));
      // Texture repeat rate along the line: line width 4 and duration 0.5 give 1 / 2 = 0.5.
      float width = 1f / (layer.getLineWidth() * duration);

      // Without a duration the alpha is passed as is; with one it is scaled by fade length and the
      // repeat rate, so alpha 1, fade length 10 and rate 0.5 give 5.
      float effectCoord = layer.getDuration() == 0
          ? layer.getAlphaAt(frameTime)
          : layer.getAlphaAt(frameTime) * layer.getFadeLength() * width;

      GLES20.glUniform2f(p.getTexScaleLocation(), width, effectCoord);
      float w = duration * layer.getWidthAt(frameTime) / 2f;
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

      GLES20.glUniform1f(p.getWidthLocation(), w);

      // Same seven-float, 28-byte vertex layout as drawBitmaps, either from the Java buffer or
      // from the GPU buffers.
      if (layer.getVertexBufferId() == -1) {
        final FloatBuffer vertexBuffer = layer.getVertexBuffer();
        GLES20.glVertexAttribPointer(vertexLocation, 4, GLES20.GL_FLOAT,
            false, 28, vertexBuffer);
        vertexBuffer.position(4);
        GLES20.glVertexAttribPointer(texCoordLocation, 3, GLES20.GL_FLOAT,
            false, 28, vertexBuffer);
        vertexBuffer.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex.getCacheId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES,
            layer.getIndexCount(),
            GLES20.GL_UNSIGNED_SHORT,
            layer.getIndexBuffer());
      } else {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layer.getVertexBufferId());
        GLES20.glVertexAttribPointer(p.getVertexLocation(), 4, GLES20.GL_FLOAT, false, 28, 0);
        GLES20.glVertexAttribPointer(p.getTexCoordLocation(), 3, GLES20.GL_FLOAT, false, 28, 16);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex.getCacheId());

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, layer.getIndexBufferId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, layer.getIndexCount(),
            GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
      }
    }

    GlUtil.disableBlend();
    tPool.markDirty();
  }

  /**
   * Draws each marker in the scene's effects as a triangle strip with the fade-line program. It
   * uses client-side vertex arrays only, so nothing is uploaded to GPU buffers in this pass.
   */
  protected void drawLines(MapRenderer r, Scene o) {
    List<Marker> ls = o.getEffects();
    if (ls == null || ls.size() == 0) {
      return;
    }

    FadeLineProgram p = (FadeLineProgram) r.shapeRenderer.getProgram(6);

    r.useProgram(p.getProgramId());

    GlUtil.enableBlendPremultiplied();

    matrixStack.setMatrix(r.modelMatrix.getMatrix());

    float pointScale = (float)(o.getZoom() / r.getViewport().getZoom());

    matrixStack.scale(pointScale, pointScale, 1f);
    float[] offset = TileFactory.project(o.getZoom(), o.getContext(), projection);
    matrixStack.translate(offset[0], offset[1], 0);

    matrixStack.multiply(matrixStack.getMatrix(), r.projectionMatrix.getMatrix());
    GLES20.glUniformMatrix4fv(p.getPosMatrix(), 1, false, matrixStack.toBuffer());

    p.enableAttribs();

    // Fixed fade, height and mode uniforms, set once for every marker in this pass.
    float fade = 0.00001f;
    float height = 5f;
    float mode = 2f;
    float width;

    GLES20.glUniform1f(p.getFade(), fade);
    GLES20.glUniform1f(p.getHeight(), height);
    GLES20.glUniform1f(p.getMode(), mode);

    // draw
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    // Binds the texture pool's current texture to unit 0 for all markers.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
        r.glContext.getVertexPool().getCurrentTexture());

    int size = ls.size();

    for (int i = 0; i < size; i++) {
      Marker l = ls.get(i);

      GLES20.glUniform4fv(p.getColor(), 1, l.getColor());

      // Screen-space markers keep their size; others are divided by the zoom ratio so they scale
      // with the scene. Size 10 at pointScale 2 becomes 5, sent as 5/2048.
      width = l.isScreenSpace() ? l.getSize() :
          (l.getSize() / pointScale);
      GLES20.glUniform1f(p.getWidth(), width / 2048f);

      // Stride 0 means tightly packed four-float vertices.
      GLES20.glVertexAttribPointer(p.getVertex(), 4, GLES20.GL_FLOAT, false, 0, l.getVertexBuffer());

      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, l.getVertexCount());
    }

    GlUtil.disableBlend();
  }

  /**
   * Draws each grid mesh as a beam over the shared grid: its start and end points and its animated
   * scroll and width are passed as uniforms. Blending is additive (SRC_ALPHA, ONE), so overlapping
   * beams brighten.
   */
  protected void drawPoints(MapRenderer r, Scene o) {
    List<GridMesh> list = o.getGridMeshes();
    if (list.size() == 0) {
      return;
    }

    AttackLineProgram p = (AttackLineProgram) r.shapeRenderer.getProgram(9);
    r.useProgram(p.getProgramId());

    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

    matrixStack.setMatrix(r.modelMatrix.getMatrix());

    float mScale = (float)(o.getZoom() / r.getViewport().getZoom());
    matrixStack.scale(mScale, mScale, 1f);

    float[] offset = TileFactory.project(o.getZoom(), o.getContext(), projection);
    matrixStack.translate(offset[0], offset[1], 0);

    matrixStack.multiply(matrixStack.getMatrix(), r.projectionMatrix.getMatrix());
    GLES20.glUniformMatrix4fv(p.getModelViewProject(), 1, false, matrixStack.toBuffer());
    // Only one attribute is used: the three interpolation floats per vertex of the shared grid.
    GLES20.glEnableVertexAttribArray(p.getInterps());

    final TexturePool tPool = r.glContext.getVertexPool();
    final IdPool ids = r.glContext.getBufferPool();

    // the shared grid mesh is uploaded once and reused by every sprite
    if (style.getVertexBufferId() == -1) {
      int vbId = ids.acquire();
      int ibId = ids.acquire();
      GlUtil.uploadFloatBuffer(vbId, style.getVertexBuffer());
      GlUtil.uploadIndexBuffer(ibId, style.getIndexBuffer());
      style.attach(vbId, ibId, ids);
    }

    int count = list.size();
    // Local copy of frameTime used for every animated lookup below.
    long t = frameTime;
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    for (int i = 0; i < count; i++) {
      GridMesh layer = list.get(i);
      CacheItem texture = layer.getMaterial();

      if (texture == null) {
        continue;
      }
      // Textures always repeat in this pass; a fresh upload defers drawing to the next frame, as
      // in the other passes.
      if (texture.getCacheId() == -1) {
        Bitmap bmp = texture.getBitmap();
        if (!tPool.canAcquire() || bmp == null) continue;
        int texId = tPool.acquireLimited();
        GlUtil.loadTextureRepeat(texId, bmp);
        bmp.recycle();

        texture.setCacheId(texId);
      } else {

        // The grid buffer holds the beam's color; its alpha slot is overwritten with the animated
        // alpha and rewound before the uniform reads it.
        final FloatBuffer b = layer.getGridBuffer();
        b.position(3);
        b.put(layer.getAlphaAt(t));
        b.position(0);
        GLES20.glUniform4fv(p.getColor(), 1, b);
        // Per-beam uniforms are origin, extent, then animated width and size; the geometry itself
        // is always the shared style grid.
        GLES20.glUniform2f(p.getXz0(), layer.getOriginX(), layer.getOriginY());
        GLES20.glUniform2f(p.getXz1(), layer.getExtentX(), layer.getExtentY());
        GLES20.glUniform2f(p.getTime(), layer.getWidthAt(t), layer.getSizeAt(t));

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, style.getVertexBufferId());

        // Three floats per vertex, tightly packed, at offset 0 in the bound grid buffer.
        GLES20.glVertexAttribPointer(p.getInterps(), 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getCacheId());

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, style.getIndexBufferId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, style.getIndexCount(),
            GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
      }
    }

    GlUtil.disableBlend();
    r.glContext.getVertexPool().markDirty();
  }

  /**
   * Draws timed meshes with the scrolling-line program and additive blending. It follows the same
   * lazy texture and buffer upload as drawBitmaps but uses an eight-float vertex layout.
   */
  protected void drawPolygons(MapRenderer r, Scene o) {
    List<TimedMesh> meshes = o.getTimedMeshes();
    if (meshes == null || meshes.size() == 0) {
      return;
    }

    ScrollingLineProgram p = (ScrollingLineProgram) r.shapeRenderer.getProgram(21);
    r.useProgram(p.getProgramId());

    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

    matrixStack.setMatrix(r.modelMatrix.getMatrix());

    float mScale = (float)(o.getZoom() / r.getViewport().getZoom());
    matrixStack.scale(mScale, mScale, 1f);

    float[] offset = TileFactory.project(o.getZoom(), o.getContext(), projection);
    matrixStack.translate(offset[0], offset[1], 0);

    matrixStack.multiply(matrixStack.getMatrix(), r.projectionMatrix.getMatrix());
    GLES20.glUniformMatrix4fv(p.getModelViewProject(), 1, false, matrixStack.toBuffer());
    p.enableAttribs();

    final TexturePool tPool = r.glContext.getVertexPool();
    final IdPool ids = r.glContext.getBufferPool();

    for (TimedMesh l : meshes) {
      CacheItem texture = l.getMaterial();

      if (texture == null) {
        continue;
      }
      if (texture.getCacheId() == -1) {
        Bitmap bmp = texture.getBitmap();
        if (!tPool.canAcquire() || bmp == null) continue;
        int texId = tPool.acquireLimited();
        GlUtil.loadTextureRepeat(texId, bmp);
        bmp.recycle();

        texture.setCacheId(texId);
      } else {
        if (l.getVertexBufferId() == -1 && ids.hasAvailable(2)) {
          int vbId = ids.acquire();
          int ibId = ids.acquire();
          GlUtil.uploadFloatBuffer(vbId, l.getVertexBuffer());
          GlUtil.uploadIndexBuffer(ibId, l.getIndexBuffer());
          l.attach(vbId, ibId, ids);
        }

        // Same unit scale as the other passes, with mScale as the zoom ratio.
        float duration = (float) (l.getDuration() == 0 ? 1f / mScale : l.getDuration() / o.getZoom());
        // The material must be a SizedCacheItem for this cast; duration 0.25 and height 128 give k
        // = 1/32.
        float k = 1 / (duration * ((SizedCacheItem) texture).getHeight());

        // The elapsed-time uniform carries k and the animated opacity.
        GLES20.glUniform2f(p.getElapsedTime(), k, l.getOpacityAt(frameTime));
        // Half the animated size in drawn units.
        float w = duration * l.getSizeAt(frameTime) / 2f;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // The coord buffer's fourth slot is overwritten with the animated scale before the buffer
        // is sent as the color uniform.
        final FloatBuffer cB = l.getCoordBuffer();
        cB.position(3);
        cB.put(l.getScaleAt(frameTime));
        cB.position(0);

        GLES20.glUniform4fv(p.getColor(), 1, cB);
        GLES20.glUniform1f(p.getWidth(), w);

        // The 32-byte stride is eight floats: four of position, then four of texture data from
        // float 4, or byte 16 in the GPU buffer.
        if (l.getVertexBufferId() == -1) {
          FloatBuffer b = l.getVertexBuffer();
          GLES20.glVertexAttribPointer(p.getPosition(), 4, GLES20.GL_FLOAT, false, 32, b);
          b.position(4);
          GLES20.glVertexAttribPointer(p.getTexCoord(), 4, GLES20.GL_FLOAT, false, 32, b);
          b.position(0);
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getCacheId());
          GLES20.glDrawElements(GLES20.GL_TRIANGLES, l.getIndexCount(),
              GLES20.GL_UNSIGNED_SHORT, l.getIndexBuffer());
        } else {
          GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, l.getVertexBufferId());
          GLES20.glVertexAttribPointer(p.getPosition(), 4, GLES20.GL_FLOAT, false, 32, 0);
          GLES20.glVertexAttribPointer(p.getTexCoord(), 4, GLES20.GL_FLOAT, false, 32, 16);
          GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getCacheId());

          GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, l.getIndexBufferId());
          GLES20.glDrawElements(GLES20.GL_TRIANGLES, l.getIndexCount(),
              GLES20.GL_UNSIGNED_SHORT, 0);
          GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
      }
    }
  }
}

/*
 * Draws model-like features. For each style in the scene's listener list, it builds one model
 * matrix and offset from the style's animated values, then draws every part of the style's tile
 * layer: parts that carry their own color use a flat-color program, and the rest use a textured
 * one. The two programs are fetched once and cached. currentProgram and dirty together decide when
 * the offset, opacity and model-matrix uniforms must be resent, which happens on a program switch
 * and at the start of each style. Parts move to GPU buffers when the pool has two free ids;
 * otherwise they draw from their Java buffers.
 */
package com.android.igetu.core.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.scene.MeshBuffers;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.render.feature.FeatureStyle;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.IdPool;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.programs.BaseProgram2;
import com.android.igetu.core.opengl.programs.ColorProgram;
import com.android.igetu.core.opengl.programs.MvpTextureProgram;
import com.android.igetu.geometry.Matrix4;
import com.android.igetu.tile.layer.TileLayer;
import com.android.igetu.tile.layer.TileMatrixSet;
import com.android.igetu.tile.layer.TileTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class MeshLayer extends OverlayBaseLayer {

  /**
   * Wall-clock time stamped in draw; every animated lookup in a frame uses it.
   */
  private long startTime;
  /**
   * Direct native-order buffer of 64 bytes, exactly one 4x4 float matrix, refilled per style and
   * sent as the model matrix uniform.
   */
  protected FloatBuffer matrixBuffer = ByteBuffer.allocateDirect(64)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer();
  /**
   * Program last activated by useProgram. It is reset to null in draw so the first part of each
   * frame always activates its program.
   */
  private BaseProgram2 currentProgram;
  /**
   * True when the offset, opacity and model uniforms of currentProgram are stale; set per style
   * and on each program switch, cleared after the upload.
   */
  private boolean dirty = true;
  private ColorProgram pointProgram;
  private MvpTextureProgram textureProgram;

  /**
   * Per-style transform built by setTrs and copied into matrixBuffer.
   */
  protected Matrix4 vertexData = new Matrix4();

  public MeshLayer(MapRenderer r) {
    super(r);
  }

  /**
   * Uploads a part's vertices and indices only when two buffer ids are free; otherwise the part
   * keeps id -1 and is drawn from client memory.
   */
  protected void bindVertexData(MeshBuffers set, IdPool ids) {
    if (ids.hasAvailable(2)) {
      int vbId = ids.acquire();
      int ibId = ids.acquire();
      GlUtil.uploadFloatBuffer(vbId, set.getVertexBuffer());
      GlUtil.uploadIndexBuffer(ibId, set.getIndexBuffer());
      set.attach(vbId, ibId, ids);
    }
  }

  /**
   * Loads the renderer's model-view-projection into the MVP uniform; the model matrix and offset
   * uniforms place each part before it.
   */
  protected void useProgram(BaseProgram2 p) {
    renderState.useProgram(p.getProgramId());
    p.enableAttribs();
    GLES20.glUniformMatrix4fv(p.getMvpLocation(), 1, false, renderState.mvpBuffer);
    currentProgram = p;
  }

  /**
   * Draws a part in flat color. The color uniform comes from the texture's vertices and is sent on
   * every call, since each part can differ. The set's getWidth value is passed as the primitive
   * mode and getHeight as the index count, and positions are three tightly packed floats, a
   * 12-byte stride.
   */
  protected void drawMeshPart(MapRenderer r, TileMatrixSet set, final TileTexture img,
      float offset[],
      float opacity) {
    if (currentProgram != pointProgram) {
      useProgram(pointProgram);
      dirty = true;
    }

    GLES20.glUniform4fv(pointProgram.getColor(), 1, img.getVertices());

    if (dirty) {
      // set opacity and position
      GLES20.glUniform3fv(currentProgram.getPositionUniformLocation(), 1, offset, 0);
      GLES20.glUniform1f(currentProgram.getAlphaLocation(), opacity);
      // set matrix
      GLES20.glUniformMatrix4fv(currentProgram.getModLocation(), 1,
          false, matrixBuffer);

      dirty = false;
    }

    if (set.getVertexBufferId() == -1) {
      bindVertexData(set, r.glContext.getBufferPool());
    }
    // Re-checked after bindVertexData because that upload is skipped when the pool is short of
    // ids.
    if (set.getVertexBufferId() == -1) {
      FloatBuffer buffer = set.getVertexBuffer();
      // Bind Attributes
      GLES20.glVertexAttribPointer(
          pointProgram.getPositionAttribLocation(),
          3, GLES20.GL_FLOAT, false, 12,
          buffer);

      // draw
      GLES20.glDrawElements(
          set.getWidth(),
          set.getHeight(),
          GLES20.GL_UNSIGNED_SHORT,
          set.getIndexBuffer()
      );
    } else {
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,
          set.getVertexBufferId());

      GLES20.glVertexAttribPointer(
          pointProgram.getPositionAttribLocation(),
          3, GLES20.GL_FLOAT, false, 12,
          0);

      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

      GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
          set.getIndexBufferId());
      // draw
      GLES20.glDrawElements(
          set.getWidth(),
          set.getHeight(),
          GLES20.GL_UNSIGNED_SHORT,
          0
      );

      GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
  }

  protected void drawMeshes(MapRenderer r, Scene o) {
    if (o.getListeners() == null || o.getListeners().size() == 0) {
      return;
    }

    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    GlUtil.enableBlend();

    List<FeatureStyle> ls = o.getListeners();

    double viewScale = r.getViewport().getZoom();

    for (FeatureStyle s : ls) {
      long time = startTime;

      // Check if there is anything to draw
      if (s.getSource() == null || s.isVisible()) continue;
      TileLayer source = s.getSource();

      // translate
      float[] oVector = TileFactory.project(viewScale, s.getCoordinate(time), projection);

      // scale to position + offset
      double ps = s.getScale();

      // Forces the first part of this style to resend uniforms, since offset, opacity and matrix
      // change per style.
      dirty = true;

      float opacity = s.getOpacityAt(time);

      // Ratio of the style's own scale to the view zoom, or 1 when the style has no scale: scale 8
      // at view zoom 4 gives 2, and a size of 1.5 then makes the uniform scale 3.
      float mScale = (float)(ps == 0 ? 1 : ps / viewScale);
      float scale = mScale * s.getSizeAt(time);

      float[] c = s.getColorsAt(time);

      vertexData.setTrs(
          s.getOffsetXAt(time) * mScale, s.getOffsetYAt(time) * mScale,
          s.getRotationAt(time) * mScale,
          c[0], c[1], c[2], c[3],
          scale, scale, scale);

      int count = source.getImages() == null ? 0 : source.getImages().size();

      // Copies the matrix and rewinds so the uniform upload reads it from the start.
      matrixBuffer.put(vertexData.values).position(0);
      for (int i = 0; i < count; i++) {
        // Images and matrix sets are read by the same index, so the matrix-set list must be at
        // least as long as the image list.
        TileMatrixSet gesture = (TileMatrixSet) source.getMatrixSets().get(i);
        TileTexture img = (TileTexture) source.getImages().get(i);

        // parts without their own color are drawn textured
        if (img.getVertices() == null) {
          drawTexturedMeshPart(r, gesture, img, oVector, opacity);
        } else {
          drawMeshPart(r, gesture, img, oVector, opacity);
        }
      }
    }

    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    r.glContext.getVertexPool().markDirty();
  }

  public void draw(MapRenderer r, Scene o, Vec2 projection) {
    this.projection = projection;
    startTime = System.currentTimeMillis();

    currentProgram = null;
    if (pointProgram == null) {
      pointProgram = (ColorProgram) r.shapeRenderer.getProgram(17);
      textureProgram = (MvpTextureProgram) r.shapeRenderer.getProgram(18);
    }

    drawMeshes(r, o);
  }

  /**
   * Uploads the part's texture on first use and returns without drawing when there is no bitmap or
   * the pool returns -1. Vertices are five floats, three of position and two of texture
   * coordinates from byte 12, a 20-byte stride.
   */
  protected void drawTexturedMeshPart(MapRenderer r, TileMatrixSet set, final TileTexture img,
      float offset[],
      float opacity) {
    if (img.getCacheId() == -1) {
      Bitmap bmp = img.getBitmap();
      if (bmp == null) return;
      int texId = r.glContext.getVertexPool().acquireLimited();
      if (texId == -1) return;
      GlUtil.loadTextureRgbaClamp(texId, bmp);
      // attach stores the texture id and its pool on the image, so later frames skip the upload.
      img.attach(texId, r.glContext.getVertexPool());
      bmp.recycle();
    }

    if (currentProgram != textureProgram) {
      useProgram(textureProgram);
      dirty = true;
    }

    if (dirty) {
      // set opacity and position
      GLES20.glUniform3fv(currentProgram.getPositionUniformLocation(), 1, offset, 0);
      GLES20.glUniform1f(currentProgram.getAlphaLocation(), opacity);
      // set matrix
      GLES20.glUniformMatrix4fv(currentProgram.getModLocation(), 1,
          false, matrixBuffer);

      dirty = false;
    }

    if (set.getVertexBufferId() == -1) {
      bindVertexData(set, r.glContext.getBufferPool());
    }

    // bind texture
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

    if (set.getVertexBufferId() == -1) {
      FloatBuffer buffer = set.getVertexBuffer();
      // Bind Attributes
      GLES20.glVertexAttribPointer(
          textureProgram.getPositionAttribLocation(),
          3, GLES20.GL_FLOAT, false, 20,
          buffer);

      buffer.position(3);

      GLES20.glVertexAttribPointer(
          textureProgram.getTexCoordLocation(),
          2, GLES20.GL_FLOAT, false, 20,
          buffer);

      buffer.position(0);

      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
          img.getCacheId());

      // draw
      GLES20.glDrawElements(
          set.getWidth(),
          set.getHeight(),
          GLES20.GL_UNSIGNED_SHORT,
          set.getIndexBuffer()
      );
    } else {
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,
          set.getVertexBufferId());

      GLES20.glVertexAttribPointer(
          textureProgram.getPositionAttribLocation(),
          3, GLES20.GL_FLOAT, false, 20,
          0);

      GLES20.glVertexAttribPointer(
          textureProgram.getTexCoordLocation(),
          2, GLES20.GL_FLOAT, false, 20,
          12);

      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
          img.getCacheId());

      GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
          set.getIndexBufferId());
      // draw
      GLES20.glDrawElements(
          set.getWidth(),
          set.getHeight(),
          GLES20.GL_UNSIGNED_SHORT,
          0
      );

      GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
  }
}

/*
 * Draws a scene's vertex entities as an overlay in one blended pass. draw records the frame time
 * and projection, then drawLayers builds one position matrix from the model and projection
 * matrices, the scene-to-viewport zoom ratio and the scene's projected offset. It then walks the
 * entities in list order, switching between a flat-colour program and a textured program only when
 * the entity kind changes. A textured entity uploads its bitmap as a texture the first time it is
 * seen and is drawn from then on.
 */
package com.android.igetu.core.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.android.igetu.util.AngleUtils;
import com.android.igetu.core.cache.TileItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.g.shape.VertexEntity;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.opengl.programs.ColorProgram2;
import com.android.igetu.core.opengl.programs.GlProgram;
import com.android.igetu.core.opengl.programs.TearProgram;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.List;

public class MarkerRenderer extends OverlayBaseLayer {

  private float nearestDistance = 0;

  /**
   * Set once per draw call, so every entity in a frame samples its offset, scale, rotation and
   * alpha at the same moment.
   */
  private long lastUpdateTime = 0;


  /**
   * Holds the program bound in this pass; drawLayers resets it to null so the first entity always
   * binds its program.
   */
  private GlProgram currentProgram;
  private TearProgram texturedProgram;
  private ColorProgram2 colorProgram;

  protected Matrix4 transform = new Matrix4();

  /**
   * A 2x2 matrix buffer that starts as identity and is rewritten for each sprite with its scaled
   * rotation.
   */
  protected FloatBuffer rotationMatrix = GlUtil.toFloatBuffer(new float[] {
      1, 0,
      0, 1 });

  public MarkerRenderer(MapRenderer drawer) {
    super(drawer);
  }

  @Override
  public void draw(MapRenderer drawer, Scene scene, Vec2 projection) {
    // Must be set before drawLayers, since drawSprite reads it for every animation curve.
    lastUpdateTime = System.currentTimeMillis();
    this.projection = projection;
    drawLayers(drawer, scene);
  }




  protected void drawLayers(MapRenderer drawer, Scene scene) {


    List<VertexEntity> items = scene.getDrawables();
    // Returning here leaves the blend state and bound program untouched when there is nothing to
    // draw.
    if (items.size() == 0) {
      return;
    }

    // 顶点绘制对象获取
    texturedProgram = (TearProgram) drawer.shapeRenderer.getProgram(14);

    // 空色绘制对象获取
    colorProgram = (ColorProgram2) drawer.shapeRenderer.getProgram(13);

    GlUtil.enableBlendPremultiplied();

    // The position matrix is built once per pass, and the use*Program methods upload it when a
    // program is bound.
    matrixStack.multiply(drawer.modelMatrix.getMatrix(), drawer.projectionMatrix.getMatrix());


    // Ratio of scene zoom to viewport zoom; for example a scene zoom of 4 over a viewport zoom of
    // 2 gives 2, doubling the geometry.
    float scale = (float) (scene.getZoom() / drawer.getViewport().getZoom());

    matrixStack.scale(scale, scale, 1);

    // The scene's context point projected at the scene's zoom relative to the current projection,
    // used as the translation for the whole scene.
    float[] c = TileFactory.project(scene.getZoom(), scene.getContext(), projection);

    matrixStack.translate(c[0], c[1], 0);

    currentProgram = null;
    nearestDistance = Float.MAX_VALUE;
    for (VertexEntity entity : items) {

      // 实心图形绘制
      if (entity.isFilled()) {

        // Rebinding only on a kind change saves GL calls; a list that alternates filled and
        // textured entities rebinds on every entity.
        if (currentProgram != colorProgram) {
          useColorProgram(drawer, colorProgram);
          currentProgram = colorProgram;
        }

        drawColorItem(drawer, entity);
      } else {

        if (currentProgram != texturedProgram) {
          useTexturedProgram(drawer, texturedProgram);
          currentProgram = texturedProgram;
        }

        drawSprite(drawer, scale, entity);
      }
    }




    // Blending stays enabled only for this pass.
    GlUtil.disableBlend();
  }

  private void drawSprite(MapRenderer drawer, float scale, VertexEntity p) {

    TileItem cb = p.getShape();
    // An entity without a shape is skipped.
    if (cb == null) {
      return;
    }
    int cacheId = cb.getCacheId();
    // A cache id of -1 means no texture yet. The bitmap is uploaded only if the pool can give a
    // slot, and it is recycled right after, so nothing is drawn this frame. If the pool is full,
    // the upload is tried again on the next frame.
    if (cacheId == -1) {
      Bitmap bitmap = cb.getBitmap();
      if (drawer.glContext.getVertexPool().canAcquire() && bitmap != null) {
        int i = drawer.glContext.getVertexPool().acquireLimited();
        GlUtil.loadTextureRepeat(i, bitmap);
        bitmap.recycle();
        cb.setCacheId(i);
      }
    } else {
      float c = p.offsetAt(lastUpdateTime);

      float s = p.scaleAt(lastUpdateTime) * scale;

      // Scale is folded into the rotation. For example, an offset of 90 and a scale of 2 give r =
      // -pi/2, cos = 0 and sin = -2, so the matrix becomes {0, 2, -2, 0}.
      float r = (float) Math.toRadians(-c);
      float cos = AngleUtils.cos(r) * s;
      float sin = AngleUtils.sin(r) * s;

      ((Buffer) rotationMatrix.put(new float[] {
          cos, -sin, sin, cos })).position(0);

      // The buffer was rewound to position 0 after the put, so GL reads all four values from the
      // start.
      GLES20.glUniformMatrix2fv(texturedProgram.getModeMatrixLocation(), 1, false, rotationMatrix);

      float rot = p.rotationAt(lastUpdateTime);

      float alpha = p.alphaAt(lastUpdateTime);

      // Packs rotation and alpha with 0.6-weighted copies; for example rot 10 and alpha 1 give
      // (10, 1, -0.6, 6).
      GLES20.glUniform4f(texturedProgram.getOffsetLocation(), rot, alpha, -alpha * 0.6f,
          rot * 0.6f);
      GLES20.glUniform4fv(texturedProgram.getColorLocation(), 1, p.getVertices());

      // Reads the first two floats at the vertex buffer's current position as the origin.
      GLES20.glUniform2fv(texturedProgram.getOriginLocation(), 1, p.getVertexBuffer());

      GLES20.glVertexAttribPointer(texturedProgram.getVertexLocation(), 2, GLES20.GL_FLOAT,
          false, 0, p.getVertexBuffer());

      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cacheId);
      GLES20.glUniform2fv(texturedProgram.getCoordLocation(), 1, cb.getBuffer());

      // Only getIndexCount indices are drawn, as unsigned shorts.
      GLES20.glDrawElements(GLES20.GL_TRIANGLES, p.getIndexCount(), GLES20.GL_UNSIGNED_SHORT,
          p.getIndexBuffer());

    }
  }

  private void drawColorItem(MapRenderer drawer, VertexEntity p) {

    // Assumes colorProgram is bound; drawLayers makes sure of this before calling.
    GLES20.glUniform4fv(colorProgram.getColorLocation(), 1, p.getVertices());

    GLES20.glVertexAttribPointer(colorProgram.getVertexLocation(), 2, GLES20.GL_FLOAT, false, 0,
        p.getVertexBuffer());



    GLES20.glDrawElements(GLES20.GL_TRIANGLES, p.getIndexCount(), GLES20.GL_UNSIGNED_SHORT,
        p.getIndexBuffer());

  }

  private void useTexturedProgram(MapRenderer drawer, TearProgram pass) {
    currentProgram = pass;
    drawer.useProgram(pass.getProgramId());
    // Uploads the pass matrix each time the program is bound, because each GL program keeps its
    // own uniforms.
    GLES20.glUniformMatrix4fv(pass.getPosMatrixLocation(), 1, false, matrixStack.toBuffer());

    GLES20.glEnableVertexAttribArray(pass.getVertexLocation());

    // Selects texture unit 0, so the glBindTexture in drawSprite attaches textures to it.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
  }

  private void useColorProgram(MapRenderer drawer, ColorProgram2 pass) {
    currentProgram = pass;
    drawer.useProgram(pass.getProgramId());
    GLES20.glUniformMatrix4fv(pass.getPosMatrixLocation(), 1, false, matrixStack.toBuffer());

    GLES20.glEnableVertexAttribArray(pass.getVertexLocation());
  }
}

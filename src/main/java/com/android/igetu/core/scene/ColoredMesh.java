/*
 * Holds style-derived drawing data for a coloured mesh: an RGBA buffer normalized to 0..1 from the
 * style colour, a duration derived from the stroke width, and one or more materials. Optional
 * interpolator curves for width, alpha, opacity and material choice are sampled by time. When a
 * curve is unset, each getter falls back to a fixed value.
 */
package com.android.igetu.core.scene;

import android.graphics.Color;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;
import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;

public class ColoredMesh extends Mesh {

  /**
   * Indexed by the value from materialSelector; the single-material constructor makes it length 1.
   */
  private CacheItem[] materials;

  /**
   * Zero when the stroke width is zero; otherwise TileFactory.levelToResolution of the stroke
   * width.
   */
  private double duration;

  private FloatInterpolator widthCurve;

  private FloatInterpolator alphaCurve;

  private IntInterpolator materialSelector;

  private boolean closed = true;

  private float fadeLength;

  private float baseWidth;

  private ColoredStyle source;

  private FloatInterpolator opacityCurve;

  private FloatBuffer colorBuffer;


  private float lineWidth;

  public ColoredMesh(ColoredStyle style, boolean closed, CacheItem material) {
    this.source = style;
    this.closed = closed;
    this.materials = new CacheItem[]{material};

    int color = style.getColor();

    this.duration = style.getStrokeWidth() == 0 ? 0 : TileFactory.levelToResolution(style.getStrokeWidth());

    // Each channel is divided by 255; for example an alpha of 128 becomes about 0.502.
    colorBuffer = GlUtil.toFloatBuffer(new float[] {
      Color.red(color) / 255f, Color.green(color) / 255f,
      Color.blue(color) / 255f, Color.alpha(color) / 255f });
  }

  /**
   * Same derivation as the other constructor, but it stores the given array reference directly.
   */
  public ColoredMesh(ColoredStyle source, boolean closed,
                           CacheItem[] materials) {
    this.source = source;
    this.closed = closed;
    this.materials = materials;
    int color = source.getColor();
    this.duration = source.getStrokeWidth() == 0 ? 0 : TileFactory.levelToResolution(source.getStrokeWidth());

    this.colorBuffer = GlUtil.toFloatBuffer(new float[] {
      Color.red(color) / 255f, Color.green(color) / 255f,
      Color.blue(color) / 255f, Color.alpha(color) / 255f });
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public float getAlphaAt(long time) {
    // With no alpha curve the result is 0, while getOpacityAt falls back to 1.
    return alphaCurve == null ? 0 : alphaCurve.valueAt(time);
  }

  public void setBaseWidth(float baseWidth) {
    this.baseWidth = baseWidth;
  }

  public void setAlphaCurve(FloatInterpolator alphaCurve) {
    this.alphaCurve = alphaCurve;
  }

  public void setMaterialSelector(IntInterpolator materialSelector) {
    this.materialSelector = materialSelector;
  }

  public float getFadeLength() {
    return fadeLength;
  }

  public CacheItem getMaterialAt(long time) {
    // Without a selector index 0 is used. A selector value outside the materials length throws
    // ArrayIndexOutOfBoundsException.
    int mi = materialSelector == null ? 0 : materialSelector.valueAt(time);
    return materials[mi];
  }

  public void setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
  }

  public void setWidthCurve(FloatInterpolator widthCurve) {
    this.widthCurve = widthCurve;
  }

  public double getDuration() {
    return duration;
  }

  public float getWidthAt(long time) {
    // With a curve the curve scales the base width; for example a base of 4 and a curve value of
    // 0.5 give 2.
    return widthCurve == null ? baseWidth : baseWidth * widthCurve.valueAt(time);
  }

  public void setFadeLength(float fadeLength) {
    this.fadeLength = fadeLength;
  }

  public void setOpacityCurve(FloatInterpolator opacityCurve) {
    this.opacityCurve = opacityCurve;
  }

  public float getOpacityAt(long time) {
    return opacityCurve == null ? 1 : opacityCurve.valueAt(time);
  }

  public boolean isClosed() {
    return closed;
  }

  public FloatBuffer getColorBuffer() {
    return colorBuffer;
  }
}

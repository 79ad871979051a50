/*
 * Holds a material, a colour buffer built from the style colour and a duration derived from the
 * stroke width, plus optional curves for size, scale and opacity that are sampled by time. Each
 * getter falls back to a fixed value when its curve is unset.
 */
package com.android.igetu.core.scene;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;

public class TimedMesh extends Mesh {

  private FloatInterpolator sizeCurve;

  private FloatInterpolator scaleCurve;

  private FloatInterpolator opacityCurve;

  private CacheItem material;

  private FloatBuffer coordBuffer;

  private float baseSize;

  private double duration;

  private float offset;

  public TimedMesh(ColoredStyle style, CacheItem material) {
    this.material = material;

    int color = style.getColor();

    // Zero stroke width is checked first, so levelToResolution is never called with 0 and duration stays 0.
    this.duration = style.getStrokeWidth() == 0 ? 0 : TileFactory.levelToResolution(style.getStrokeWidth());
    coordBuffer = GlUtil.colorToBuffer(color);
  }

  public float getOpacityAt(long time) {
    // Falls back to 0 with no curve, while ColoredMesh.getOpacityAt falls back to 1.
    return opacityCurve == null ? 0 : opacityCurve.valueAt(time);
  }

  public CacheItem getMaterial() {
    return material;
  }

  public void setOpacityCurve(FloatInterpolator opacityCurve) {
    this.opacityCurve = opacityCurve;
  }

  public void setBaseSize(float baseSize) {
    this.baseSize = baseSize;
  }

  public double getDuration() {
    return duration;
  }

  public float getSizeAt(long time) {
    // With no size curve the result is the base size.
    return sizeCurve == null ? baseSize : baseSize * sizeCurve.valueAt(time);
  }

  /**
   * Stores into scaleCurve, which getScaleAt reads.
   */
  public void setScaleCurve(FloatInterpolator sizeCurve) {
    this.scaleCurve = sizeCurve;
  }

  public void setOffset(float offset) {
    this.offset = offset;
  }

  public float getScaleAt(long time) {
    // Falls back to 1, so no scale curve means no scaling.
    return scaleCurve == null ? 1 : scaleCurve.valueAt(time);
  }

  public FloatBuffer getCoordBuffer() {
    return coordBuffer;
  }
}

/*
 * Pairs either a single point or a polyline with a Fill and answers time-based queries by reading
 * the Fill's tracks at a time in milliseconds. With a path, the gradient track's value picks the
 * position along the polyline. Each other getter reads one track and falls back to a constant when
 * that track is absent. isVisible combines the isFinished state of all seven tracks.
 */
package com.android.igetu.core.render.feature;

import com.android.igetu.core.geometry.Polyline;
import com.android.igetu.core.h.fill.Fill;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.tile.layer.TileLayer;
import com.vividsolutions.jts.geom.Coordinate;

public class FeatureStyle
{
  /**
   * This array itself is returned whenever there is no colors track, so all callers share it and
   * must not modify it.
   */
  private static final float[] DEFAULT_COLOR = {
    0.0F, 0.0F, 0.0F, 0.0F 
  };
  private Fill style;
  private Coordinate point;
  /**
   * Set only by the array constructor; while it is null, getCoordinate returns point.
   */
  private Polyline path;
  private double scale;
  private TileLayer owner;
  
  public FeatureStyle(TileLayer source, Coordinate coord, Fill style)
  {
    this.owner = source;
    this.point = coord;
    this.style = style;
    // Zero opacity gives scale 0 without calling TileFactory.levelToResolution. Opacity is read once here,
    // at construction.
    this.scale = (style.getOpacity() == 0.0F ? 0.0D : TileFactory.levelToResolution(style.getOpacity()));
  }
  
  public FeatureStyle(TileLayer source, Coordinate[] coords, Fill style)
  {
    this.owner = source;
    this.path = new Polyline(coords);
    this.style = style;
    this.scale = (style.getOpacity() == 0.0F ? 0.0D : TileFactory.levelToResolution(style.getOpacity()));
  }
  
  public TileLayer getSource()
  {
    return this.owner;
  }
  
  public Coordinate getCoordinate(long millis)
  {
    // The path case needs a gradient track; its value at millis is passed to pointAtFraction.
    return this.path == null ? this.point : this.path.pointAtFraction(this.style.getGradient().valueAt(millis));
  }
  
  public double getScale()
  {
    return this.scale;
  }
  
  public float getSizeAt(long millis)
  {
    // Reads the alpha track, or 1 when it is absent.
    return this.style.getAlpha() == null ? 1.0F : this.style.getAlpha().valueAt(millis);
  }
  
  public float getRotationAt(long millis)
  {
    // Reads the red track, or 1 when it is absent.
    return this.style.getRed() == null ? 1.0F : this.style.getRed().valueAt(millis);
  }
  
  public boolean isVisible()
  {
    // Every present animation is checked; missing ones count as true
    boolean canDraw = true;
    canDraw &= (this.style.getGradient() == null ? true : this.style.getGradient().isFinished());
    canDraw &= (this.style.getAlpha() == null ? true : this.style.getAlpha().isFinished());
    canDraw &= (this.style.getRed() == null ? true : this.style.getRed().isFinished());
    canDraw &= (this.style.getGreen() == null ? true : this.style.getGreen().isFinished());
    canDraw &= (this.style.getBlue() == null ? true : this.style.getBlue().isFinished());
    canDraw &= (this.style.getSaturation() == null ? true : this.style.getSaturation().isFinished());
    canDraw &= (this.style.getColors() == null ? true : this.style.getColors().isFinished());
    return canDraw;
  }
  
  public float getOffsetXAt(long millis)
  {
    // Reads the green track; getOffsetYAt reads the blue one. Both give 0 when the track is
    // absent.
    return this.style.getGreen() == null ? 0.0F : this.style.getGreen().valueAt(millis);
  }
  
  public float getOffsetYAt(long millis)
  {
    return this.style.getBlue() == null ? 0.0F : this.style.getBlue().valueAt(millis);
  }
  
  public float getOpacityAt(long millis)
  {
    // Reads the saturation track, or 0 when it is absent.
    return this.style.getSaturation() == null ? 0.0F : this.style.getSaturation().valueAt(millis);
  }
  
  public float[] getColorsAt(long millis)
  {
    return this.style.getColors() == null ? DEFAULT_COLOR : this.style.getColors().valuesAt(millis);
  }
}

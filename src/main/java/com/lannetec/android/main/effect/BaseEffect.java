/*
 * Base for map animation effects, which draw animated graphics on a layer and remove them later.
 * It binds to an EffectsManager, takes its layer and the style manager, and offers helpers that
 * add Graphic elements to that layer and schedule their removal through the activity's delayed or
 * timed execution. Easing curves are sampled once per instance into 21-value keyframe arrays. The
 * angle helpers turn a polyline into per-vertex headings that feed a looping FloatInterpolator.
 * Subclasses may replace mGraphicLayer in their constructors, and the removal tasks read that
 * field when they run, so every helper works on whatever layer is current at that moment.
 */
package com.lannetec.android.main.effect;

import android.graphics.Color;
import android.os.Handler;

import com.android.igetu.anim.Easing;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.map.tile.GraphLayer;
import com.android.resource.file.Resource;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.style.StyleManger;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

public abstract class BaseEffect
{
   /**
    * Source of the layer and the activity; getBaseActivity delegates through it.
    */
   protected EffectsManager mDrawMagr;

   /**
    * Layer that every helper adds to and removes from. The Runnable tasks read it through their
    * owner when they run, not when they are created.
    */
   public GraphLayer mGraphicLayer;

   protected StyleManger mStyleManger;
   public BaseEffect(EffectsManager magr)
   {
      mDrawMagr = magr;
      mGraphicLayer = magr.getMapView();
      // Reached through activity, location manager and data module, so the manager must already
      // hold its activity when an effect is built.
      mStyleManger = getBaseActivity().getLocationManager().getDataModule().getStyleManager();
   }

   /**
    * These initializers run after super() and before the constructor body, even though they appear
    * below it. Each array holds the curve's values at t = 0, 0.05, ..., 1.
    */
   protected float[] mPow3out = interpolationV(Easing.POW3_OUT);
   protected float[] mPow3in = interpolationV(Easing.POW3_IN);
   protected float[] mPow3 = interpolationV(Easing.POW3);
   protected float[] mPow5out = interpolationV(Easing.POW5_OUT);
   protected float[] mPow5in = interpolationV(Easing.POW5_IN);

   /**
    * Returns a new array and leaves source unchanged; {0, 0.5, 1} scaled by 2 gives {0, 1, 2}.
    */
   protected float[] scaleFloats(float[] source, float scale)
   {
      float[] result = new float[source.length];
      for (int i = 0; i < source.length; i++)
      {
         result[i] = source[i] * scale;
      }
      return result;
   }

   /**
    * atan2 gives degrees counter-clockwise from +x in -180..180, and 450 minus that turns it
    * clockwise from +y, shifted by 360: east gives 450, north gives 360, west gives 270.
    */
   private float caluteAngle(double[] p1, double[] p2)
   {
      float angle = (float) Math.toDegrees(Math.atan2(p2[1] - p1[1], p2[0] - p1[0]));
      return 450 - angle;
   }

   private float[] caluteLineFloat(LineString lineString)
   {
      // One heading per vertex, taken toward the next vertex. The last vertex has no successor, so
      // it copies the one before it, which needs at least two points.
      float[] anchorAngles = new float[lineString.getNumPoints()];
      for (int i = 0, n = anchorAngles.length - 1; i < n; i++)
      {
         anchorAngles[i] = caluteAngle(
            new double[]{lineString.getPointN(i).getX(), lineString.getPointN(i).getY()},
            new double[]{lineString.getPointN(i + 1).getX(), lineString.getPointN(i + 1).getY()}
         );
      }
      //末尾角度和前一个角度一样
      anchorAngles[anchorAngles.length - 1] = anchorAngles[anchorAngles.length - 2];
      return anchorAngles;
   }

   /**
    * Same as the LineString overload, but reads each point as an [x, y] array.
    */
   public float[] caluteLineFloat(double[][] points)
   {
      float[] anchorAngles = new float[points.length];
      for (int i = 0, n = anchorAngles.length - 1; i < n; i++)
      {
         anchorAngles[i] = caluteAngle(
            points[i],
            points[i + 1]
         );
      }
      //末尾角度和前一个角度一样
      anchorAngles[anchorAngles.length - 1] = anchorAngles[anchorAngles.length - 2];
      return anchorAngles;
   }

   private float[] interpolationV(Easing easing)
   {
      // 20 steps give 21 samples, so both t = 0 and t = 1 are included.
      int PERIOD = 20;
      float[] interpolationValues = new float[PERIOD + 1];
      for (int i = 0, max = PERIOD + 1; i < max; i++)
      {
         interpolationValues[i] = easing.valueAt(i / (float) PERIOD);
      }
      return interpolationValues;
   }

   /**
    * Vertex headings become keyframes spread over duration ms, and the animation loops rather than
    * stopping at the last vertex.
    */
   public FloatInterpolator createAngleAniByLine(LineString lineString, int duration)
   {
      float[] anchorAngles = caluteLineFloat(lineString);
      FloatInterpolator angleAnimation = new FloatInterpolator(duration, anchorAngles);
      angleAnimation.setSpacing(Interpolator.Spacing.INDEX);
      angleAnimation.setWrap(Interpolator.Wrap.LOOP);
      return angleAnimation;
   }

   public void drawCirclePartilce(long code, double radius)
   {
      drawCirclePartilce(getCenterPoint(code), radius);
   }

   public void drawCirclePartilce(Point point, double radius)
   {
      // The radius serves as both width and height.
      AnimatedPointStyle map = new AnimatedPointStyle(0xFFFCBC05, (float) radius, (float) radius);
      // The pow3-out table plays once over 2200 ms; removal is scheduled at 3000 ms, so the point
      // outlives its animation.
      map.setAnimation(new FloatInterpolator(2200, mPow3out));
      map.getAnimation().setWrap(Interpolator.Wrap.NORMAL);
      final int id = mGraphicLayer.addElement(new Graphic(point, map, null));
      getBaseActivity().scheduleDelayed(new RemoveIdTask(this, id), 3000);
   }

   public void drawText(String text, Point point)
   {
      TextStyle textStyle = new TextStyle(text, 0xFFFF0000, 30);
      textStyle.setFilled(true);
      // All three curves run 2000 ms and play once; the element is removed at 2500 ms, 500 ms
      // after they end.
      FloatInterpolator alpha = new FloatInterpolator(2000, new float[]{0, 1, 1, 1, 0});
      alpha.setWrap(Interpolator.Wrap.NORMAL);
      FloatInterpolator offset = new FloatInterpolator(2000, new float[]{0, -100});
      offset.setWrap(Interpolator.Wrap.NORMAL);
      FloatInterpolator scale = new FloatInterpolator(2000, new float[]{0.3f, 0.6f, 1, 1, 1, 1.2f});
      scale.setWrap(Interpolator.Wrap.NORMAL);
      textStyle.setFillColor(alpha);
      textStyle.setGlowColor(offset);
      textStyle.setOuterColor(scale);
      removeId(2500, mGraphicLayer.addElement(new Graphic(point, textStyle, null)));
   }

   public Point getCenterPoint(long tileCode)
   {
      // Centre of the tile's bounds, turned into a JTS Point.
      return GeoUtils.createPointFromCoord(TileFactory.boundsOf(new Tile(tileCode)).getCentre());
   }

   public void update(int id, Geometry geometry)
   {
      mGraphicLayer.updateGeometry(id, geometry);
   }

   /**
    * Volatile so a flag set on one thread is seen by tasks running on another; here it is read
    * only through isDestroy.
    */
   private volatile boolean isDestory = false;

   public void destroy()
   {
      isDestory = true;
   }

   public boolean isDestroy()
   {
      return isDestory;
   }

   public BaseActivity getBaseActivity()
   {
      return mDrawMagr.getBaseActivity();
   }

   public int drawPoint(Point pointGeometry, ShapeStyle normalStyle)
   {
      // The returned layer id is what update and the remove helpers take.
      return mGraphicLayer.addElement(new Graphic(pointGeometry, normalStyle, null));
   }

   public LineStyle createAddBasePointFlyStyle(long windowTime, LineString lineString, Resource[] b, LineStyle lineStyle,
                                               int linesymbolWidth, int linesysmbolHeight)
   {
      // Every style built here is black; only a null lineStyle gets a new style, otherwise the
      // caller's style is changed in place and returned.
      int color = Color.rgb(0, 0, 0);
      if (lineStyle == null)
      {
         lineStyle = new LineStyle(b, color, linesymbolWidth, linesysmbolHeight);
      }
      lineStyle.setShadowColor(new FloatInterpolator((int) windowTime, new float[]{0, 1}));

      // A single resource gets no dash interpolator; with more, it ranges over indices 0 to
      // b.length - 1. b is read even when lineStyle is given.
      if (b.length > 1)
      {
         lineStyle.setDashPattern(new IntInterpolator(250, 0, b.length - 1));
      }
      // Wrap is set after the interpolator is attached, on the same object returned by
      // getShadowColor.
      lineStyle.getShadowColor().setWrap(Interpolator.Wrap.ONLY_ONE);
      return lineStyle;
   }

   /**
    * Removes every id together after delayedTime ms; an empty ids array schedules a task that does
    * nothing.
    */
   protected void removeId(int delayedTime, int... ids)
   {
      getBaseActivity().scheduleDelayed(new RemoveIdsTask(this, ids), delayedTime);
   }

   public void playStyleLineAndRemove(LineString coordinateList, LineStyle styleAnimate, int delayedTime,
                                      final Handler.Callback callback
   )
   {
      final int id = mGraphicLayer.addElement(new Graphic(coordinateList, styleAnimate, null));

      // The element is removed first and then callback gets a null message; a null callback is
      // skipped.
      getBaseActivity().scheduleDelayed(new RemoveIdCallbackTask(this, id, callback), delayedTime);
   }

   protected void removeIdAtTime(long executedTimeStamp, int... ids)
   {
      // Takes an absolute timestamp handed to executeAt, not a delay.
      getBaseActivity().executeAt(new RemoveIdsAtTimeTask(this, ids), executedTimeStamp);
   }
}

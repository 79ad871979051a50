/*
 * Draws a fly line between the centres of two tiles as two styled segments, then hands their
 * movement to a FlyLineTask through the activity. Graphic ids are kept in a HashMap of groups so a
 * whole group can be removed in one call. createLineStyle builds the animated CrossFillStyle used
 * by both fly lines and path lines. A single listener is told through notifyFinished when a fly
 * line's task ends.
 */
package com.lannetec.android.main.effect;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.style.CrossFillStyle;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.resource.file.AssetResource;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.geometry.GeometryUtils;
import com.lannetec.android.main.geometry.HullHelper;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FlyLineEffect extends BaseEffect
{

   /**
    * With start centre S, end centre E and midpoint M, it interpolates S to E, draws S to M with
    * startFill and M to S with endFill, starts the task, groups the first line and returns its id.
    */
   public int addFlyLine(long start, long end, int startFill, int endFill, int duration,
                         final int group, float symbolScale)
   {
      Tile startTile = new Tile(start), endTile = new Tile(end);
      Vec2 startExtent = TileFactory.boundsOf(startTile).getCentre();
      Vec2 endExtent = TileFactory.boundsOf(endTile).getCentre();
      Vec2 centerPoint = new Vec2((startExtent.getX() + endExtent.getX()) / 2,
                                  (startExtent.getY() + endExtent.getY()) / 2);
      // c1 is reused: first as S to E for interpolation, then as S to M for the first line.
      Coordinate[] c1 = new Coordinate[2], c2;
      final Coordinate[] interpolates;
      final Vec2 startExtent1 = startExtent;
      final int line1, line2;
      final Vec2 endExtent1 = endExtent;
      c1[0] = new Coordinate(startExtent.getX(), startExtent.getY());
      c1[1] = new Coordinate(endExtent.getX(), endExtent.getY());

      // Must come before c1[1] is replaced by M, or the interpolated points would stop at the
      // midpoint.
      interpolates = GeometryUtils.interpolate(c1, duration);
      c2 = new Coordinate[2];
      c1[1] = new Coordinate(centerPoint.getX(), centerPoint.getY());
      c2[1] = new Coordinate(startExtent.getX(), startExtent.getY());
      // The second line starts as M to S; the task later redraws it from E to the current point.
      c2[0] = new Coordinate(centerPoint.getX(), centerPoint.getY());

      line1 = addStyledLine(GeoUtils.createLineString(c1), startFill, symbolScale, 64, CrossFillStyle.CrossMode.CROSS);
      line2 = addStyledLine(GeoUtils.createLineString(c2), endFill, symbolScale, 64, CrossFillStyle.CrossMode.CROSS);
      FlyLineTask task = new FlyLineTask(this,
                                         interpolates, startExtent1, line1, endExtent1, line2, duration, start, end
      );

      getBaseActivity().executeTask(task);
      // Only the first line is grouped; the task removes the second line itself.
      addToGroup(group, line1);
      return line1;
   }

   /**
    * Maps a group flag to its ids in insertion order.
    */
   private HashMap<Integer, List<Integer>> groupedIds = new HashMap<Integer, List<Integer>>();

   public void removeGroup(int group)
   {
      // The list leaves the map before its ids are removed, so an unknown group or a second call
      // does nothing.
      List<Integer> ids = groupedIds.remove(group);
      if (ids != null)
      {
         for (Integer id : ids)
         {
            mGraphicLayer.removeElement(id);
         }
      }
   }

   public void addToGroup(int groupFlag, int id)
   {
      // The list is created on a group's first id; a duplicate id is stored again.
      List<Integer> ids = groupedIds.get(groupFlag);
      if (ids == null)
      {
         LinkedList<Integer> ids123 = new LinkedList<Integer>();
         ids123.add(id);
         groupedIds.put(groupFlag, ids123);
      }
      else
      {
         ids.add(id);
      }
   }

   public FlyLineEffect(EffectsManager mDrawMagr)
   {
      super(mDrawMagr);
   }

   public int addStyledLine(LineString lineString, int alpha, float symbolScale, int segmentCount, CrossFillStyle.CrossMode crossMode)
   {
      CrossFillStyle style = createLineStyle(alpha, symbolScale, crossMode, segmentCount);
      int fillId = mGraphicLayer.addElement(new Graphic(lineString, style, null));
      // Layer id of the new line graphic.
      return fillId;
   }

   /**
    * Two ids draw one line; more than two draw the hull of their points as a polygon filled with
    * fillColor. Zero or one id draws nothing, groups nothing and returns -1.
    */
   public int addPathLine(List<Long> path, int strokeColor, int fillColor, int group, float symbolScale, int segmentCount)
   {
      int fillId = -1;
      if (path.size() == 2)
      {
         //单条直线段
         LineString lineString = GeometryUtils.listToLineString(path);
         // Uses strokeColor for both the submitted line and its style's fourth argument.
         fillId = GeometryUtils.submitLine(lineString, strokeColor, mGraphicLayer,
                                           createLineStyle(strokeColor, symbolScale, CrossFillStyle.CrossMode.VERTICAL, segmentCount)
         );
         addToGroup(group, fillId);
      }
      else if (path.size() > 1)
      {
         //多边形
         List<Long> hullIds = HullHelper.hullOfIds(path);
         CrossFillStyle style = createLineStyle(strokeColor, symbolScale, CrossFillStyle.CrossMode.VERTICAL, segmentCount);
         Coordinate coordinates[] = GeometryUtils.idsToCoordinates(hullIds);
         fillId = GeometryUtils.submitPolygon(fillColor, coordinates, mGraphicLayer, style);
         addToGroup(group, fillId);

      }
      return fillId;
   }

   public CrossFillStyle createLineStyle(int alpha, float symbolScale, CrossFillStyle.CrossMode crossMode, int segmentCount)
   {
      // The alpha argument goes in as the style's fourth constructor value, next to segmentCount
      // and 256.
      CrossFillStyle style = new CrossFillStyle(new AssetResource("", getBaseActivity().getAssets()),
                                                segmentCount, 256, alpha, TiledFillStyle.RepeatMode.REPEAT
      );
      // A negative symbolScale keeps the style's own stroke width.
      if (symbolScale >= 0) style.setStrokeWidth(symbolScale);

      style.setCrossMode(crossMode);

      // midCap moves from 0 to -5 over 5000 ms.
      FloatInterpolator fp = new FloatInterpolator(5000, new float[]{0, -5});
      style.setMidCap(fp);
      return (CrossFillStyle) style;
   }

   protected void notifyFinished(long start, long end, int line)
   {
      // Does nothing when no listener is set.
      if (listener != null) listener.onFinished(start, end, line);
   }

   public interface Listener
   {
      public void onFinished(long start, long end, int line);
   }

   /**
    * Only one listener; setListener replaces the previous one.
    */
   private FlyLineEffect.Listener listener;

   public void setListener(FlyLineEffect.Listener listener)
   {
      this.listener = listener;
   }

   public int mergeColor(int fillColor, int alpha)
   {
      // & binds tighter than |, so the low 24 bits of fillColor are kept and alpha ORed on:
      // 0xFF112233 with 0x80000000 gives 0x80112233. alpha must already sit in the top byte.
      return fillColor & 0x0FFFFFF | alpha;
   }

   public void removeLine(int lineId)
   {
      // Removes from the layer only; the id stays in any group list it was added to.
      mGraphicLayer.removeElement(lineId);
   }
}

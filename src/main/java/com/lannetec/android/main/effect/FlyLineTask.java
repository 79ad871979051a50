/*
 * Moves the two fly-line segments built by FlyLineEffect.addFlyLine, blocking its own thread with
 * Thread.sleep between steps. Both lines keep their fixed end and share a moving end that walks
 * the second half of the interpolated points, beginning where the lines were first drawn. It then
 * removes the end-side line and reports through owner.notifyFinished with the start-side id. The
 * layer is read through owner on each update.
 */
package com.lannetec.android.main.effect;

import com.android.igetu.core.geometry.Vec2;
import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

class FlyLineTask implements Runnable
{

   private final Vec2 startPoint;
   private final Coordinate[] coordinates;

   FlyLineTask(FlyLineEffect owner, Coordinate[] interpolates, Vec2 startPoint, int line1, Vec2 endPoint,
               int line2, int duration, long start, long end)
   {
      this.owner = owner;
      this.coordinates = interpolates;
      this.startPoint = startPoint;
      this.startLineId = line1;
      this.endPoint = endPoint;
      this.endLineId = line2;
      this.duration = duration;
      this.startKey = start;
      this.endKey = end;
   }

   private final int startLineId;
   private final Vec2 endPoint;
   private final int endLineId;
   private final int duration;
   private final long startKey;
   private final long endKey;
   final FlyLineEffect owner;

   // 从插值点的后半段开始，依次把起点线和终点线的末端移到当前插值点，最后移除终点线并通知完成
   public void run()
   {
      // With 100 points, c is 50 and the loop runs 50 steps. Each sleep is 25000 / 50 / 2 = 250 ms
      // in integer division, so the walk takes about half the duration.
      int c = coordinates.length / 2;
      for (int i = c; i < coordinates.length; i++)
      {
         Coordinate coordinate = coordinates[i];

         Coordinate[] cs = new Coordinate[2];
         cs[0] = new Coordinate(startPoint.getX(), startPoint.getY());
         // Both segments share the same Coordinate object as their moving end.
         cs[1] = coordinate;
         LineString gline = GeoUtils.createLineString(cs);
         owner.mGraphicLayer.updateGeometry(startLineId, gline);

         cs = new Coordinate[2];
         cs[1] = coordinate;
         cs[0] = new Coordinate(endPoint.getX(), endPoint.getY());
         gline = GeoUtils.createLineString(cs);
         owner.mGraphicLayer.updateGeometry(endLineId, gline);
         try
         {
            Thread.sleep(duration / c / 2);
         }
         catch (InterruptedException e)
         {
            e.printStackTrace();
         }
      }
      try
      {
         // A 200 ms pause before the end line is removed.
         Thread.sleep(200);
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
      }

      owner.mGraphicLayer.removeElement(endLineId);
      // The start-side line stays on the layer; its id goes to the listener with both tile keys.
      owner.notifyFinished(startKey, endKey, startLineId);
   }

}

/*
 * Runnable that, when run, builds a two-point line from the stored point's coordinate to the
 * target coordinate. It adds a 400 ms flash along that line from startTime, then a ball model at
 * the target starting at the same time.
 */
package com.lannetec.android.main.effect;

import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

class DelayedPointEffect implements Runnable {
    final TrajectoryEffects owner;
    private final Coordinate coordinate;
    private final long startTime;
    private final Point point;

    DelayedPointEffect(TrajectoryEffects owner, Point point, Coordinate coordinate, long startTime) {
      this.owner = owner;
      this.point = point;
      this.coordinate = coordinate;
      this.startTime = startTime;
    }

    @Override
    public void run() {
      LineString indicator = GeoUtils.createLineString(new Coordinate[] { point.getCoordinate(), coordinate });
      // launchArcRocket passes a start time 600 ms before the arc flight ends, so the flash stops
      // 200 ms before it.
      owner.addFlashEffect(indicator, startTime, startTime + 400);
      owner.addBallEffect(GeoUtils.geometryFactory.createPoint(coordinate), startTime);
    }
}

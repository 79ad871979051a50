/*
 * Makes HullPoints from each Tile's x and y and returns their ConvexHull as a closed list of tile
 * ids.
 */
package com.lannetec.android.main.geometry;

import com.android.igetu.core.tile.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成包围点集合的多边形 只需传入一堆点集合即可
 * 
 */
public class HullHelper {
	
	private static List<Long> hullOfPoints(ArrayList<HullPoint> list) {
		ConvexHull convexHull = new ConvexHull(list);
		return convexHull.computeHull();
	}
	
	/**
	 * 周围链接点集合
	 */
	public static List<Long> hullOfIds(List<Long> list) {
		ArrayList<HullPoint> points = new ArrayList<HullPoint>();
		for (int k = 0; k< list.size(); k++) {
			long id = list.get(k);
			Tile point = new Tile(id);
			// The HullPoints are created here, so ConvexHull's in-place reordering leaves the
			// caller's id list untouched.
			points.add(new HullPoint(point.getX(), point.getY()));
		}
		return hullOfPoints(points);
	}
}

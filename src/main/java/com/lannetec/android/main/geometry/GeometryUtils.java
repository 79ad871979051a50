/*
 * Turns tile ids into JTS coordinates and line strings, and adds polygons and lines to a
 * GraphLayer as Graphic elements. An id becomes the centre of the tile's bounds from
 * TileFactory.boundsOf. idsToLineString and listToLineString build on idToCoordinate, while
 * idsToCoordinates repeats that conversion inline. interpolate is separate and resamples a
 * coordinate path.
 */
package com.lannetec.android.main.geometry;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.CrossFillStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.pattern.SolidPattern;
import com.android.igetu.map.tile.GraphLayer;
import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.util.List;

/**
 * 几何图形工具
 */
public class GeometryUtils {
	
	/**
	 * 提交成多边形对象
	 * 
	 * @param fillColor 填充背景
	 * coordinates 多边形信息
	 * return 返回对象元素ID
	 */
	public static int submitPolygon(int fillColor, Coordinate[] coordinates, GraphLayer selectionLayer, ColoredStyle style) {
		// JTS needs a closed ring of at least four coordinates with the first equal to the last,
		// which a ConvexHull id list passed through idsToCoordinates provides; null means no
		// holes.
		Polygon polygon = GeoUtils.geometryFactory.createPolygon(GeoUtils.geometryFactory.createLinearRing(coordinates),
				null);
		SolidPattern solidFill = new SolidPattern(fillColor);
		
		// The style is attached to the fill pattern, not to the polygon.
		solidFill.setStyle(style);
		return selectionLayer.addElement(new Graphic(polygon, solidFill,null));
	}
	
	/**
	 * 提交线条
	 * @param dash 未使用
	 * @return 返回对象元素ID
	 */
	public static int submitLine(LineString lineString, int dash,
			GraphLayer selectionLayer, CrossFillStyle style) {
		//修改填充样式
		style.setMidCap(new FloatInterpolator(5000, new float[]{0f, 5f}));
		// The caller's style object has already been changed in place by setMidCap before the
		// graphic is added.
		return selectionLayer.addElement(new Graphic(lineString, style, null));
	}
	
	/**
	 * 通过格子ID 转换 地理点
	 */
	public static Coordinate idToCoordinate (long id) {
		// The coordinate is the centre of the tile's bounding box, x then y.
		Vec2 centre = TileFactory.boundsOf(new Tile(id)).getCentre();
		return new Coordinate(centre.getX(), centre.getY());
	}
	
	/**
	 * 通过地图格子的ID组合成几何线
	 */
	public static LineString idsToLineString (long... idArray) {
		// Coordinates keep the order of the ids given.
		Coordinate[] coordinate = new Coordinate[idArray.length];
		int i=0;
		for (long id: idArray) {
			coordinate[i++] = idToCoordinate(id);
		}
		return GeoUtils.createLineString(coordinate);
	}
	
	/**
	 * 通过格子ID 组合成坐标几何
	 */
	public static Coordinate[] idsToCoordinates(List<Long> list) {
		// Each id maps to its tile's bounding-box centre, in list order, the same value
		// idToCoordinate gives.
		Coordinate[] coordinates = new Coordinate[list.size()];
		int i=0;
        for (long id : list) {
            BoundingBox tile = TileFactory.boundsOf(new Tile(id));
            coordinates[i] = new Coordinate(tile.getCentre().getX(),tile.getCentre().getY());
            i++;
        }
        return coordinates;
	}
	
	/**
	 * Emits seg points per segment, where seg = (distances / 100) / segment count; e.g. 3
	 * coordinates and distances 1000 give size 10, seg 5 and 10 points. Each segment yields its
	 * start and seg − 1 inner points, so the last input coordinate is never emitted. Fewer than
	 * two coordinates return null, and under 100 per segment gives seg 0 and an empty array.
	 */
	public static Coordinate[] interpolate(Coordinate[] coordinates, int distances) {
		Coordinate[] newCoordinates;
		if (coordinates.length < 2) {
			return null;
		}
		
		int size = distances / 100;
		
		int seg = size / (coordinates.length - 1);
		newCoordinates = new Coordinate[(seg) * (coordinates.length-1)];
		int k = 0;
		for (int j = 0; j < coordinates.length - 1; j++) {
			double max = (coordinates[j+1].x - coordinates[j].x)/seg;
			double may = (coordinates[j+1].y - coordinates[j].y)/seg;
			for ( int i = 0 ; i < (seg); i++,k++) {
				Coordinate coordinate = new Coordinate(coordinates[j].x + i * max, coordinates[j].y + i *may);  
				newCoordinates[k] = coordinate;
			}
		}
		return newCoordinates;
	}
	
	/**
	 * Same conversion as idsToLineString, taking a List instead of varargs.
	 */
	public static LineString listToLineString(List<Long> points) {
		Coordinate[] coordinates = new Coordinate[points.size()];
		int i = 0;
		for (int k = 0; k< points.size(); k++) {
			coordinates[i++] = idToCoordinate(points.get(k));
		}
		return GeoUtils.createLineString(coordinates);
	}
}

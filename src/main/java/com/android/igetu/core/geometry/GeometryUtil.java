/*
 * Geometry helpers built on JTS: scaling an envelope about its centre and creating points through
 * one shared GeometryFactory.
 */
package com.android.igetu.core.geometry;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

/**
 * 几何工具集
 */
public class GeometryUtil {
	private static GeometryFactory factory = new GeometryFactory();
	
	/**
	 * Width and height are scaled and recentred. For x 0..10, y 0..4 and a scale of 2, the result
	 * is x -5..15, y -2..6.
	 */
	public static Envelope scaleEnvelope(Envelope env, float scale){
		Coordinate centre = env.centre();
		double width = env.getWidth()*scale;
		double height = env.getHeight()*scale;

		return new Envelope(centre.x - width/2, centre.x + width/2, centre.y - height/2, centre.y + height/2);
	}
	
	public static Point createPoint(double x, double y){
		return factory.createPoint(new Coordinate(x,y));
	}
}

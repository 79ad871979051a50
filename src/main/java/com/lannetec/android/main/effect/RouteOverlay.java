/*
 * Draws route graphics on the data module's extra layer A through FlyLineEffect helpers. Each
 * styled line's graphic id is added to a numbered group: 3 for route lines, 2 for highlights and 4
 * for horizon routes. History paths and single segments use markerSize 18 and, for paths, alpha
 * 64.
 */
package com.lannetec.android.main.effect;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.CrossFillStyle.CrossMode;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.List;

/**
 * 绘制路线图层
 */
public class RouteOverlay extends FlyLineEffect {
	private float markerSize = 18f;
	private int alphaColor = 64;

	public RouteOverlay(EffectsManager layerControl) {
		super(layerControl);
		mGraphicLayer = getBaseActivity().getLocationManager().getDataModule()
				.getExtraLayerA();
	}

	/**
	 * 绘制路线或足迹线
	 * 
	 * @param points
	 * @return
	 */
	public int drawRouteLine(LineString points) {
		// Opaque red, width 19, CROSS mode; the id is returned so the caller can remove the line
		// later.
		int grahicId = addStyledLine(points, 0xffff0000, 19f, 100,
				CrossMode.CROSS);
		addToGroup(3, grahicId);
		return grahicId;
	}

	/**
	 * 绘制历史记录
	 * 
	 * @param points
	 * @param cid
	 * @return
	 */
	public int drawRoutes(List<Long> points, int cid) {
		// cid serves both as the path id and as input to mergeColor with 0x33000000.
		return addPathLine(points, cid, mergeColor(cid, 0x33000000), 3,
				markerSize, alphaColor);
	}

	public void drawSegment(long startGrid, long endGrid, int color,
			int moveType, int distance) {
		addFlyLine(startGrid, endGrid, color, moveType, distance, 2, markerSize);
	}

	/**
	 * 绘制健身图或驾车路书
	 * 
	 * @param routes
	 * @param originId
	 */
	public void drawHorizonRoutes(List<Long> routes, long originId) {
		// Every route tile's center gets its own line to the origin tile's center, forming a star
		// around the origin.
		Vec2 origin = TileFactory.boundsOf(new Tile(originId)).getCentre();
		for (Long point : routes) {
			Vec2 startPoint = TileFactory.boundsOf(new Tile(point.longValue())).getCentre();
			Coordinate[] coordinates = new Coordinate[] {
					new Coordinate(startPoint.getX(), startPoint.getY()),
					new Coordinate(origin.getX(), origin.getY()) };
			LineString line = GeoUtils.createLineString(coordinates);
			// The tile id's low 32 bits, via intValue, are passed as the color argument.
			int colorGroup = addStyledLine(line, point.intValue(), 18f,
					66, CrossMode.HORIZON);
			addToGroup(4, colorGroup);
		}
	}

	/**
	 * 绘制高亮路径
	 * 
	 * @param points
	 */
	public int drawHighlight(LineString points) {
		// Same style as drawRouteLine but kept in group 2, so highlights can be handled apart from
		// routes.
		int grahicId = addStyledLine(points, 0xffff0000, 19f, 100,
				CrossMode.CROSS);
		addToGroup(2, grahicId);
		return grahicId;
	}

}

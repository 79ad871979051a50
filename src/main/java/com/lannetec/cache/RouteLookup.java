/*
 * Builds a route between two level-19 tile IDs and reports it through a Handler.Callback. Tiles
 * close together get a straight line between their centres at once. Tiles farther apart are
 * fetched by RouteFetchTask on a new thread, so the callback may run on either thread.
 * deliverResult caches every result of two or more points in LaloCache before reporting it with
 * code 1.
 */
package com.lannetec.cache;

import android.os.Handler;
import android.os.Message;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

public class RouteLookup {
	/**
	 * The distance is counted in tile columns or rows, whichever differs more.
	 */
	private static int maxGridDistance=4;//两地格点距离不大于此值走直线，否则走天地图
	static String lastSegment = "";
	/**
	 * 查询基于道路网的路径，相距较远时走网络路线,注意网络路线走的是另外的一个线程
	 * @param startGridID
	 * @param endGridID
	 * @param callback2Sth
	 */
	public static void lookupRoute(long startGridID,long endGridID,Handler.Callback callback2Sth){
		Tile srcGrid=new Tile(startGridID),desGrid=new Tile(endGridID);
		lastSegment="";
		Message message=new Message();
		// Code -3 is sent when either tile is not at level 19, and again below when start and end
		// are the same tile.
		if(srcGrid.getLevel()!=19||desGrid.getLevel()!=19){
			message.what=-3;
			callback2Sth.handleMessage(message);
			return;
		}
		Vec2 p=TileFactory.boundsOf(srcGrid).getCentre();
		Coordinate srcPoint=new Coordinate(p.getX(),p.getY());
		p=TileFactory.boundsOf(desGrid).getCentre();
		Coordinate desPoint=new Coordinate(p.getX(),p.getY());
		// For example, tiles 3 columns and 5 rows apart give span 5, which exceeds 4, so the route
		// is fetched remotely.
		int span=Math.max(Math.abs(srcGrid.getX()-desGrid.getX()), Math.abs(srcGrid.getY()-desGrid.getY()));
		if(startGridID==endGridID){message.what=-3;callback2Sth.handleMessage(message);return;}
		if(span<=maxGridDistance){//相距很近，直走地图飞行
			List<Coordinate> line=new ArrayList<>();
			line.add(srcPoint);
			line.add(desPoint);
			deliverResult(callback2Sth,startGridID, endGridID, line);
			return;
		}
		new Thread(new RouteFetchTask(srcPoint, desPoint, callback2Sth, startGridID, endGridID)).start();
	}
	/**
	 * 统一相应计算并返回的结果
	 * @param callback2Sth
	 * @param startGridID
	 * @param endGridID
	 * @param lineCoords
	 */
	static void deliverResult(Handler.Callback callback2Sth,long startGridID,long endGridID,List<Coordinate> lineCoords){
		Message message=new Message();
		// Fewer than two points gives code -2 and nothing is cached; otherwise the points are
		// saved first and then sent with code 1.
		if(lineCoords.size()<2){message.what=-2;callback2Sth.handleMessage(message);return;}
		else
			LaloCache.getInstance().saveRoute(startGridID, endGridID, lineCoords);
		message.what=1;
		message.obj=lineCoords;
		callback2Sth.handleMessage(message);
	}
}

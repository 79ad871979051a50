/*
 * Places the map camera from a Position. Its anchor point and the two angles read through getX and
 * getY yield the resolution, tilt level, rotation and a center shifted away from the anchor.
 * syncCamera only forwards to applyViewState.
 */
package com.android.igetu.map;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.Vector3;
import com.android.igetu.core.opengl.Position;

public class MapCameraSync
{
  public static void syncCamera(Position position, MapLannetec map)
  {
    applyViewState(position, map);
  }

  private static void applyViewState(Position position, MapLannetec map)
  {
    Vector3 point = position.getAnchor().copy();
    float lat = position.getX();
    float lon = position.getY();
    //计算缩放级别scale代表地图值分辨率(米/像素)
    double scale = 1 * Math.abs(point.z / Math.cos(lat * Math.PI / 180.)) / map.getConfig().getHeading();
    //camera 需要使用的角度
    double lon2 = (450 - lon) %360* Math.PI/180;
    //计算camera点,这个点垂直俯视的点正好在中心点
    double mapToPoint = Math.abs(point.z * Math.tan(lat * Math.PI / 180.));
    // The shift has length mapToPoint and points along lon2. For lon 90, (450-90)%360 = 0 degrees,
    // so the whole shift goes on x; for lon 0 it is 90 degrees, so it all goes on y.
    double moveX = 1 * mapToPoint * Math.cos(lon2);
    double moveY = 1 * mapToPoint * Math.sin(lon2);
    double originX = point.x + moveX;
    double originY = point.y + moveY;
    map.getConfig().setZoom(scale);
    map.getConfig().setTilt(TileFactory.resolutionToLevel(scale));
    map.getConfig().setRotation(360 - lon);
    map.getConfig().setOffsetX(lat);
    map.setCenterXY(originX, originY);
  }
}

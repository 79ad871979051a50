/*
 * Multiplies the current zoom by the platform detector's scale factor and applies the result as
 * the map resolution. It rejects only results that lie past the max or min and further out than
 * the current zoom.
 */
package com.android.igetu.map;

import android.view.ScaleGestureDetector;

class MapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{

  final MapGestureController owner;

  MapScaleListener(MapGestureController controller)
  {
    owner = controller;
  }

  public boolean onScale(ScaleGestureDetector detector)
  {
    double ds =  owner.mapConfig.getZoom() *detector.getScaleFactor();
    if (((ds > owner.mapView.getMaxResolution()) && (ds > owner.mapConfig.getZoom())) || ((ds < owner.mapView.getMinResolution()) && (ds < owner.mapConfig.getZoom()))) {
      return false;
    }
    owner.mapView.applyResolution(ds);
    return true;
  }
}

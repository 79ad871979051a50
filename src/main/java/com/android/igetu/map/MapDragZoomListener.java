/*
 * Turns GestureListener scale and drag callbacks into resolution changes and pans on the owning
 * MapGestureController, each gated by its own enable flag.
 */
package com.android.igetu.map;

import android.graphics.PointF;

class MapDragZoomListener extends GestureListener {

  final MapGestureController owner;

  MapDragZoomListener(MapGestureController controller) {
    owner = controller;
  }

  protected void onScale(double scale, PointF pivot) {
    if (!owner.scaleEnabled) {
      return;
    }
    double origScale = owner.mapConfig.getZoom();
    double newScale = (origScale) / scale;
    // Dividing by the gesture scale means scale 2 at zoom 4 asks for 2. A value past the max or
    // min is still applied when it is no further out than the current zoom.
    if (!((newScale > owner.mapView.getMaxResolution()) &&
      (newScale > owner.mapConfig.getZoom())) &&
      !((newScale < owner.mapView.getMinResolution()) &&
        (newScale < owner.mapConfig.getZoom())))
      owner.mapView.applyResolution(newScale);
  }

  protected void onDrag(PointF startPoint, PointF currentPoint)
  {
    if (!owner.panEnabled) {
      return;
    }
    owner.panMap(currentPoint.x - startPoint.x, currentPoint.y - startPoint.y);
  }
}

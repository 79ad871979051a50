/*
 * Subclass of b.b_2 that only keeps the MapGestureController it was built with.
 */
package com.android.igetu.map;

import com.a.a.a.b;

class MapShoveListener extends b.b_2
{

  final MapGestureController owner;

  MapShoveListener(MapGestureController controller)
  {
    owner = controller;
  }
}

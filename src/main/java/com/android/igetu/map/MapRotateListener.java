/*
 * Subclass of c.b that only keeps the MapGestureController it was built with.
 */
package com.android.igetu.map;

import com.a.a.a.c;

class MapRotateListener extends c.b
{

  final MapGestureController owner;

  MapRotateListener(MapGestureController controller)
  {
    owner = controller;
  }
}

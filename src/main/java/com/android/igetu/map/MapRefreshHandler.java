/*
 * Calls the controller's updateCenter for messages whose what is 2, the message updateCenter posts
 * to schedule its next frame.
 */
package com.android.igetu.map;

import android.os.Handler;
import android.os.Message;

class MapRefreshHandler extends Handler
{

  final MapGestureController owner;

  MapRefreshHandler(MapGestureController controller)
  {
    owner = controller;
  }

  public void handleMessage(Message message)
  {
    if (message.what == 2) {
      owner.updateCenter();
    }
    super.handleMessage(message);
  }
}

/*
 * Receives the result of an energy-hub route lookup and, on success, draws the route as a flow
 * line tagged with the event's id and its start and end times.
 */
package com.lannetec.android.main.handler;

import android.os.Handler;
import android.os.Message;

import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.event.EnergyHubEventModel;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.List;

class EnergyHubLineCallback
  implements Handler.Callback
{
  final EnergyHubHandler owner;
  private final EnergyHubEventModel model;

  EnergyHubLineCallback(EnergyHubHandler energyHubHandler, EnergyHubEventModel energyHubEventModel)
  {
    owner = energyHubHandler;
    model = energyHubEventModel;
  }

  @Override
  public boolean handleMessage(Message paramMessage)
  {
    // Only what == 1 is drawn; obj must then be a List of JTS Coordinates, converted to an array
    // for GeoUtils.
    if (paramMessage.what == 1)
    {
      LineString lineString = GeoUtils.createLineString((Coordinate[])((List)paramMessage.obj).toArray(new Coordinate[0]));
      owner.hubLayer.addFlowLine(lineString, model.getEventId(), model.getStartTime(), model.getEndTime());
    }
    // Returning false leaves the message unhandled, so the Handler's own handleMessage still runs.
    return false;
  }
}

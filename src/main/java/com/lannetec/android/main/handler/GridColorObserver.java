/*
 * Applies grid-color packets on attribute 3016 for EnergyBarrierHandler. After the failure check
 * it sets the grid's level to the packet's color. It then shows the barrier range on the DrawRange
 * layer for the event's time span. Finally it schedules a ColorResetTask for just after the end
 * time.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.GridColorEventModel;

import java.util.Observable;
import java.util.Observer;

class GridColorObserver
  implements Observer
{
  final EnergyBarrierHandler owner;

  GridColorObserver(EnergyBarrierHandler energyBarrierHandler)
  {
    owner = energyBarrierHandler;
  }

  @Override
  public void update(Observable paramObservable, Object paramObject)
  {
    if ((paramObject instanceof byte[]))
    {
      String jsonStr = PacketStringCodec.decodeString((byte[])paramObject);

      JSONObject localJSONObject = JSON.parseObject(jsonStr);
      if (localJSONObject.containsKey("failure"))
      {
        owner.sendFailureMessage(localJSONObject);
        return;
      }
      GridColorEventModel gridColorEventModel = (GridColorEventModel)JSON.parseObject(jsonStr, GridColorEventModel.class);

      // The value set here is what ColorResetTask later compares against, so a reset only undoes
      // this exact color.
      owner.getBaseActivity().getLocationManager().getDataModule().setGridLevel(gridColorEventModel.getGridId(), gridColorEventModel.getColor());
      DrawRange barrierLayer = (DrawRange)owner.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
      // The start and end times bound how long the range is shown for this grid.
      barrierLayer.showRange(gridColorEventModel.getGridId(), gridColorEventModel.getStartTime(), gridColorEventModel.getEndTime());
      // reset the grid color shortly after the event ends
      this.owner.getBaseActivity().executeAt(new ColorResetTask(this,gridColorEventModel), gridColorEventModel.getEndTime() + 50L);
    }
  }
}

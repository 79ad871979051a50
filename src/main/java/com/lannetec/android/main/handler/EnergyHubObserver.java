/*
 * Turns energy-hub packets on attribute 5046 into hub events and user messages for
 * EnergyHubHandler. Failure payloads go to the owner's failure reporting. Otherwise the remaining
 * time decides whether the hub is removed or started. In both cases a type-3 MessageModel naming
 * the child grid is posted on the event bus.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.event.EnergyHubEventModel;

import java.util.Observable;
import java.util.Observer;

class EnergyHubObserver
  implements Observer
{
  final EnergyHubHandler owner;

  EnergyHubObserver(EnergyHubHandler energyHubHandler)
  {
    owner = energyHubHandler;
  }

  @Override
  public void update(Observable paramObservable, Object paramObject)
  {
      if ((paramObject instanceof byte[])) {
          String jsonStr = PacketStringCodec.decodeString((byte[]) paramObject);
          DebugLog.log(owner.logTag, "json5046 = " + jsonStr);
          JSONObject localJSONObject = JSON.parseObject(jsonStr);
          if (localJSONObject.containsKey("failure")) {
              owner.sendFailureMessage(localJSONObject);
          } else {
              EnergyHubEventModel model = (EnergyHubEventModel) JSON.parseObject(jsonStr, EnergyHubEventModel.class);
              MessageModel localMessageModel = new MessageModel();
              // The message is tied to the child grid, not the parent.
              localMessageModel.setLaunchGridId(model.getChildGridId());
              localMessageModel.setMessageType(3);
              localMessageModel.setTime(System.currentTimeMillis());
              // A remaining time of exactly 0 removes the event and uses the energy_hub2 text; any
              // other value starts the hub through handleEnergyHub with the energy_hub1 text.
              if (model.getRemainingTime() == 0L) {
                  owner.removeEvent(model.getEventId());
                  localMessageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.energy_hub2));
              } else {
                  owner.handleEnergyHub(model);
                  localMessageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.energy_hub1));
              }
              EventBusHolder.getBus().post(localMessageModel);
          }
      }
  }
}

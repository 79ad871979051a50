/*
 * Reacts to building-destruction packets on attribute 5049 for EnergyHubHandler. A failure payload
 * goes to the owner's failure reporting. Otherwise a DESTROY BuildEventModel is posted on the
 * event bus. For building types 4 and 1, the grid's cache entry is also deleted and the hub lines
 * are redrawn from the cache.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.missilecenter.MissleDestoryBuildingModel;
import com.lannetec.android.main.subfragment.build.BuildEventModel;
import com.lannetec.cache.LaloCache;

import java.util.Observable;
import java.util.Observer;

class BuildingDestroyObserver
  implements Observer
{
  final EnergyHubHandler owner;

  BuildingDestroyObserver(EnergyHubHandler energyHubHandler)
  {
    owner = energyHubHandler;
  }

  @Override
  public void update(Observable paramObservable, Object paramObject)
  {
    if ((paramObject instanceof byte[]))
    {
      String jsonstr = PacketStringCodec.decodeString((byte[])paramObject);
      DebugLog.log(owner.logTag, "json5049 = " + jsonstr);
      JSONObject localJSONObject = JSON.parseObject(jsonstr);
      if (localJSONObject.containsKey("failure")) {
        owner.sendFailureMessage(localJSONObject);
        return;
      }
      MissleDestoryBuildingModel model = (MissleDestoryBuildingModel)JSON.parseObject(jsonstr, MissleDestoryBuildingModel.class);
      // Posted for every successful payload, whatever the building type; the last two arguments
      // are left null.
      BuildEventModel buildEventModel = new BuildEventModel(model.getGridId(), BuildEventModel.BUILDOPERATYPE.DESTROY, Integer.valueOf(model.getBuildingType()), null, null);
      EventBusHolder.getBus().post(buildEventModel);

      // Order matters: the cache entry is deleted and the layer cleared before drawEnergyHubLines
      // re-adds every route still cached, so the destroyed grid's lines vanish and the remaining
      // ones are not added twice.
      if (model.getBuildingType() == 4) {
        LaloCache.getInstance().deleteByGrid(Long.valueOf(model.getGridId()).longValue());
        owner.hubLayer.clearSymbols();
        owner.drawEnergyHubLines();
      }
      if (model.getBuildingType() == 1) {
        // Type 1 also clears the user's have-base flag before the same delete, clear and redraw
        // steps as type 4.
        owner.getBaseActivity().getLocationManager().getMapModule().getUser().setHaveBase(false);
        LaloCache.getInstance().deleteByGrid(Long.valueOf(model.getGridId()).longValue());
        owner.hubLayer.clearSymbols();
        owner.drawEnergyHubLines();
      }
    }
  }
}

/*
 * Handles area-damage packets for OutdoorGameHandler on attribute 5056. A payload is decoded to
 * JSON text and logged. One with a failure key goes to the owner's failure reporting. Any other
 * payload has its damage value drawn as text at the centre of the attacked grid on the owner's
 * trajectory layer.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.missilecenter.MissileAoeAttackModel;

import java.util.Observable;
import java.util.Observer;

class AoeDamageObserver
  implements Observer
{
  final OutdoorGameHandler owner;

  AoeDamageObserver(OutdoorGameHandler outdoorGameHandler)
  {
    owner = outdoorGameHandler;
  }

  @Override
  public void update(Observable paramObservable, Object paramObject)
  {
    // Payloads that are not byte arrays are ignored, so nothing is logged or drawn for them.
    if ((paramObject instanceof byte[]))
    {
      String jsonStr = PacketStringCodec.decodeString((byte[])paramObject);

      DebugLog.log(owner.tag,"json5056 = " + jsonStr);

      JSONObject localJSONObject = JSON.parseObject(jsonStr);
      if (localJSONObject.containsKey("failure"))
      {
        owner.sendFailureMessage(localJSONObject);
        return;
      }
      MissileAoeAttackModel aoeAttackModel = (MissileAoeAttackModel)JSON.parseObject(jsonStr, MissileAoeAttackModel.class);
      owner.mapLayer.drawText( aoeAttackModel.getDamage()+"" , owner.mapLayer.getCenterPoint(aoeAttackModel.getBeAttackGridId()));
    }
  }
}

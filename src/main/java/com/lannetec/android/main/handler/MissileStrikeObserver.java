/*
 * Handles incoming missile-strike packets on attribute 5045 for OutdoorGameHandler, with the model
 * marked as not the fighter side. Every outcome builds a be-attacked message through
 * jointBeAttackMessage. An intercepted missile draws its hit arc. A remaining time of 0 shows the
 * life change at the target and posts a closing warning. A positive remaining time starts the
 * trajectory and timer and posts an opening warning.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.WarnMessageModel;
import com.lannetec.android.main.model.event.MissileAttackEventModel;

import java.util.Observable;
import java.util.Observer;

class MissileStrikeObserver
  implements Observer
{
  final OutdoorGameHandler owner;

  MissileStrikeObserver(OutdoorGameHandler outdoorGameHandler)
  {
    owner = outdoorGameHandler;
  }

  @Override
  public void update(Observable paramObservable, Object paramObject)
  {
      if ((paramObject instanceof byte[])) {
          String jsonStr = PacketStringCodec.decodeString((byte[]) paramObject);
          DebugLog.log(owner.tag, "json5045 = " + jsonStr);
          JSONObject localJSONObject = JSON.parseObject(jsonStr);
          if (localJSONObject.containsKey("failure")) {
              owner.sendFailureMessage(localJSONObject);
          } else {
              MissileAttackEventModel model = (MissileAttackEventModel) JSON.parseObject(jsonStr, MissileAttackEventModel.class);
              model.setFighter(false);
              if (model.getIfIntercept()) {
                  owner.drawMissileHit(model);
                  // Intercepted strikes pass 2, intercept true and disturb false, and post no
                  // WarnMessageModel.
                  owner.jointBeAttackMessage(model.getTargetGridId(), model.getLaunchGridId(), model.getAttackPlayer(), model.isShieldAgainst(), model.getBuildingType(), 2, true, false);
              } else {
                  WarnMessageModel localWarnMessageModel = new WarnMessageModel();
                  localWarnMessageModel.setEvent(model);
                  if (model.getRemainingTime() == 0L) {
                      // The life change is drawn as text at the target grid's centre, so a value
                      // of -30 shows as "-30".
                      owner.mapLayer.drawText(""+model.getLifeChange(), owner.mapLayer.getCenterPoint(model.getTargetGridId()));
                      localWarnMessageModel.setIsAddmessage(false);
                      owner.jointBeAttackMessage(model.getTargetGridId(), model.getLaunchGridId(), model.getAttackPlayer(), model.isShieldAgainst(), model.getBuildingType(), 2, false, false);
                  } else {
                      owner.handleMissileAttack(model);
                      // The active case passes 1 instead of 2 and forwards the disturb flag; only
                      // this path adds an event through handleMissileAttack.
                      owner.jointBeAttackMessage(model.getTargetGridId(), model.getLaunchGridId(), model.getAttackPlayer(), model.isShieldAgainst(), model.getBuildingType(), 1, false, model.getIfDisturb());
                      localWarnMessageModel.setIsAddmessage(true);
                  }
                  EventBusHolder.getBus().post(localWarnMessageModel);
              }
          }
      }
  }
}

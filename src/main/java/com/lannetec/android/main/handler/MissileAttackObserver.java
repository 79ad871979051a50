/*
 * Handles missile-attack packets on attribute 5044 for OutdoorGameHandler, marking each model as
 * the fighter side before drawing. An intercepted missile draws its hit arc and posts only an
 * interception message. Otherwise a remaining time of 0 ends the attack and reports attacker
 * results. A positive remaining time starts it with a trajectory, timer and target-grid effect.
 * Both non-intercepted paths post a type-2 MessageModel and a WarnMessageModel on the event bus.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.WarnMessageModel;
import com.lannetec.android.main.model.event.MissileAttackEventModel;
import com.lannetec.android.main.model.missilecenter.AttackResultModel;

import java.util.Observable;
import java.util.Observer;

class MissileAttackObserver
  implements Observer
{
  final OutdoorGameHandler owner;

  MissileAttackObserver(OutdoorGameHandler outdoorGameHandler)
  {
    owner = outdoorGameHandler;
  }

  @Override
  public void update(Observable paramObservable, Object paramObject)
  {
    if ((paramObject instanceof byte[]))
    {
      String jsonStr = PacketStringCodec.decodeString((byte[])paramObject);

      DebugLog.log(owner.tag,"json5044 = " + jsonStr);

      JSONObject localJSONObject = JSON.parseObject(jsonStr);
      if (localJSONObject.containsKey("failure"))
      {
        owner.sendFailureMessage(localJSONObject);
        return;
      }
      MissileAttackEventModel model = (MissileAttackEventModel)JSON.parseObject(jsonStr, MissileAttackEventModel.class);

      // setFighter(true) here and false in MissileStrikeObserver set the isFighter flag later
      // passed to the trajectory drawing calls.
      model.setFighter(true);
      MessageModel localMessageModel = new MessageModel();
      localMessageModel.setLaunchGridId(model.getLaunchGridId());
      localMessageModel.setMessageType(2);
      localMessageModel.setAttackMark(1);
      localMessageModel.setTime(System.currentTimeMillis());
      WarnMessageModel localWarnMessageModel = new WarnMessageModel();
      localWarnMessageModel.setEvent(model);
      // Intercepted missiles post no WarnMessageModel and never reach handleMissileAttack, so no
      // event is added for them here.
      if (model.getIfIntercept())
      {
        owner.drawMissileHit(model);
        localMessageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.missile_be_intercept));
        EventBusHolder.getBus().post(localMessageModel);
      }
      else
      {
        if (model.getRemainingTime() == 0L)
        {
          // The warning carries isAddmessage false for a finished attack and true for an active
          // one, matching MissileAttackTimer, which also posts false when it finishes.
          localWarnMessageModel.setIsAddmessage(false);
          AttackResultModel attackResultModel = model.getAttackerResult();
          // When attackerResult is null the player and alien result lists are not passed on.
          if (attackResultModel != null)
            owner.playerAttackBackHand(attackResultModel.getAttackPlayerResultList(), attackResultModel.getAttackAlienResultList());
          localMessageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.missile_attack2));
        }
        else
        {
          // Draws the arc and adds the event; the disturb flag only changes which message text is
          // used.
          owner.handleMissileAttack(model);
          if (model.getIfDisturb())
          {
            localMessageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.missile_be_disturb));
          }
          else
          {
            localMessageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.missile_attack1));
          }
          localWarnMessageModel.setIsAddmessage(true);
          owner.playEffectForEvent(model.getTargetGridId());
        }

          EventBusHolder.getBus().post(localMessageModel);
          EventBusHolder.getBus().post(localWarnMessageModel);
      }
    }
  }
}

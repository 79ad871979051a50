/*
 * Keeps the local user's crystal count in step with 6001 pushes. The presenter registers it under
 * code 6001. Each update decodes the packet and reports a failure reply through the presenter.
 * Otherwise it overwrites the user's crystal number with the pushed current value and posts the
 * whole user object on the shared bus.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.PlayerCrystalNumberModel;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.Observable;
import java.util.Observer;

class CrystalNumberObserver implements Observer
{
    final OutdoorGamePresenter presenter;

    CrystalNumberObserver(OutdoorGamePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void update(Observable o, Object object)
    {
        if (object instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) object);
            DebugLog.log(presenter.logTag, "json6001 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                presenter.sendFailureMessage(jsonObject);
            } else {
                PlayerCrystalNumberModel playerCrystalNumber = JSON.parseObject(json, PlayerCrystalNumberModel.class);
                GmUser userModel = presenter.userManager.getUser();
                // The pushed value replaces the count instead of adding to it, unlike
                // addCrystalAndEnergy, which adds deltas: 120 stored and 150 pushed leaves 150.
                userModel.setCrystalNum(playerCrystalNumber.getCurrentCrystalNum());
                EventBusHolder.getBus().post(userModel);
            }
        }
    }
}

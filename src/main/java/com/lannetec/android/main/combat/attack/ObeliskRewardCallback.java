/*
 * Applies the reward reply for an obelisk request. A -1 result is ignored and a failure is
 * reported. On success, the energy, crystal, experience, upgrade and energy-tax changes are
 * applied to the player. The dropped items are converted by dropPropsHand and shown in a dialog
 * with the same amounts, and the parsed model goes to the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.ObeliskRewardModel;

class ObeliskRewardCallback implements ResultCallback<Object> {

    final ObeliskManager owner;

    private final ResultCallback callback;

    ObeliskRewardCallback(ObeliskManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object message, int result) {
        if (result == -1) {
            return;
        }
        if (message instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) message);
            DebugLog.log(owner.logTag, "json6052 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                ObeliskRewardModel model = JSON.parseObject(json, ObeliskRewardModel.class);
                // The fifth argument is fixed at 0 here; ParticleWeaponAttackCallback uses that
                // slot for its energy change instead.
                owner.playerExpAndlevelHand(model.getEnergyChange(), model.getCrystalChange(), model.getExpChange(), model.getPlayerUpgrade(), 0, model.getEnergyTax());
                owner.showPlayerGetPropDialog(owner.dropPropsHand(model.getPlayerGetItemList()), model.getCrystalChange(), model.getEnergyChange(), model.getExpChange(), model.getEnergyTax());
                callback.onBack(model, result);
            }
        }
    }
}

/*
 * Handles the reply to a synthesis request. After decoding and logging the bytes, it sends any
 * failure object to the controller. Otherwise it parses a PropsSynthesisModel, adds the produced
 * item to the player, shows that item in a get-prop dialog, removes each consumed item, and only
 * then passes the model to the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.prop.PropFactory;
import com.lannetec.android.main.model.synthesisFactory.PropsSynthesisModel;
import com.lannetec.android.main.model.synthesisFactory.SynthesisExpendModel;

import java.util.ArrayList;

class PropsSynthesisCallback implements ResultCallback<Object> {
    final PropsSynthesisController controller;
    private final ResultCallback callback;

    PropsSynthesisCallback(PropsSynthesisController controller, ResultCallback resultCallback) {
        this.controller = controller;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        if (type != -1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log(this.controller.logTag, "json6271 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                this.controller.sendFailureMessage(jsonObject);
                return;
            }
            PropsSynthesisModel propsSynthesisModel = JSON.parseObject(json, PropsSynthesisModel.class);
            // The add, the dialog and the removals all run before the caller's callback, which is
            // reached only after every consumed item has been removed.
            this.controller.onPlayerEventNomarlEquipAdd(propsSynthesisModel.getGetItem());
            // The dialog always gets a one-element list built from the produced item.
            ArrayList<Prop> tipsDataList = new ArrayList<>();
            Prop prop = PropFactory.getInstance().createRipProp(propsSynthesisModel.getGetItem());
            tipsDataList.add(prop);
            this.controller.showPlayerGetPropDialog(tipsDataList, 0, 0, 0, 0);
            // Each expended entry removes its count of that item id.
            for (SynthesisExpendModel expendModel : propsSynthesisModel.getDecItemList()) {
                this.controller.removeUseRrop(expendModel.getItemId(), expendModel.getNum());
            }
            this.callback.onBack(propsSynthesisModel, type);
        }
    }
}

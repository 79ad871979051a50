/*
 * Handles raw attribute-change packets that reach it through a ValueObservable. It decodes the
 * bytes to a JSON string, parses it into a change model, adds the deltas onto the owner's user
 * through applyAttrChange and posts the updated user on the app bus. When the change carries a
 * grid id, a grid activation event is posted too. Data that is not a byte array is ignored.
 */
package com.lannetec.android.main.dispatch;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.grid.GridAttributeActivationModel;
import com.lannetec.android.main.model.player.PlayerAttrChangeModel;

import java.util.Observable;
import java.util.Observer;

class AttrUpdateObserver implements Observer {
    final MainDataManager owner;

    AttrUpdateObserver(MainDataManager mainDataManager) {
        this.owner = mainDataManager;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            byte[] bs = (byte[]) data;
            String jsonStr = PacketStringCodec.decodeString(bs);
            DebugLog.log(owner.tag, "json1026 = " + jsonStr);
            PlayerAttrChangeModel attrChangeModel = JSON.parseObject(jsonStr, PlayerAttrChangeModel.class);

            EventBusHolder.getBus().post(owner.applyAttrChange(attrChangeModel));

            // Only a non-zero grid id produces an activation event; zero skips it.
            if (attrChangeModel.getGridId() != 0l) {
                GridAttributeActivationModel activationModel = new GridAttributeActivationModel(attrChangeModel.getGridId(), attrChangeModel.isIfActive());
                EventBusHolder.getBus().post(activationModel);
            }


        }
    }
}

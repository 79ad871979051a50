/*
 * Handles production status packets for ProductionMissileHandler. Each byte array is decoded to
 * JSON and logged. A packet holding "failure" becomes a failure message and nothing more.
 * Otherwise it is parsed into a ProductionMissileEventModel, and a remaining time of zero ends the
 * event and posts a completion message, while any other value passes the event back to the
 * handler's countdown queue.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.event.ProductionMissileEventModel;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer for missile production status messages.
 */
class ProductionMissileObserver2 implements Observer {
    final ProductionMissileHandler owner;

    ProductionMissileObserver2(ProductionMissileHandler owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only byte arrays are treated as packets; any other notification payload is ignored.
        if (!(data instanceof byte[])) {
            return;
        }
        String json = PacketStringCodec.decodeString((byte[]) data);
        DebugLog.log(owner.logTag, "json5048 = " + json);
        JSONObject jsonObj = JSON.parseObject(json);
        // The failure check comes before model parsing, so a failure packet never reaches the
        // event logic.
        if (jsonObj.containsKey("failure")) {
            owner.sendFailureMessage(jsonObj);
            return;
        }
        ProductionMissileEventModel model = JSON.parseObject(json, ProductionMissileEventModel.class);

        // Zero remaining time means production is done. The event is removed, the owner's display
        // is updated if it is on this grid, and a type 3 message with the launch grid id is posted
        // on the event bus.
        if (model.getRemainingTime() == 0) {
            owner.removeEvent(model.getEventId());
            // The action is posted only when the handler's timer is on the same grid as the
            // finished event.
            if (owner.timer != null && model.getGridId() == owner.timer.getGridId()) {
                owner.postEventAction(model);
            }

            MessageModel messageModel = new MessageModel();
            messageModel.setLaunchGridId(model.getGridId());
            messageModel.setMessageType(3);
            messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.lanjieprod));
            messageModel.setTime(System.currentTimeMillis());

            EventBusHolder.getBus().post(messageModel);
        }
        else {
            // Any nonzero remaining time, negative values included, goes back through addEvent.
            owner.handleProductionMissile(model);
        }

    }
}

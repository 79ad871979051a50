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
 * Handles the production reply, logged as json5040. No build result or grid color is used here.
 */
class ProductionMissileObserver implements Observer {
    final ProductionMissileManager owner;

    ProductionMissileObserver(ProductionMissileManager owner1) {
        this.owner = owner1;
    }

    /**
     * The observed object has changed. The {@code arg} argument
     * can be used to pass further information to the
     * {@code Observer}.
     *
     * @param o   the observable object.
     * @param arg an argument passed to the {@code notifyObservers}
     */
    @Override
    public void update(Observable o, Object arg) {
        // Any payload that is not raw bytes is ignored.
        if (arg instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) arg);
            DebugLog.log(owner.logTag, "json5040 = " + s);

            JSONObject jsonObject = JSON.parseObject(s);

            if (jsonObject.containsKey("failure")) {
                // failed to build.
                owner.sendFailureMessage(jsonObject);
            } else {
                // begin to build.
                ProductionMissileEventModel event = JSON.parseObject(s,
                        ProductionMissileEventModel.class);

                // Zero remaining time means production is already done. Any other value starts a
                // countdown, and no message is posted in that case.
                if (event.getRemainingTime() == 0) {
                    /** if already finished. */
                    owner.removeEvent(event.getEventId());

                    // The detail view is refreshed only when it is showing this same grid.
                    if (owner.timer != null) {
                        if (event.getGridId() == owner.timer.getGridId())
                            owner.postEventAction(event);
                    }

                    // A message is posted only when production is finished.
                    MessageModel messageModel = new MessageModel();
                    messageModel.setLaunchGridId(event.getGridId());
                    messageModel.setMessageType(3);
                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.attackprod));
                    messageModel.setTime(System.currentTimeMillis());

                    EventBusHolder.getBus().post(messageModel);
                } else {
                    /**
                     * remember to del the same event which is already existed
                     */
                    owner.addProductionMissileEvent(event);
                }
            }
        }
    }
}

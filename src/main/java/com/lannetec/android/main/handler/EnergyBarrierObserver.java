package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;

import java.util.Observable;
import java.util.Observer;

/**
 * Handles the 5043 reply. Zero remaining time removes the barrier event and posts a closing
 * message; any other value tracks the event with a countdown.
 */
class EnergyBarrierObserver implements Observer {
    final EnergyBarrierManager owner;

    EnergyBarrierObserver(EnergyBarrierManager owner1) {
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
            String json5043 = PacketStringCodec.decodeString((byte[]) arg);
            DebugLog.log(owner.logTag, "json5043 = " + json5043);

            // Parsed once as a generic object for the failure check, then again below into the
            // typed model.
            JSONObject jsonObject = JSON.parseObject(json5043);

            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {

                EnergyBarrierEventModel event = JSON.parseObject(json5043,
                        EnergyBarrierEventModel.class);

                // A finished barrier only posts a message; there is no grid recolor and no view
                // refresh.
                if (event.getRemainingTime() == 0) {
                    owner.removeEvent(event.getEventId());

                    // A message is posted only on finish; starting a countdown posts nothing.
                    MessageModel messageModel = new MessageModel();
                    messageModel.setLaunchGridId(event.getGridId());
                    messageModel.setMessageType(3);
                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.fence_shil_close));
                    messageModel.setTime(System.currentTimeMillis());
                    EventBusHolder.getBus().post(messageModel);
                } else {
                    /** remember to del the same event which is already existed */
                    owner.addEnergyBarrierEvent(event);
                }
            }
        }
    }
}

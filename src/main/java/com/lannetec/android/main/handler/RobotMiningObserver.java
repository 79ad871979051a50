/*
 * Handles the robot mining reply. After a failure check it reads a RobotMiningEventModel and
 * recolours the grid whenever the reply has a non-empty colour. A finished event is removed, its
 * crystal change is added to the current user's count, the updated user is posted on the event
 * bus, and a message follows. An in-progress event is added to the manager without any message.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.event.RobotMiningEventModel;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.Observable;
import java.util.Observer;

class RobotMiningObserver implements Observer {
    final RobotMiningManager owner;

    RobotMiningObserver(RobotMiningManager owner1) {
        this.owner = owner1;
    }

    /**
     * The observed object has changed. The {@code o} argument
     * can be used to pass further information to the
     * {@code Observer}.
     *
     * @param observable the observable object.
     * @param o          an argument passed to the {@code notifyObservers}
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof byte[]) {
            String json5047 = PacketStringCodec.decodeString((byte[]) o);
            JSONObject jsonObject = JSON.parseObject(json5047);
            DebugLog.log(owner.logTag, "json5047 = " + json5047);

            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                /**
                 * 5047
                 */
                RobotMiningEventModel event = JSON.parseObject(json5047,
                        RobotMiningEventModel.class);

                // The colour update runs before the remaining-time check, so it applies to
                // finished and running replies alike; a null or empty colour leaves the grid as it
                // is.
                if (event.getColor() != null && !event.getColor().equals("")) {
                    /** refresh the grid color to level */
                    owner.gridManager.setGridLevel(event.getGridid(),
                            GeoUtils.parseColor(event.getColor()));
                }

                // Exactly zero means mined; any other value schedules a countdown through
                // addRobotMiningEvent.
                if (event.getRemainingTime() == 0) {
                    /** if already mined */
                    owner.removeEvent(event.getEventId());
                    GmUser user = owner.homeFragment.getOutdoorServiceManage().getUserManager().getUser();
                    // Example: 120 crystals with a change of 30 become 150; a negative change
                    // lowers the count by that amount.
                    user.setCrystalNum(user.getCrystalNum()
                            + event.getPlayerCrystalNumChange());
                    // The user object itself is posted after it was changed, so subscribers see
                    // the new count.
                    EventBusHolder.getBus().post(user);

                    MessageModel messageModel = new MessageModel();
                    messageModel.setLaunchGridId(event.getGridid());
                    messageModel.setMessageType(3);
                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.robot_ming1));
                    messageModel.setTime(System.currentTimeMillis());

                    EventBusHolder.getBus().post(messageModel);
                } else {
                    /**
                     * remember to del the same event which is already existed
                     */
                    owner.addRobotMiningEvent(event);
                }
            }
        }
    }
}

/*
 * Handles the missile center upgrade reply registered for attribute 5042. After the failure check,
 * the reply is read as a MissleCenterEventModel. Zero remaining time removes the event, posts an
 * UPGRADE BuildEventModel, recolours the grid and refreshes a matching shown timer; any other time
 * adds the event to the manager. Unlike the build observer, the timestamp is set once after both
 * branches, and the BuildEventModel receives null instead of the raw reply, carrying only the
 * buildResult JSON set afterwards.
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
import com.lannetec.android.main.model.event.MissleCenterEventModel;
import com.lannetec.android.main.subfragment.build.BuildEventModel;

import java.util.Observable;
import java.util.Observer;

class MissileCenterUpgradeObserver implements Observer {
    final MissileCenterManager owner;

    MissileCenterUpgradeObserver(MissileCenterManager owner1) {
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
        if (arg instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) arg);
            DebugLog.log(owner.logTag, "json5042 = " + s);

            // The untyped object is kept because the finished branch reads buildResult from it.
            JSONObject jsonObject = JSON.parseObject(s);

            if (jsonObject.containsKey("failure")) {
                // failed to build.
                owner.sendFailureMessage(jsonObject);
            } else {
                // begin to build.
                MissleCenterEventModel event = JSON.parseObject(s,
                        MissleCenterEventModel.class);

                MessageModel messageModel = new MessageModel();
                messageModel.setLaunchGridId(event.getGridId());
                messageModel.setMessageType(3);

                // Only zero selects the finished branch; for example, remainingTime 1 is still
                // treated as running.
                if (event.getRemainingTime() == 0) {
                    /** if already finished. */
                    owner.removeEvent(event.getEventId());

                    // The grid id is read once and reused for the BuildEventModel and the colour
                    // update.
                    long gid = event.getGridId();
                    BuildEventModel buildEventModel = new BuildEventModel(
                            gid,
                            BuildEventModel.BUILDOPERATYPE.UPGRADE,
                            2,
                            GeoUtils.parseColor(event.getHexColor()),
                            null
                    );
                    // A finished reply must hold a buildResult object; getJSONObject returns null
                    // for a missing key, and toJSONString would then throw.
                    buildEventModel.setBuildJson(jsonObject.getJSONObject(
                            "buildResult").toJSONString());
                    EventBusHolder.getBus().post(buildEventModel);

                    owner.gridManager.setGridLevel(
                            gid,
                            GeoUtils.parseColor(event.getHexColor()));

                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.missile_center4));

                    /** refresh the display, etc. */
                    if (owner.timer != null) {
                        if (event.getGridId() == owner.timer.getGridId())
                            owner.postEventAction(event);
                    }
                } else {
                    /**
                     * remember to del the same event which is already existed
                     */
                    owner.addMissileCenterEvent(event);

                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.missile_center3));
                }

                // Set here rather than when the model is created, so both branches share one
                // timestamp taken after the branch work is done.
                messageModel.setTime(System.currentTimeMillis());
                // Posted whether the upgrade finished or is still running.
                EventBusHolder.getBus().post(messageModel);
            }
        }
    }
}

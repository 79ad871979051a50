/*
 * Handles the upgrade reply in the same way as the mine build reply. After the failure check, the
 * decoded string becomes a MineEventModel. Zero remaining time removes the event, posts an UPGRADE
 * BuildEventModel with the raw reply and its buildResult, sets the grid colour and refreshes the
 * shown timer for that grid. A non-zero time passes the event to handleMine. Each successful reply
 * posts one MessageModel stamped with the current time, whose text depends on the branch.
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
import com.lannetec.android.main.model.event.MineEventModel;
import com.lannetec.android.main.subfragment.build.BuildEventModel;

import java.util.Observable;
import java.util.Observer;

class BuildUpgradeObserver implements Observer {
    final MineHandler owner;

    BuildUpgradeObserver(MineHandler owner1) {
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
            String s1 = PacketStringCodec.decodeString((byte[]) arg);
            DebugLog.log(owner.logTag, "json5053 = " + s1);

            // Parsed once untyped so the failure key can be tested before any field is bound into
            // MineEventModel.
            JSONObject jsonObject = JSON.parseObject(s1);

            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {

                MineEventModel event = JSON.parseObject(s1,
                        MineEventModel.class);

                MessageModel messageModel = new MessageModel();
                messageModel.setLaunchGridId(event.getGridId());
                messageModel.setMessageType(3);
                messageModel.setTime(System.currentTimeMillis());

                // Example: a reply with remainingTime 0 takes this branch, while 5000 takes the
                // handleMine branch and no BuildEventModel is posted.
                if (event.getRemainingTime() == 0) {
                    /** if already finished. */
                    owner.removeEvent(event.getEventId());

                    BuildEventModel buildEventModel = new BuildEventModel(
                            event.getGridId(),
                            BuildEventModel.BUILDOPERATYPE.UPGRADE,
                            3,
                            GeoUtils.parseColor(event.getHexColor()), s1);
                    buildEventModel.setBuildJson(jsonObject.getJSONObject(
                            "buildResult").toJSONString());
                    EventBusHolder.getBus().post(buildEventModel);

                    /** refresh the grid color to color */
                    owner.buildModule.setGridLevel(
                            event.getGridId(),
                            GeoUtils.parseColor(event.getHexColor()));

                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.kuangchang4));

                    // postEventAction runs only when the handler has a shown timer whose grid id
                    // equals the reply's, so replies for other grids only change the map colour
                    // and post a message.
                    if (owner.timer != null) {
                        if (event.getGridId() == owner.timer.getGridId())
                            owner.postEventAction(event);
                    }

                } else {
                    /**
                     * remember to del the same event which is already existed
                     */
                    owner.handleMine(event);

                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.kuangchang3));
                }

                // Reached from both success branches, so the message text set above is always one
                // of the two string resources.
                EventBusHolder.getBus().post(messageModel);
            }
        }
    }
}

/*
 * Reacts to a byte reply to request 5055 that reaches it through an Observable. It uses the
 * remaining time to tell a finished upgrade from one that has just started. A finished upgrade
 * removes the event, posts an UPGRADE build event, sets the grid's level in the city manager and,
 * if the open timer shows that grid, runs the owner's event action. A started upgrade calls
 * startEvent instead. Each branch picks its own text for one MessageModel, which is posted last in
 * both cases.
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
import com.lannetec.android.main.model.event.EnergyStationEventModel;
import com.lannetec.android.main.subfragment.build.BuildEventModel;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer implementation for changing the energy station level.
 */
class EnergyStationUpgradeObserver implements Observer {
    final EnergyStationEventHandler owner;

    EnergyStationUpgradeObserver(EnergyStationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any other payload, including null, is ignored without a message.
        if (!(data instanceof byte[])) {
            return;
        }
        String json = PacketStringCodec.decodeString((byte[]) data);
        DebugLog.log(owner.tag, "json5055 = " + json);
        JSONObject jsonObject = JSON.parseObject(json);

        if (jsonObject.containsKey("failure")) {
            owner.sendFailureMessage(jsonObject);
            return;
        }

        EnergyStationEventModel model = JSON.parseObject(json, EnergyStationEventModel.class);
        MessageModel messageModel = new MessageModel();
        messageModel.setLaunchGridId(model.getGridId());
        messageModel.setMessageType(3);
        messageModel.setTime(System.currentTimeMillis());

        // Only a value of exactly 0 counts as finished. Any other value, negative ones too, takes
        // the start branch.
        if (model.getRemainingTime() == 0) {// 建筑物升级成功
            owner.removeEvent(model.getEventId());
            BuildEventModel buildEvent =
                    new BuildEventModel(model.getGridId(), BuildEventModel.BUILDOPERATYPE.UPGRADE, 4,
                            GeoUtils.parseColor(model.getHexColor()), json);
            // A finished reply is expected to carry a buildResult object, whose text is attached
            // to the build event.
            buildEvent.setBuildJson(jsonObject.getJSONObject("buildResult").toJSONString());
            EventBusHolder.getBus().post(buildEvent);

            // Gets the same parsed colour value that was passed to the build event.
            owner.cityManager.setGridLevel(model.getGridId(), GeoUtils.parseColor(model.getHexColor()));

            messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.nengliangzhan4));

            // 打开的时候
            if ((owner.timer != null && model.getGridId() == owner.timer.getGridId())) {
                // The null check comes first, so with no timer open only the bus posts happen.
                owner.postEventAction(model);
            }
        }
        else {// 建筑物开始升级
            owner.startEvent(model);
            messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.nengliangzhan3));

        }

        // Posted after either branch has set its text, so a failure reply is the only case with no
        // message.
        EventBusHolder.getBus().post(messageModel);
    }
}

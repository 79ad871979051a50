/*
 * Handles each 5051 upgrade reply for the outdoor handler: decoded JSON with a failure key goes to
 * sendFailureMessage, and anything else is read as a BaseEventModel. A zero remaining time
 * completes the upgrade: the event is removed, an UPGRADE BuildEventModel is posted with the
 * serialized buildResult, and the grid is updated on the map. Other values start a timer. Every
 * non-failure reply posts one MessageModel of type 3, with text jidi4 on completion and jidi3 on
 * start.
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
import com.lannetec.android.main.model.event.BaseEventModel;
import com.lannetec.android.main.subfragment.build.BuildEventModel;

import java.util.Observable;
import java.util.Observer;

class OutdoorUpgradeObserver implements Observer {

    final OutdoorEventHandler p;

    OutdoorUpgradeObserver(OutdoorEventHandler owner) {
        this.p = owner;
    }

    @Override
    public void update(Observable observable, Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;

            String json = PacketStringCodec.decodeString(bytes);
            DebugLog.log(p.tag, "json5051 = " + json);
            JSONObject jobj = JSON.parseObject(json);

            if (jobj.containsKey("failure")) {
                p.sendFailureMessage(jobj);
            } else {
                BaseEventModel model = JSON.parseObject(json, BaseEventModel.class);

                MessageModel messageModel = new MessageModel();
                messageModel.setLaunchGridId(model.getGridId());
                messageModel.setMessageType(3);

                // 没有剩余时间，升级完毕
                if (model.getRemainingTime() == 0) {
                    p.removeEvent(model.getEventId());

                    long gridId = model.getGridId();

                    // No raw reply json is passed here, unlike the build path, so the build json
                    // comes only from buildResult, which a completion reply must contain.
                    BuildEventModel buildEventModel = new BuildEventModel(gridId,
                            BuildEventModel.BUILDOPERATYPE.UPGRADE, 1, GeoUtils
                            .parseColor(model.getHexColor()), null);

                    // 更新完服务器数据后，
                    // 更新前端数据，执行建造/升级完成操作
                    JSONObject jObj = jobj.getJSONObject("buildResult");

                    buildEventModel.setBuildJson(jObj.toJSONString());

                    EventBusHolder.getBus().post(buildEventModel);
                    p.cityManager.setGridLevel(gridId, GeoUtils.parseColor(model.getHexColor()));

                    messageModel.setMessage(p.getBaseActivity().getResources()
                            .getString(R.string.jidi4));

                    // postEventAction runs only if the handler's timer exists and reports this
                    // grid.
                    if (p.timer != null && model.getGridId() == p.timer.getGridId()) {
                        p.postEventAction(model);
                    }
                } else {
                    // 启动计时器
                    p.startEvent(model);
                    messageModel.setMessage(p.getBaseActivity().getResources()
                            .getString(R.string.jidi3));

                }

                // The time is stamped after either branch, just before posting, whereas the build
                // observers stamp it before branching.
                messageModel.setTime(System.currentTimeMillis());
                EventBusHolder.getBus().post(messageModel);
            }
        }
    }

}

/*
 * Handles each 5050 reply for the outdoor handler: decoded JSON with a failure key goes to
 * sendFailureMessage, and anything else is read as a BaseEventModel. A zero remaining time
 * completes the build: the event is removed, a BUILD BuildEventModel carrying buildResult is
 * posted, the grid is updated on the map, and the handler may get postEventAction. Other values
 * start a timer. Every non-failure reply posts one MessageModel of type 3 for the grid, with text
 * jidi2 on completion and jidi1 on start.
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

class OutdoorBuildObserver implements Observer {

    final OutdoorEventHandler p;

    OutdoorBuildObserver(OutdoorEventHandler owner) {
        this.p = owner;
    }

    @Override
    public void update(Observable observable, Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            String json = PacketStringCodec.decodeString(bytes);
            DebugLog.log(p.tag, "json5050 = " + json);

            JSONObject jobj = JSON.parseObject(json);

            if (jobj.containsKey("failure")) {
                p.sendFailureMessage(jobj);
            } else {
                BaseEventModel model = JSON.parseObject(json, BaseEventModel.class);

                MessageModel messageModel = new MessageModel();
                messageModel.setLaunchGridId(model.getGridId());
                messageModel.setMessageType(3);
                messageModel.setTime(System.currentTimeMillis());

                // 没有剩余时间，建造完毕
                if (model.getRemainingTime() == 0) {
                    p.removeEvent(model.getEventId());


                    // The constructor gets the fixed third argument 1 and the raw reply, which
                    // setBuildJson then replaces with the serialized buildResult.
                    BuildEventModel buildEventModel = new BuildEventModel(model
                            .getGridId(), BuildEventModel.BUILDOPERATYPE.BUILD, 1,
                            GeoUtils.parseColor(model.getHexColor()), json);

                    // 更新完服务器数据后，
                    // 更新前端数据，执行建造/升级完成操作
                    JSONObject jObj = jobj.getJSONObject("buildResult");

                    // A completion reply must include buildResult, and the map update below reuses
                    // the same parsed hex color.
                    buildEventModel.setBuildJson(jObj.toJSONString());

                    EventBusHolder.getBus().post(buildEventModel);

                    p.cityManager.setGridLevel(model.getGridId(), GeoUtils.parseColor(model.getHexColor()));

                    messageModel.setMessage(p.getBaseActivity().getResources()
                            .getString(R.string.jidi2));

                    // postEventAction runs only if the handler's timer is set and reports this
                    // grid.
                    if (p.timer != null && model.getGridId() == p.timer.getGridId()) {
                        p.postEventAction(model);
                    }

                } else {
                    // 启动计时器
                    p.startEvent(model);

                    messageModel.setMessage(p.getBaseActivity().getResources()
                            .getString(R.string.jidi1));

                }

                EventBusHolder.getBus().post(messageModel);
            }
        }
    }

}

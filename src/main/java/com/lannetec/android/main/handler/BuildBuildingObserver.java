/*
 * Turns each 5057 reply into handler actions: the byte payload is decoded to JSON, and a reply
 * with a failure key goes to sendFailureMessage. Any other reply is read as a
 * BuildBuildingEventModel. A remaining time of zero finishes the build on the map and the event
 * bus, and any other value starts a timer and a countdown display.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.event.BuildBuildingEventModel;
import com.lannetec.android.main.subfragment.build.BuildEventModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 5057接受返回消息
 *
 */
class BuildBuildingObserver implements Observer {
	final BuildBuildingEventHandler p;


	BuildBuildingObserver(BuildBuildingEventHandler owner) {
		this.p = owner;
	}

	@Override
	public void update(Observable observable, Object obj) {
		if (obj instanceof byte[]) {
			byte[] bytes = (byte[]) obj;
			String json = PacketStringCodec.decodeString(bytes);
			DebugLog.log(p.tag, "json5057 = " + json);

			// 判断有无异常
			JSONObject jobj = JSON.parseObject(json);

			if (jobj.containsKey("failure")) {
				p.sendFailureMessage(jobj);
			} else {
				BuildBuildingEventModel model = JSON.parseObject(json,
						BuildBuildingEventModel.class);


				// 没有剩余时间，建造完毕
				if (model.getRemainingTime() == 0) {
					p.removeEvent(model.getEventId());


					// The grid color is looked up on the map layer from the grid id and the parsed
					// hex color, after the event has been removed through the handler.
					int hexcolor = GeoUtils.parseColor(model.getHexColor());
					int color = p.cityManager.getGridColorAt(model.getGridId(), hexcolor);


					BuildEventModel buildEventModel = new BuildEventModel(model
							.getGridId(), BuildEventModel.BUILDOPERATYPE.BUILD, color,
							hexcolor, json);

					// The reply json given to the constructor is cleared here, so the posted model
					// carries a null build json.
					buildEventModel.setBuildJson(null);

					EventBusHolder.getBus().post(buildEventModel);
					p.cityManager.setGridLevel(model.getGridId(), hexcolor);

					// postEventAction runs only when the handler's timer is set and reports this
					// same grid.
					if (p.timer != null && model.getGridId() == p.timer.getGridId()) {
						p.postEventAction(model);
					}

				} else {
					// 启动计时器
					p.startEvent(model);

					p.eventManager.showCountdown(model.getGridId(), model
							.getStartTime(), model.getEndTime());

				}


			}
		}
	}

}

/*
 * Builds JSON request messages for energy-station and energy-hub operations and queues them
 * through the presenter's user manager. Each request has its own reply code and its own callback
 * wrapper. Every wrapper shares this instance's log tag and presenter and uses the presenter to
 * report failure replies; the wrappers shown also turn the decoded reply into a typed model before
 * calling the caller's ResultCallback. The three station requests all carry type 5020 and differ
 * by cType and reply code; the hub request uses type 6000.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.energystation.StationCollectModel;
import com.lannetec.android.main.model.event.EnergyHubEventModel;
import com.lannetec.android.main.model.event.EnergyStationEventModel;

public class EnergyStationRequester {
    /**
     * Log tag that the callback wrappers read when they log decoded replies.
     */
    String logTag = "energyStation";
    /**
     * Presenter shared with the wrappers: it supplies the queue used for sending and receives
     * failure replies.
     */
    OutdoorGamePresenter connection;

    public EnergyStationRequester(OutdoorGamePresenter connection) {
        this.connection = connection;
    }

    /**
     * Sends type 5020 with cType 6 for the given place and expects the reply on code 5026.
     * StationEventAltCallback parses that reply and also posts a bus message.
     */
    public void requestStationPlaceEvent(long userGid, long gridId1, ResultCallback<EnergyStationEventModel> callback) {
        JSONObject obj = new JSONObject();
        obj.put("type", 5020);
        obj.put("cType", 6);
        obj.put("userGid", Long.valueOf(userGid));
        obj.put("placeGid", Long.valueOf(gridId1));
        StationEventAltCallback altCallback = new StationEventAltCallback(this, callback);
        String msgData = obj.toJSONString();
        this.connection.getUserManager().sendQueuedMessage(5026, altCallback, msgData);
    }

    public void requestEnergyHubEvent(long userGid, long startGridId, String robotId, long endGridId, ResultCallback<EnergyHubEventModel> callback) {
        JSONObject obj = new JSONObject();
        obj.put("type", 6000);
        obj.put("userGid", Long.valueOf(userGid));
        obj.put("startGid", Long.valueOf(startGridId));
        obj.put("endGid", Long.valueOf(endGridId));
        // The robot id is optional; when it is null the key is left out instead of being sent as
        // null.
        if (robotId != null) {
            obj.put("robotId", robotId);
        }
        EnergyHubEventCallback eventCallback = new EnergyHubEventCallback(this, callback);
        String msgData = obj.toJSONString();
        this.connection.getUserManager().sendQueuedMessage(5046, eventCallback, msgData);
    }

    /**
     * Sends cType 5 with the robot and the place, and the reply on code 5025 is handled by
     * StationEventCallback. The optional world id is sent under the key fenceId and is left out
     * when null.
     */
    public void requestStationEvent(long userGid, String robotId, long gridId, String worldId, ResultCallback<EnergyStationEventModel> callback) {
        JSONObject obj = new JSONObject();
        obj.put("type", 5020);
        obj.put("cType", 5);
        obj.put("userGid", Long.valueOf(userGid));
        obj.put("robotId", robotId);
        obj.put("placeGid", Long.valueOf(gridId));
        if (worldId != null) {
            obj.put("fenceId", worldId);
        }
        StationEventCallback eventCallback = new StationEventCallback(this, callback);
        String msgData = obj.toJSONString();
        this.connection.getUserManager().sendQueuedMessage(5025, eventCallback, msgData);
    }

    /**
     * Sends cType 7 for the place and expects the reply on code 5027, wrapped by
     * EnergyStationCollectCallback.
     */
    public void collectStation(long userGid, long gridId, ResultCallback<StationCollectModel> callback) {
        JSONObject obj = new JSONObject();
        obj.put("type", 5020);
        obj.put("cType", 7);
        obj.put("userGid", Long.valueOf(userGid));
        obj.put("placeGid", Long.valueOf(gridId));
        EnergyStationCollectCallback collectCallback = new EnergyStationCollectCallback(this, callback);
        String msgData = obj.toJSONString();
        this.connection.getUserManager().sendQueuedMessage(5027, collectCallback, msgData);
    }
}

/*
 * Handles the reply to a task-reward request. It decodes and logs the bytes and parses a
 * TaskRewardModel. The award items go to the controller's dropPropsHand, and the energy, crystal,
 * exp and upgrade values go to playerExpAndlevelHand. The model is then passed to the caller, and
 * this path makes no failure-key check.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.task.TaskRewardModel;

class TaskRewardCallback implements ResultCallback<Object> {
    final TaskController controller;
    private final ResultCallback callback;

    TaskRewardCallback(TaskController controller, ResultCallback resultCallback) {
        this.controller = controller;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        if (type != -1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log("Outdoor", "json6042 = " + json);
            TaskRewardModel taskRewardModel = JSON.parseObject(json, TaskRewardModel.class);
            this.controller.dropPropsHand(taskRewardModel.getAwardItemList());
            this.controller.playerExpAndlevelHand(taskRewardModel.getEnergy(), taskRewardModel.getCrystal(), taskRewardModel.getExp(), taskRewardModel.getPlayerUpgrade(), 0, 0);
            this.callback.onBack(taskRewardModel, type);
        }
    }
}

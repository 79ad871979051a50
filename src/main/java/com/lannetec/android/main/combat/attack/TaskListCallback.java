/*
 * Handles the reply to the task-list request. It decodes and logs the byte-array reply, parses it
 * as a JSON array of TaskModel, and passes the list with the original type to the caller's
 * callback. Replies of type -1, or payloads that are not byte arrays, are dropped without invoking
 * the callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.task.TaskModel;

import java.util.List;

class TaskListCallback implements ResultCallback<Object> {
    final TaskController controller;
    private final ResultCallback callback;

    TaskListCallback(TaskController controller, ResultCallback resultCallback) {
        this.controller = controller;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        if (type != -1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log("Outdoor", "json6041 = " + json);
            JSONArray.parseArray(json);
            JSON.parseArray(json, TaskModel.class);
            List<TaskModel> taskModels = JSON.parseArray(json, TaskModel.class);
            this.callback.onBack(taskModels, type);
        }
    }
}

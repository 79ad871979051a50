/*
 * Observer for pushed task-update packets, registered by TaskController under code 6044. It
 * decodes and logs the bytes, parses a TaskUpdataModel and passes it to updateTask. updateTask
 * copies progress and status into the matching stored task and reorders it when the status becomes
 * 2.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.task.TaskUpdataModel;

import java.util.Observable;
import java.util.Observer;

class TaskUpdateObserver implements Observer {
    final TaskController controller;

    TaskUpdateObserver(TaskController controller) {
        this.controller = controller;
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(this.controller.logTag, "json6044 = " + json);
            TaskUpdataModel taskModel = JSON.parseObject(json, TaskUpdataModel.class);
            this.controller.updateTask(taskModel);
        }
    }
}

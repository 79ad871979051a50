/*
 * Observer for pushed task-add packets, registered by TaskController under code 6043. It decodes
 * and logs the bytes, parses a TaskModel and calls the controller's addTask, which inserts the
 * task and posts a show event. This path makes no failure-key check.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.task.TaskModel;

import java.util.Observable;
import java.util.Observer;

class TaskAddObserver implements Observer {
    final TaskController controller;

    TaskAddObserver(TaskController controller) {
        this.controller = controller;
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(this.controller.logTag, "json6043 = " + json);
            TaskModel taskModel = JSON.parseObject(json, TaskModel.class);
            this.controller.addTask(taskModel);
        }
    }
}

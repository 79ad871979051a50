/*
 * Used by TaskController.loadTasks: for any reply type other than -1, it stores the received list
 * as the controller's task list, replacing the previous one.
 */
package com.lannetec.android.main.combat.attack;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.model.task.TaskModel;

import java.util.List;

class TaskListRefreshCallback implements ResultCallback {
    final TaskController controller;

    TaskListRefreshCallback(TaskController controller) {
        this.controller = controller;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        List<TaskModel> tasks = (List) back;
        if (type != -1) {
            this.controller.setTasks(tasks);
        }
    }
}

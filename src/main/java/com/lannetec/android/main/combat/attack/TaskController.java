/*
 * Keeps the client-side task list and sends task requests through MainDataManager. onCreate
 * registers two observers, for pushed add (6043) and update (6044) packets, and requests the full
 * list; the reply replaces the stored list through setTasks. onDestory unregisters the observers.
 * Tasks with status 2 form a leading run: new tasks go right after that run, and a task updated to
 * status 2 moves to the front. Adding a task, and updating one to status 2, post TaskShowEvent
 * objects on the event bus.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.model.task.TaskModel;
import com.lannetec.android.main.model.task.TaskRewardModel;
import com.lannetec.android.main.model.task.TaskShowEvent;
import com.lannetec.android.main.model.task.TaskUpdataModel;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class TaskController extends BaseModule {
    private MainDataManager netManager;
    /**
     * Shared with callers: getTasks returns this same list, and setTasks replaces it with the
     * caller's list, so later inserts and moves act on that list.
     */
    private List<TaskModel> taskList = new ArrayList<>();
    String logTag = "Outdoor";
    private Observer addObserver = new TaskAddObserver(this);
    private Observer updateObserver = new TaskUpdateObserver(this);

    public TaskController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Called by TaskAddObserver; the TaskShowEvent with 1 is posted only after the task has been
     * placed.
     */
    void addTask(TaskModel task) {
        insertTask(task);
        EventBusHolder.getBus().post(new TaskShowEvent(1, task));
    }

    /**
     * Matches by id and copies progress and status into the stored task. Only the first match is
     * updated, and unknown ids are ignored.
     */
    void updateTask(TaskUpdataModel updataModel) {
        int n = this.taskList.size();
        for (int i = 0; i < n; i++) {
            TaskModel taskModel = this.taskList.get(i);
            if (taskModel.getId().equals(updataModel.getId())) {
                taskModel.setCurNum(updataModel.getCurNum());
                taskModel.setTotal(updataModel.getTotal());
                taskModel.setStatus(updataModel.getStatus());
                // Status 2 moves the task to the front and posts a TaskShowEvent with 2. For
                // example, [A,B,C] with C updated to 2 becomes [C,A,B]. Other statuses leave the
                // order unchanged and post nothing.
                if (updataModel.getStatus() == 2) {
                    this.taskList.remove(i);
                    this.taskList.add(0, taskModel);
                    EventBusHolder.getBus().post(new TaskShowEvent(2, taskModel));
                    return;
                }
                return;
            }
        }
    }

    private void insertTask(TaskModel task) {
        if (this.taskList.size() == 0) {
            this.taskList.add(task);
            return;
        }
        // Example: statuses [2,2,0,1] give index 2, so the new task lands before the first task
        // whose status is not 2. If every task has status 2, the new task is appended at the end.
        int index = findInsertIndex();
        this.taskList.add(index, task);
    }

    // Index right after the leading run of tasks with status 2.
    private int findInsertIndex() {
        int index = 0;
        int n = this.taskList.size();
        for (int i = 0; i < n; i++) {
            TaskModel task = this.taskList.get(i);
            if (task.getStatus() == 2) {
                index++;
            } else if (task.getStatus() != 2) {
                return index;
            }
        }
        return index;
    }

    public List<TaskModel> getTasks() {
        return this.taskList;
    }

    public void requestTaskList(ResultCallback<List<TaskModel>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("type", 6040);
        obj.put("cType", 1);
        TaskListCallback callback2 = new TaskListCallback(this, callback);
        String msgData = obj.toJSONString();
        this.netManager.sendQueuedMessage(6041, callback2, msgData);
    }

    /**
     * Removes the first task with this id; returning right after the removal stops the for-each
     * from going on over the changed list.
     */
    public void removeTask(String id) {
        for (TaskModel taskModel : this.taskList) {
            if (taskModel.getId().equals(id)) {
                this.taskList.remove(taskModel);
                return;
            }
        }
    }

    public void requestTaskReward(String id, ResultCallback<TaskRewardModel> callback) {
        JSONObject obj = new JSONObject();
        obj.put("type", 6040);
        obj.put("cType", 2);
        obj.put("id", id);
        TaskRewardCallback callback2 = new TaskRewardCallback(this, callback);
        String msgData = obj.toJSONString();
        this.netManager.sendQueuedMessage(6042, callback2, msgData);
    }

    public void setTasks(List<TaskModel> taskList) {
        this.taskList = taskList;
    }

    /**
     * The stored list is replaced only when the reply arrives with a type other than -1; until
     * then the old list stays.
     */
    public void loadTasks() {
        requestTaskList(new TaskListRefreshCallback(this));
    }

    @Override // com.lannetec.android.main.tilelayer.BaseModule
    public void onCreate() {
        this.netManager = (MainDataManager) getBaseActivity().getLocationManager().getModule(MainDataManager.class);
        // The observers are created along with the controller and registered here; onDestory
        // removes these same instances.
        this.netManager.addAttrObserver(6043, this.addObserver);
        this.netManager.addAttrObserver(6044, this.updateObserver);
        loadTasks();
        super.onCreate();
    }

    @Override // com.lannetec.android.main.tilelayer.BaseModule
    public void onDestory() {
        this.netManager.removeAttrObserver(this.addObserver);
        this.netManager.removeAttrObserver(this.updateObserver);
        super.onDestory();
    }
}

/*
 * Runs four seconds after a queued send. If the callback is still in its type's list, the task
 * removes it and reports a fixed timeout message with type -1. If the reply already took the
 * callback out, remove returns false and nothing happens.
 */
package com.lannetec.android.main.dispatch;

import com.android.igetu.map.listener.ResultCallback;

import java.util.List;

class QueuedTimeoutTask implements Runnable {
    final MainDataManager owner;
    private final List queue;
    private final ResultCallback callback;


    QueuedTimeoutTask(MainDataManager mainDataManager,List<ResultCallback<Object>> queue, ResultCallback<Object> callback) {
        this.owner = mainDataManager;
        this.queue = queue;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (queue.remove(callback)) {
            callback.onBack("连接超时", -1);
        }
    }
}

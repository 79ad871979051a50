/*
 * Delivers one queued network reply to its callback, passing the event's data and type.
 * MainDataManager creates one task per waiting callback and hands it to the activity's
 * executeTask.
 */
package com.lannetec.android.main.dispatch;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.igetuandroidc.location.net.NetEvent;

class QueuedResultTask implements Runnable {
    final MainDataManager owner;
    private final ResultCallback callback;
    private final NetEvent result;


    QueuedResultTask(MainDataManager mainDataManager,ResultCallback<Object> callback, NetEvent result) {
        this.owner = mainDataManager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onBack(result.data, result.type);
    }
}

/*
 * Processes one layer of a TileTask per run at background thread priority, then schedules itself
 * for the next index, so layers are built one after another. After the last layer it starts the
 * parked task if there is one; otherwise it clears running. A run does nothing, and schedules no
 * further run, when owner.isReady() returns true.
 */
package com.android.igetu.core.layer;

import android.os.Process;

import com.android.igetu.core.tile.TileTask;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.BitmapLayer;

class ClusterTask implements Runnable {
    final ClusterLayer owner;
    private final TileTask task;
    private final int index;

    ClusterTask(ClusterLayer layer, TileTask t, int start) {
        this.owner = layer;
        this.task = t;
        this.index = start;
    }

    @Override
    public void run() {
        if (!owner.isReady()) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Layer layer = task.getLayer(index);
            // Layers that are not BitmapLayer build nothing but still move the chain forward.
            if (layer instanceof BitmapLayer) {
                BitmapLayer bitmapLayer = (BitmapLayer) layer;
                Scene scene = owner.buildGeometry(bitmapLayer,
                        task.getViewState(), task.getBounds());
                owner.storeGeometry(scene, layer);
            }

            // pendingTask is taken under pendingLock, the same lock onStop uses to park a task,
            // and the next task restarts at layer 0.
            if (index + 1 == task.getCount()) {
                synchronized (owner.pendingLock) {
                    if (owner.pendingTask != null) {
                        TileTask next = owner.pendingTask;
                        owner.pendingTask = null;
                        owner.running = true;
                        owner.scheduleTask(next, 0);
                        return;
                    }
                }
                owner.running = false;
            } else {
                owner.scheduleTask(task, index + 1);
            }
        }
    }
}

/*
 * Runs one step of a VectorLayer load: it decodes layer index of the task and then reschedules
 * itself for the next index. Results reach the owner directly through decodeTile(), so each layer
 * becomes drawable as soon as its step finishes, with no final publish step. At the last index it
 * either starts the newer queued task or clears loading.
 */
package com.android.igetu.core.layer;

import android.os.Process;

import com.android.igetu.core.tile.TileTask;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.VectorTileLayer;

class VectorLayerLoader implements Runnable {
    final VectorLayer owner;
    private final TileTask task;
    private final int index;

    VectorLayerLoader(VectorLayer owner, TileTask task, int index) {
        this.owner = owner;
        this.task = task;
        this.index = index;
    }

    @Override
    public void run() {
        if (owner.isReady()) {
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        final Layer layer = task.getLayer(index);
        // Layers of other types are skipped, but they still count toward the index, so the chain
        // moves on past them.
        if (layer instanceof VectorTileLayer)
            owner.decodeTile(task, (VectorTileLayer) layer);

        int newIndex = index + 1;
        if (newIndex == task.getCount()) {
            synchronized (owner.object) {
                // A newer task is waiting. It starts at index 0 and loading stays true, so
                // onStop() keeps queuing instead of starting a second chain.
                if (owner.readyTask != null) {
                    final TileTask readyTask = owner.readyTask;
                    owner.readyTask = null;
                    owner.loading = true;
                    owner.scheduleLoad(readyTask, 0);
                    return;
                }
            }
            owner.loading = false;
            return;
        }

        owner.scheduleLoad(task, newIndex);
    }
}

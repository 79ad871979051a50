/*
 * Runs one step of a BitmapLayer rebuild: it renders layer index of the task into a shared
 * GridLayer and then reschedules itself for the next index. The GridLayer is created on the first
 * step and stored as the task's target, so later steps draw into the same grid. For example, a
 * task with three layers runs steps 0, 1 and 2; at step 2, newIndex reaches the count of 3. The
 * finished grid is then published to owner.tile, unless a newer task was queued meanwhile.
 */
package com.android.igetu.core.layer;

import android.os.Process;

import com.android.igetu.core.grid.GridLayer;
import com.android.igetu.core.tile.TileTask;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.TextGridLayer;

class BitmapLayerLoader implements Runnable {
    final BitmapLayer owner;
    private final TileTask task;
    private final int index;

    BitmapLayerLoader(BitmapLayer owner, TileTask task, int index) {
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
        GridLayer gridLayer;
        if (task.getTarget() instanceof GridLayer) {
            gridLayer = (GridLayer) task.getTarget();
        } else {
            // First step of this task, so no grid exists yet. A new grid is created with the
            // owner's bitmapCache and stored on the task for the following steps.
            gridLayer = new GridLayer(owner.renderState.glContext.getLabelCache(), task.getViewState(), owner.bitmapCache);
            task.setTarget(gridLayer);
        }
        if (layer instanceof TextGridLayer) {
            ((TextGridLayer) layer).drawTiles(task.getItems(), task.getViewState().getZoom(), gridLayer);
        }
        int newIndex = index + 1;
        if (newIndex == task.getCount()) {
            synchronized (owner.object) {
                // A newer task is waiting. This grid is dropped without being published, and the
                // queued task starts at index 0 while loading stays true.
                if (owner.readyTask != null) {
                    final TileTask readyTask = owner.readyTask;
                    owner.readyTask = null;
                    owner.loading = true;
                    owner.scheduleLoad(readyTask, 0);
                    return;
                }
                owner.tile = gridLayer;
            }
            owner.loading = false;
            return;
        }

        owner.scheduleLoad(task, newIndex);
    }
}

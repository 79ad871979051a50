/*
 * Runs one step of a feature load on the executor thread: it builds the scene for the layer at
 * index, then schedules itself for the next index. The batch's user data carries the shared scene
 * map and label layer from step to step. The last step publishes them to the owner and either
 * starts the pending batch or clears the loading flag.
 */
package com.android.igetu.core.layer;

import android.os.Process;
import android.util.SparseArray;

import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.label.LabelLayer;
import com.android.igetu.core.tile.TileTask;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.GraphLayer;

class FeatureLoadTask implements Runnable {
    final FeatureLayer owner;
    private final TileTask batch;
    private final int index;

    FeatureLoadTask(FeatureLayer featureLayer, TileTask nextTile, int index) {
        this.owner = featureLayer;
        this.batch = nextTile;
        this.index = index;
    }

    @Override
    public void run() {
        // The whole step, including scheduling the next one, is skipped when the owner reports
        // ready.
        if (!owner.isReady()) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            final Layer layer = batch.getLayer(index);
            SparseArray<Scene> items;
            LabelLayer styleSet;

            // Step 0 creates the shared results and stores them on the batch; later steps read
            // them back from the same array.
            if (batch.getUserData() instanceof Object[]) {
                Object[] state = (Object[]) batch.getUserData();
                items = (SparseArray<Scene>) state[0];
                styleSet = (LabelLayer) state[1];
            } else {
                items = new SparseArray<Scene>();
                styleSet = new LabelLayer(batch.getViewState(),
                		owner.drawer);

                batch.setUserData(new Object[] {items, styleSet});
            }

            // Layers that are not graph layers add nothing but still advance the index.
            if (layer instanceof GraphLayer) {
                owner.collectFeatures(
                        (GraphLayer) layer, batch.getViewState(),
                        batch.getBounds(), items, styleSet);
            }
            
            int next = index + 1;

            if (next == batch.getCount()) {
                owner.storeResults(items, styleSet);

                // The pending batch is taken and cleared under pendingLock, the same lock onStop
                // holds when storing it.
                synchronized (owner.pendingLock) {
                    if (owner.pendingBatch != null) {
                        TileTask batch = owner.pendingBatch;

                        owner.pendingBatch = null;
                        owner.loading = true;

                        owner.scheduleLoad(batch, 0);
                    } else {
                        owner.loading = false;
                    }
                }
            } else {
                owner.scheduleLoad(batch, next);
            }
        }
    }
}

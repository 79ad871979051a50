/*
 * Double-buffers view scenes: setPendingSource starts a pending Scene, captureView adds a
 * ViewElement for each drawable view to it, and publishPending moves it to ready, where getReady
 * reads it. Only the swap and the read take the lock.
 */
package com.android.igetu.map.view;

import android.view.View;

import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.map.MapLannetec;

/**
 * Concurrent View scene holder
 */
public class ViewSnapshotter {

    private Object lock = new Object();
    private Scene ready;
    private Scene pending;
    private MapLannetec map;
    private ReleasingLruCache cache;

    public ViewSnapshotter(MapLannetec map) {
        this.map = map;
    }

    /**
     * Publish ready scene
     */
    public void publishPending() {
        synchronized (lock) {
            ready = pending;
            // Clearing pending means another setPendingSource call is needed before the next
            // capture.
            pending = null;
        }
    }

    public void captureView(View view) {
        if (view == null) {
            return;
        }
        // setPendingSource must come first because pending is used here, and drawView looks up
        // sprites in the cache set through setCache.
        ViewElement g = ViewDrawer.getInstance().drawView(map, view, cache, pending.getContext(), pending.getZoom());
        if (g != null) {
            pending.addSideItem(g);
        }
    }


    public void setCache(ReleasingLruCache cache) {
        this.cache = cache;
    }

    /**
     * Creates pending scene
     *
     * @param context
     *            The scene point
     * @param zoom
     *            The map zoom
     */
    public void setPendingSource(Vec2 context, double zoom) {
        pending = new Scene(context, zoom);
    }

    /**
     * @return ready scene or null
     */
    public Scene getReady() {
        synchronized (lock) {
            return ready;
        }
    }
}

/*
 * Renders snapshots of Android views placed over the map. updateViews starts a ViewTask on the GL
 * task executor to capture the views into the snapshotter, with at most one task running and one
 * queued. draw renders the snapshotter's ready scene at the view center made current by the last
 * update.
 */
package com.android.igetu.core.layer;

import android.view.View;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.render.OverlayLayer;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.map.Layer;
import com.android.igetu.map.view.MapElementView;
import com.android.igetu.map.view.ViewSnapshotter;

import java.util.List;

public class ViewLayer extends BaseLayer {

    /**
     * rendering and pendingTask are read and written only under lock, here and in ViewTask, which
     * clears rendering when no task is queued.
     */
    boolean rendering = false;
    Object lock = new Object();
    Runnable pendingTask = null;

    ViewSnapshotter mapElements;
    protected OverlayLayer viewRenderer;
    protected Matrix4 matrix = new Matrix4();
    private Vec2 overlay;
    private Vec2 pendingOverlay;

    public ViewLayer(MapRenderer context) {
        super(context);
        this.viewRenderer = new OverlayLayer(context);
    }

    private Runnable createTask(ViewState viewState, List<View> views) {
        return new ViewTask(this, viewState, views);
    }

    @Override
    public void release() {
        this.destroyed = true;
        this.viewRenderer.release();
    }

    public void updateViews(MapRenderer context, MapElementView mapElementView) {

        if (isReady())
            return;

        ViewState state = context.getViewState();
        // The center is recorded even when no view is given, so update still moves the overlay.
        this.pendingOverlay = state.getCenter();

        if (mapElementView == null)
            return;

        mapElements = mapElementView.getMapElements();

        Runnable task = createTask(state, mapElementView.getSynchonizedChildsView());

        // 正在渲染时只保留最新的任务，由当前任务结束后继续提交
        synchronized (lock) {
            if (rendering) {
                // A newer task replaces one that has not started, so only the latest view state is
                // captured.
                pendingTask = task;
            } else {
                rendering = true;
                GlTaskExecutor.getInstance().execute(task);
            }
        }
    }

    @Override
    public void draw(MapRenderer context, Layer layer) {
        // Nothing is drawn until updateViews has received a view and update has run.
        if (mapElements == null || overlay == null)
            return;
        Scene scene = mapElements.getReady();
        if (scene == null)
            return;

        viewRenderer.draw(context, scene, overlay);
    }

    @Override
    public void onFrameStart() {
        viewRenderer.onFrameStart();
    }

    @Override
    public void prepare(MapRenderer context, Layer layer) {

    }

    @Override
    public void update() {
        if (this.pendingOverlay != null) {
            overlay = pendingOverlay;
            // Cleared so overlay changes again only after another updateViews.
            pendingOverlay = null;
        }
    }
}

/*
 * Captures the given views into the owner's snapshotter using the center and scale of the view
 * state taken when the task was made. It then publishes the result and either posts the owner's
 * queued task or clears the owner's rendering flag.
 */
package com.android.igetu.core.layer;

import android.view.View;

import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.render.GlTaskExecutor;

import java.util.List;

class ViewTask implements Runnable {
    final ViewLayer owner;
    private final ViewState renderState;
    private final List views;

    ViewTask(ViewLayer p, ViewState s, List v) {
        owner = p;
        renderState = s;
        views = v;
    }

    @Override
    public void run() {
        if (owner.isReady())
            return;

        owner.mapElements.setCache(owner.renderState.glContext.getBitmapCache());
        owner.mapElements.setPendingSource(
                renderState.getCenter(),
                renderState.getScale());
        try {

            int child_size = views.size();
            // The size is read once; if the list shrinks during the loop, the exception ends
            // capture early and what was captured is still published.
            for (int i = 0; i < child_size; i++) {
                View view = (View) views.get(i);
                owner.mapElements.captureView(view);
            }
        } catch (IndexOutOfBoundsException e) {
        }
        owner.mapElements.publishPending();

        Runnable di;
        synchronized (owner.lock) {
            // check pendingTask and take
            di = owner.pendingTask;
            owner.pendingTask = null;

            // With no follow-up task, the flag is cleared under the same lock, so the next
            // updateViews posts directly.
            if (di == null) {
                owner.rendering = false;
                return;
            }
        }

        // Posted outside the lock, with rendering left true, so updateViews keeps queueing until
        // this chain ends.
        GlTaskExecutor.getInstance().execute(di);
    }
}

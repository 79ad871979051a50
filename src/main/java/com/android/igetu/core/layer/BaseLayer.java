/*
 * Base for renderer layers: it keeps the shared MapRenderer and a destroyed flag, which isReady
 * returns, and supplies empty lifecycle hooks for subclasses to override.
 */
package com.android.igetu.core.layer;

import com.android.igetu.core.opengl.MapRenderer;

public abstract class BaseLayer implements Layer {
    protected boolean destroyed = false;
    protected MapRenderer renderState;

    public BaseLayer(MapRenderer context) {
        this.renderState = context;
    }

    public void onFrameStart() {
    }

    public void onResume() {
    }

    @Override
    public boolean isReady() {
        return destroyed;
    }

    public void onPause() {
    }

    public void onStop() {
    }
}

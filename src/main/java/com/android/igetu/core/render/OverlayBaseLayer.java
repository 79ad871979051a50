package com.android.igetu.core.render;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.map.Layer;

/**
 * Base for overlay layers. prepare, update and draw do nothing here, so subclasses override only
 * the hooks they use.
 */
public abstract class OverlayBaseLayer extends com.android.igetu.core.layer.BaseLayer {

    protected Vec2 projection;

    protected Matrix4 matrixStack = new Matrix4();

    /**
     * construction layers with default values
     *
     * @param renderer required OpenGL renderer
     */
    public OverlayBaseLayer(MapRenderer renderer) {
        super(renderer);
    }

    @Override
    public void prepare(MapRenderer renderer, Layer mapLayer) {

    }

    @Override
    public void update() {

    }

    @Override
    public void release() {
        // This only marks the layer destroyed; subclasses call it before freeing their own state.
        destroyed = true;
    }

    @Override
    public void draw(MapRenderer renderer, Layer layer) {

    }

    /**
     * Draws the scene's lists this layer handles, placed around the projection origin.
     */
    public void draw(MapRenderer renderer, Scene scene, Vec2 projection) {

    }
}

/*
 * Owns one renderer layer per kind in fixed slots plus a separate view layer, and routes frame and
 * lifecycle events to them. getLayer picks a slot from a map layer's runtime type. Each callback
 * walks the slots, skipping layers whose isReady is true, and then calls the view layer. After
 * destroy, all layers are released and getLayer returns null for any input.
 */
package com.android.igetu.core.layer;

import android.util.Log;

import com.android.igetu.core.camera.CameraTexture;
import com.android.igetu.core.opengl.MapRenderer;

public class LayerManager {
    /**
     * The CameraTexture in slot 8 is this same object, so it gets the slot callbacks; this field
     * only gives direct access to it.
     */
    private CameraTexture markerLayer;
    private ViewLayer viewLayer;
    private boolean destroyed = false;
    /**
     * Fixed slots 0..8, which getLayer maps map layer types onto. The view layer is kept outside
     * the array and handled separately in each callback.
     */
    private Layer[] layers;

    public LayerManager(MapRenderer mapRenderer) {
        layers = new Layer[9];
        layers[0] = new SimpleTileLayer(mapRenderer);
        layers[1] = new TileLayer(mapRenderer);
        layers[2] = new VectorLayer(mapRenderer);
        layers[3] = new BitmapLayer(mapRenderer);
        layers[4] = new BitmapTileLayer(mapRenderer);
        layers[5] = new FeatureLayer(mapRenderer);
        layers[6] = new NoiseLayer(mapRenderer);
        layers[7] = new ClusterLayer(mapRenderer);
        markerLayer = new CameraTexture(mapRenderer);
        layers[8] = markerLayer;
        viewLayer = new ViewLayer(mapRenderer);
    }

    /**
     * The checks run in order and the first match wins, so a class extending two of these types
     * gets the earlier slot. Slot order differs from check order: for example, BitmapLayer goes to
     * slot 7 and TextGridLayer to slot 3. A null layer, a call after destroy, or an unmatched type
     * gives null.
     */
    public Layer getLayer(com.android.igetu.map.Layer layer) {
        Layer entity = null;
        if (layer != null && !destroyed) {
            if (layer instanceof com.android.igetu.map.tile.GridLayer) {
                entity = layers[4];
            } else if (layer instanceof com.android.igetu.map.tile.CachedBitmapLayer) {
                entity = layers[0];
            } else if (layer instanceof com.android.igetu.map.TileBitmapSource) {
                entity = layers[1];
            } else if (layer instanceof com.android.igetu.map.tile.VectorTileLayer) {
                entity = layers[2];
            } else if (layer instanceof com.android.igetu.map.tile.BitmapLayer) {
                entity = layers[7];
            } else if (layer instanceof com.android.igetu.map.tile.GraphLayer) {
                entity = layers[5];
            } else if (layer instanceof com.android.igetu.map.tile.TextGridLayer) {
                entity = layers[3];
            } else if (layer instanceof com.android.igetu.map.tile.NoiseLayer) {
                entity = layers[6];
            }
        }
        return entity;
    }

    public void onFrameStart() {
        for (Layer layer : layers) {
            // For a BaseLayer, isReady is its destroyed flag, so released layers are skipped;
            // layers that are not BaseLayer get no hook.
            if (layer.isReady() || !(layer instanceof BaseLayer))
                continue;

            ((BaseLayer) layer).onFrameStart();
        }

        // The view layer gets no isReady check.
        viewLayer.onFrameStart();
    }

    public void onResume() {
        for (Layer layer : layers) {
            if (layer.isReady() || !(layer instanceof BaseLayer))
                continue;

            ((BaseLayer) layer).onResume();
        }

        viewLayer.onResume();
    }

    public void onPause() {
        for (Layer layer : layers) {
            if (layer.isReady() || !(layer instanceof BaseLayer))
                continue;

            ((BaseLayer) layer).onPause();
        }

        viewLayer.onPause();
    }

    public void onStop() {
        for (Layer layer : layers) {
            if (layer.isReady() || !(layer instanceof BaseLayer))
                continue;

            ((BaseLayer) layer).onStop();
        }

        viewLayer.onStop();
    }

    public void onRelease() {
        for (Layer layer : layers) {
            // Any Layer type is updated here, not only BaseLayer subclasses.
            if (layer.isReady())
                continue;

            layer.update();
        }

        viewLayer.update();
    }

    public void destroy() {
        // Set before the releases, so from here on getLayer returns null.
        destroyed = true;
        Log.d("renderDestroy", "this.is=" + this.getClass().getName());

        for (Layer layer : layers) {
            layer.release();
        }

        viewLayer.release();
    }

    public ViewLayer getViewLayer() {
        return viewLayer;
    }

    public CameraTexture getMarkerLayer() {
        return markerLayer;
    }
}

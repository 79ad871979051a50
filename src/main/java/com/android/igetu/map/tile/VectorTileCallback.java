/*
 * Adapts ResultCallback for vector tile data: each result only triggers a redraw of the owning
 * layer, ignoring the bytes and the id.
 */
package com.android.igetu.map.tile;

import com.android.igetu.map.listener.ResultCallback;

class VectorTileCallback implements ResultCallback<byte[]> {
    final VectorTileLayer layer;

    VectorTileCallback(VectorTileLayer layer) {
        this.layer = layer;
    }

    public void onDataLoaded(byte[] result, int id) {
        layer.redraw();
    }

    @Override
    public void onBack(byte[] result, int id) {
        onDataLoaded(result, id);
    }
}

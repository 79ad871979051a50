/*
 * Forwards tile results to the WmtsLayer: action 1006 calls invalidate and any other action calls
 * redraw, while the tile bytes go unused.
 */
package com.android.igetu.map.tile;

import com.android.igetu.map.listener.ResultCallback;

class WmtsCallback implements ResultCallback<byte[]>
{
    final WmtsLayer layer;

    WmtsCallback(WmtsLayer layer) {
        this.layer = layer;
    }

    public void onTileLoaded(byte[] data, int action) {
        if(action == 1006) {
            layer.invalidate();
        } else {
            layer.redraw();
        }
    }

    @Override
    public void onBack(byte[] data, int action) {
       onTileLoaded(data, action);
    }
}

/*
 * Handles the reply to the city-data request sent from TileLayerModule.onGpsLocation, passing byte
 * payloads to the activity as a CityDataResultTask.
 */
package com.lannetec.android.main.tilelayer;

import com.android.igetu.map.listener.ResultCallback;

class CityDataCallback implements ResultCallback<Object> {
    final TileLayerModule owner;

    CityDataCallback(TileLayerModule _module) {
        this.owner = _module;
    }

    public void onBack(Object data, int _code) {
        // Only byte-array payloads are processed; any other payload and the result code are
        // ignored.
        if (data instanceof byte[]) {
            this.owner.getBaseActivity().executeTask(new CityDataResultTask(this, data));
        }
    }
}

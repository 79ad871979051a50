/*
 * Handles the first city-data reply: it decodes the bytes to text, logs it, places city and
 * hot-spot markers, then subscribes the module's dataObserver to attribute 3024 for later pushes.
 */
package com.lannetec.android.main.tilelayer;

import android.util.Log;

import com.lannetec.android.game.PacketStringCodec;

class CityDataResultTask implements Runnable {
    private final Object data;
    final CityDataCallback callback;

    CityDataResultTask(CityDataCallback _callback, Object _data) {
        this.callback = _callback;
        this.data = _data;
    }

    public void run() {
        String source = PacketStringCodec.decodeString((byte[]) this.data);
        Log.d("8848", source);
        this.callback.owner.loadCitiesFromJson(source);
        // Subscribing only after loadCitiesFromJson means pushed updates find the city markers
        // already placed, which updateCityStatus needs before it can move them between layers.
        this.callback.owner.getBaseActivity().getLocationManager().getMapModule().addAttrObserver(3024, this.callback.owner.dataObserver);
    }
}

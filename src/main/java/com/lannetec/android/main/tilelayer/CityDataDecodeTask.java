/*
 * Decodes a pushed city update from bytes to a string and passes it to the owning module's
 * loadFromJson, reaching the module through the observer's owner field.
 */
package com.lannetec.android.main.tilelayer;

import com.lannetec.android.game.PacketStringCodec;

class CityDataDecodeTask implements Runnable {
    private final Object arg;
    final CityDataObserver observer;

    CityDataDecodeTask(CityDataObserver _observer, Object _arg) {
        this.observer = _observer;
        this.arg = _arg;
    }

    public void run() {
        // The cast relies on CityDataObserver having already checked that the argument is a byte
        // array.
        String result = PacketStringCodec.decodeString((byte[]) this.arg);
        this.observer.owner.loadFromJson(result);
    }
}

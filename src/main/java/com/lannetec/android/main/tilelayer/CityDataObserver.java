/*
 * Receives pushed city updates and queues each byte-array argument as a CityDataDecodeTask through
 * the activity; any other argument is dropped.
 */
package com.lannetec.android.main.tilelayer;

import java.util.Observable;
import java.util.Observer;

class CityDataObserver implements Observer {
    final TileLayerModule owner;

    CityDataObserver(TileLayerModule module) {
        this.owner = module;
    }

    public void update(Observable observable, Object arg) {
        if (arg instanceof byte[]) {
            this.owner.getBaseActivity().executeTask(new CityDataDecodeTask(this, arg));
        }
    }
}

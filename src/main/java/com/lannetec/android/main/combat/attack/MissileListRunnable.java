/*
 * Runnable that holds a missile list and result code and, when run, passes them to the stored
 * callback; MissileListCallback schedules it through postToMain.
 */
package com.lannetec.android.main.combat.attack;

import com.android.igetu.map.listener.ResultCallback;

import java.util.List;

class MissileListRunnable implements Runnable {

    final MissileListCallback owner;
    private final ResultCallback callback;
    /**
     * Raw list holding whatever the reply's missile list contained, which may be null.
     */
    private final List missiles;
    private final int resultCode;

    MissileListRunnable(MissileListCallback owner, ResultCallback callback, List missilesModels, int resultCode ) {
        this.owner = owner;
        this.callback = callback;
        this.missiles = missilesModels;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // The result code is the one the network reply carried when the runnable was created.
        callback.onBack(missiles,resultCode);
    }
}

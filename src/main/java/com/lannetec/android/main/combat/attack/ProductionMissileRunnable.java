/*
 * Runnable that carries a parsed ProductionMissileModel and its result code and, when run, passes
 * them to the stored callback; ProductionMissileCallback schedules it through postToMain.
 */
package com.lannetec.android.main.combat.attack;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.model.missilecenter.ProductionMissileModel;

class ProductionMissileRunnable implements Runnable{

    final ProductionMissileCallback owner;
    private final ResultCallback callback;
    private final ProductionMissileModel model;
    private final int resultCode;

    ProductionMissileRunnable(ProductionMissileCallback owner,ResultCallback callback, ProductionMissileModel missileModel,int resultCode ) {
        this.owner = owner;
        this.callback = callback;
        this.model = missileModel;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Delivers the model exactly as it was parsed, together with the result code from the
        // original reply.
        callback.onBack(model,resultCode);
    }
}

/*
 * Runnable that parses a stored JSON string into an EnergyDepositBaseModel and passes it, with the
 * stored type, to the given callback, so the parse runs on whichever thread executes the task.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.model.base.EnergyDepositBaseModel;

class ParseDepositTask implements Runnable {
    final EnergyFormationCallback parseCallback;
    private final String json;
    private final ResultCallback callback;
    private final int type;

    ParseDepositTask(EnergyFormationCallback energyFormationCallback, String str, ResultCallback resultCallback, int i) {
        this.parseCallback = energyFormationCallback;
        this.json = str;
        this.callback = resultCallback;
        this.type = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        EnergyDepositBaseModel baseModel = JSON.parseObject(this.json, EnergyDepositBaseModel.class);
        // No failure-key check is made here; the callback gets whatever the parse returns.
        this.callback.onBack(baseModel, this.type);
    }
}

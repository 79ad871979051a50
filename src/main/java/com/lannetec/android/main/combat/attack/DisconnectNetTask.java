/*
 * Runnable posted by DisconnectNetObserver; it calls ObeliskManager's showDisconnectDialog with
 * the parsed DisconnectNetModel, reaching the manager through the observer's owner field.
 */
package com.lannetec.android.main.combat.attack;

import com.lannetec.android.main.model.obelisk.DisconnectNetModel;

class DisconnectNetTask implements Runnable {

    final DisconnectNetObserver owner;

    private final DisconnectNetModel model;

    DisconnectNetTask(DisconnectNetObserver owner, DisconnectNetModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        owner.owner.showDisconnectDialog(model);
    }
}

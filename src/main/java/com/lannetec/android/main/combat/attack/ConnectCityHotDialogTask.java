/*
 * Runnable that ConnectCityHotObserver posts through postToMain; it shows a
 * HotOccupationSuccessDialog and differs from ConnectCityDialogTask by passing the model's hot
 * area name and a last argument of 2.
 */
package com.lannetec.android.main.combat.attack;

import com.lannetec.android.main.dialog.HotOccupationSuccessDialog;
import com.lannetec.android.main.model.obelisk.ConnectCityHotModel;

class ConnectCityHotDialogTask implements Runnable {

    final ConnectCityHotObserver owner;

    private final ConnectCityHotModel model;

    ConnectCityHotDialogTask(ConnectCityHotObserver owner, ConnectCityHotModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        HotOccupationSuccessDialog successDialog = new HotOccupationSuccessDialog(owner.owner.getBaseActivity(), model.getHotAreaName(), model.getStatus(), 2);
        successDialog.show();
    }
}

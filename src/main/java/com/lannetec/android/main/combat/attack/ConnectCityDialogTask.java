/*
 * Runnable that ConnectCityHotNetObserver posts through postToMain; it builds and shows a
 * HotOccupationSuccessDialog for a connected city, passing the model's city and status with a last
 * argument of 1.
 */
package com.lannetec.android.main.combat.attack;

import com.lannetec.android.main.dialog.HotOccupationSuccessDialog;
import com.lannetec.android.main.model.obelisk.ConnectCityHotModel;

class ConnectCityDialogTask implements Runnable {

    final ConnectCityHotNetObserver owner;

    private final ConnectCityHotModel model;

    ConnectCityDialogTask(ConnectCityHotNetObserver owner, ConnectCityHotModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        HotOccupationSuccessDialog successDialog = new HotOccupationSuccessDialog(owner.owner.getBaseActivity(), model.getCity(), model.getStatus(), 1);
        successDialog.show();
    }
}

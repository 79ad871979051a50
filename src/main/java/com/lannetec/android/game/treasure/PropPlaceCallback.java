/*
 * Receives the count chosen in a PropAmountDialog, passes the prop and that count to the
 * TreasureDialog's place listener, and then closes the dialog.
 */
package com.lannetec.android.game.treasure;

import com.lannetec.android.game.dialog.PropAmountDialog;
import com.lannetec.android.game.prop.Prop;

class PropPlaceCallback implements PropAmountDialog.Listener {
    final TreasureDialog dialog;

    PropPlaceCallback(TreasureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(Prop prop, int count) {
        dialog.placeListener.placeProp(prop, count);
        dialog.dismiss();
    }
}

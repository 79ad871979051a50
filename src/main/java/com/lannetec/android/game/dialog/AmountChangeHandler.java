/*
 * Receives amount changes from the amount picker of a PropAmountDialog, and keeps a reference to
 * that dialog.
 */
package com.lannetec.android.game.dialog;

import com.widget.widgetcollection.AmountView;

class AmountChangeHandler implements AmountView.OnAmountChangeListener {
    final PropAmountDialog dialog;

    AmountChangeHandler(PropAmountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAmountChange(int amount) {

    }
}

/*
 * Handles the two buttons of a PropAmountDialog. Cancel only closes the dialog. Confirm reads the
 * picker's current amount, hands it with the dialog's prop to the optional listener, then closes.
 */
package com.lannetec.android.game.dialog;

import android.view.View;

import com.lannetec.android.R;

class ConfirmClickListener implements View.OnClickListener {
    final PropAmountDialog dialog;

    ConfirmClickListener(PropAmountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cencel_prop) {
            dialog.onBackPressed();
        } else if (v.getId() == R.id.confirm_prop) {
            // The amount is read at click time, so it reflects the picker's latest value.
            final int num = dialog.amountView.getCurAmount();
            if (dialog.listener != null)
                dialog.listener.onConfirm(dialog.prop, num);
            dialog.onBackPressed();
        }
    }
}

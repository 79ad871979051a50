/*
 * Reports which button of a ReplaceConfirmDialog was pressed, then closes the dialog. Cancel
 * passes 1 and confirm passes 2 to the dialog's listener, if one is set.
 */
package com.lannetec.android.game.dialog;

import android.view.View;

import com.lannetec.android.R;

class ReplaceClickListener implements View.OnClickListener {
    final ReplaceConfirmDialog dialog;

    ReplaceClickListener(ReplaceConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_replace) {
            // These codes describe the button pressed. They are separate from the dialog's own
            // type field, even though both use 1 and 2.
            if (dialog.listener != null)
                dialog.listener.onclick(1);
            dialog.onBackPressed();
        } else if (v.getId() == R.id.confirm_replace) {
            if (dialog.listener != null)
                dialog.listener.onclick(2);
            dialog.onBackPressed();
        }
    }
}

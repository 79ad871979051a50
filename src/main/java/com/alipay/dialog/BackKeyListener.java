package com.alipay.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key so that it does not close the dialog.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the event, both key down and key up; every other key falls
        // through to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

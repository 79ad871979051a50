/*
 * Opens BigMapFragment through the dialog's activity. It passes a Bundle holding "type" 2 and the
 * grid id of the LookDialog that scheduled it.
 */
package com.lannetec.android.game.dialog;

import android.os.Bundle;

import com.lannetec.android.game.fragment.BigMapFragment;

class OpenMapRunnable implements Runnable {
    final LookClickListener listener;

    OpenMapRunnable(LookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Bundle arguments = new Bundle();
        arguments.putInt("type", 2);
        arguments.putLong("gridId", listener.lookDialog.gridId);
        listener.lookDialog.activity.showFragment("", BigMapFragment.class.getName(), arguments);
    }
}

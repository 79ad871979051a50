/*
 * Handles the confirm button of a LookDialog. It schedules the map to open on the main thread,
 * then closes the dialog.
 */
package com.lannetec.android.game.dialog;

import android.view.View;

import com.lannetec.android.R;

class LookClickListener implements View.OnClickListener {
    final LookDialog lookDialog;

    LookClickListener(LookDialog lookDialog) {
        this.lookDialog = lookDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_look) {
            // The runnable reads gridId and activity from the dialog when it runs, after the
            // dialog has closed.
            lookDialog.activity.postToMain(new OpenMapRunnable(this));
            lookDialog.onBackPressed();
        }
    }
}

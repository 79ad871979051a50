/*
 * Handles a cancel from VersionUpdateDialog. Flag 1 calls activity.enterMain. Every other flag
 * ends the whole process at once with System.exit(0).
 */
package com.lannetec.android;

import com.lannetec.android.main.dialog.VersionUpdateDialog;

class ExitDialogListener implements VersionUpdateDialog.VersionUpdateCancelListener {
        final WecomeActivity activity;

        ExitDialogListener(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public void onCancel(int flag) {
            if (flag == 1) {
                activity.enterMain();
            } else {
                System.exit(0);
            }
        }
}

/*
 * Maps a confirm result from VersionUpdateDialog to an upload call on the activity. Flags 1 and 2
 * pass basicUploadInfo the activity's nameCallback, flag 3 passes its checkCallback, and any other
 * flag does nothing.
 */
package com.lannetec.android;

import com.lannetec.android.main.dialog.VersionUpdateDialog;

class DialogResultListener implements VersionUpdateDialog.VersionUpdateConfirmListener {
        final WecomeActivity activity;

        DialogResultListener(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public void onConfirm(int flag) {
            if (flag == 1 || flag == 2) {
                activity.basicUploadInfo(activity.nameCallback, activity);
            }
            if (flag == 3) {
                activity.basicUploadInfo(activity.checkCallback, activity);
            }
        }
}

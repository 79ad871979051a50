/*
 * Handler bound to the Looper of the thread that constructs it, keeping a final reference to its
 * owning BaseActivity.
 */
package com.lannetec.android.main;

import android.os.Handler;

class ActivityHandler extends Handler {
    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }
}

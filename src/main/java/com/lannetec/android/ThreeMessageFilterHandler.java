/*
 * Extends WecomeActivity.DownloadCallback so that code 3 returns true at once. Every other code
 * gets whatever the base class decides.
 */
package com.lannetec.android;

import android.os.Message;

class ThreeMessageFilterHandler extends WecomeActivity.DownloadCallback {
        final WecomeActivity activity;

        ThreeMessageFilterHandler(WecomeActivity outer, WecomeActivity wecomeActivity){
            // DownloadCallback is an inner class of WecomeActivity, so its constructor needs an
            // enclosing instance, supplied here by outer.
            outer.super();
            this.activity = wecomeActivity;
        }

        // Consumes message 3 and leaves the rest to the base callback
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                return true;
            }
            return super.handleMessage(msg);
        }
}

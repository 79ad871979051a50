/*
 * Extends WecomeActivity.DownloadCallback so that codes 1 and 2 return true at once. Every other
 * code gets whatever the base class decides.
 */
package com.lannetec.android;

import android.os.Message;

class OneTwoMessageFilterHandler extends WecomeActivity.DownloadCallback {
        final WecomeActivity activity;

        OneTwoMessageFilterHandler(WecomeActivity outer, WecomeActivity wecomeActivity){
            // DownloadCallback is an inner class of WecomeActivity, so its constructor needs an
            // enclosing instance, supplied here by outer.
            outer.super();
            this.activity = wecomeActivity;
        }

        // Consumes messages 1 and 2 and leaves the rest to the base callback
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 || msg.what == 2) {
                return true;
            }
            return super.handleMessage(msg);
        }
}

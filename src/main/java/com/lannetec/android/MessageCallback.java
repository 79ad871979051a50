/*
 * Routes status messages for WecomeActivity by their what code. Code 0 calls enterMain, and -2
 * shows a toast about a server update error. Codes 1, 2 and 3 are copied and passed on to the
 * activity's resultHandler, and any other code is ignored. Every path returns false, so the owning
 * Handler's own handleMessage still runs after this callback.
 */
package com.lannetec.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lannetec.android.main.GeoUtils;

class MessageCallback implements Handler.Callback {
        final WecomeActivity activity;

        MessageCallback(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == -1) {
                return false;
            }
            if (msg.what == 0) {
                activity.enterMain();
            } else if (msg.what == -2) {
                activity.getMainLooper();
                // Looper.prepare throws if this thread already has a Looper, so it is only
                // called when this thread has none.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                GeoUtils.showToast(activity.getApplicationContext(), "服务器更新异常,请稍后重试");
            } else if (msg.what == 1) {
                // Message.obtain(msg) sends a fresh copy because the incoming message is still in
                // use during dispatch, and a Handler refuses to enqueue a message that is in use.
                activity.resultHandler.sendMessage(Message.obtain(msg));
            } else if (msg.what == 2) {
                activity.resultHandler.sendMessage(Message.obtain(msg));
            } else if (msg.what == 3) {
                activity.resultHandler.sendMessage(Message.obtain(msg));
            }
            return false;
        }
}

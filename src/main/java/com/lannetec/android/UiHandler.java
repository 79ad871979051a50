/*
 * Routes each message sent to this handler into calls on the welcome activity, chosen by its what
 * code, after the base Handler dispatch has run. Code 1021 closes the progress dialog and hides
 * the layout, then schedules code 1, which starts the basic upload. Code 1022 carries a JSON
 * string whose "b" and "g" arrays fill the two name lists before the select view is built. Code
 * 1028 carries the byte reply of the nickname check. Any other code does nothing beyond the base
 * dispatch.
 */
package com.lannetec.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.main.GeoUtils;

class UiHandler extends Handler{
        final WecomeActivity activity;

        UiHandler(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, so a posted Runnable or handleMessage still runs
            // before the code-based branches below.
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                activity.basicUploadInfo(activity.submitCallback, activity);
            } else if (msg.what == 6) {
                activity.showTip();
            } else if (msg.what == 1022) {
                String result = (String) msg.obj;
                Log.i(activity.logTag, "1022 = " + JSONObject.toJSONString(result));
                JSONObject jo = JSONObject.parseObject(result);
                activity.transformName(jo.getJSONArray("b"), activity.primaryNames);
                activity.transformName(jo.getJSONArray("g"), activity.secondaryNames);
                activity.initSelectView(false);
            } else if (msg.what == 1021) {
                activity.dismissDialog(activity.progressDialog);
                activity.relativeLayout.setVisibility(View.GONE);
                // Comes back through this same handler as code 1 after 1500 ms, which calls
                // basicUploadInfo.
                activity.uiHandler.sendEmptyMessageDelayed(1, 1500);
            } else if (msg.what == 2) {
                activity.dismissDialog(activity.progressDialog);
            } else if (msg.what == 3) {
                activity.handleNetStatus();
            } else if (msg.what == 1028) {
                activity.dismissDialog(activity.checkDialog);
                byte[] data = (byte[]) msg.obj;
                // A null reply only closes the check dialog and leaves the name unsubmitted.
                if (data != null) {
                    // A reply longer than 3 bytes means the nickname is already taken
                    if (data.length > 3) {
                        GeoUtils.showToast(activity.getApplicationContext(), "该昵称已被注册");
                        return;
                    }
                    // Reached only when the reply is 3 bytes or fewer.
                    activity.submitName();
                }
            }
        }
}

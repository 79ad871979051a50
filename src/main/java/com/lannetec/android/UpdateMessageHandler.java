/*
 * Drives the version update dialog for WecomeActivity. Codes 1 and 2 carry JSON with ver, dist and
 * size and open the dialog in that mode. Code 3 carries ver, file and size for a resource update.
 * Code 5 moves the progress of the dialog opened last, and -1 shows a download timeout toast. Each
 * new dialog replaces activity.userHelper and is wired to the activity's userListener and
 * statusListener.
 */
package com.lannetec.android;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dialog.VersionUpdateDialog;

class UpdateMessageHandler extends Handler {
        final WecomeActivity activity;

        UpdateMessageHandler(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Because dispatchMessage is overridden, the normal callback and handleMessage run
            // first, and the dialog work below follows for every message.
            super.dispatchMessage(msg);
            String ver;
            String size;
            String dist;
            JSONObject jo;
            if (msg.what == 2) {
                // The text of msg.obj must be a JSON object, and obj must not be null, since
                // toString is called on it.
                jo = JSON.parseObject(msg.obj.toString());
                ver = "版本号：" + jo.getString("ver");
                dist = jo.getString("dist");
                size = "文件大小：" + jo.getString("size");
                activity.userHelper = new VersionUpdateDialog(activity, activity.userListener, activity.statusListener, 2);
                activity.userHelper.show();
                activity.userHelper.showVersionInfo(ver, dist, size);
            } else if (msg.what == 1) {
                jo = JSON.parseObject(msg.obj.toString());
                ver = "版本号：" + jo.getString("ver");
                dist = jo.getString("dist");
                size = "文件大小：" + jo.getString("size");
                activity.userHelper = new VersionUpdateDialog(activity, activity.userListener, activity.statusListener, 1);
                activity.userHelper.show();
                activity.userHelper.showVersionInfo(ver, dist, size);
            } else if (msg.what == 3) {
                // The file count is read with getIntValue, which yields 0 when the key is absent.
                // For example, {"ver":"2","file":3,"size":"1MB"} produces a second line of
                // 文件数目:3,总大小:1MB, and the third string passed is empty.
                jo = JSON.parseObject(msg.obj.toString());
                ver = "资源版本号：" + jo.getString("ver");
                size = "文件数目:" + jo.getIntValue("file") + ",总大小:" + jo.getString("size");
                activity.userHelper = new VersionUpdateDialog(activity, activity.userListener, activity.statusListener, 3);
                activity.userHelper.show();
                activity.userHelper.showVersionInfo(ver, size, "");
            } else if (msg.what == 5) {
                // Code 5 relies on userHelper having been set by an earlier 1, 2 or 3 message.
                // arg1 and the text of obj are passed on, and a null obj becomes the text "null"
                // through string concatenation.
                activity.userHelper.updateProgress(msg.arg1, "" + msg.obj);
            } else if (msg.what == -1) {
                GeoUtils.showToast(activity, "服务器下载超时");
            }
        }
}

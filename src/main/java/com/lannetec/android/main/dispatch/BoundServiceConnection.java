/*
 * Handles the binding to the background service for MainDataManager. On connection it sets the
 * owner's serviceBound flag and requests the player info and then the prop box. On disconnection
 * it only clears the flag. The binder is cast but not kept.
 */
package com.lannetec.android.main.dispatch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

class BoundServiceConnection implements ServiceConnection {
    final MainDataManager owner;

    BoundServiceConnection(MainDataManager main) {
        this.owner = main;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Binder binder = (Binder) service;
        Log.d("bindService", "bindservice" + service.toString());
        owner.serviceBound = true;
        // 获取玩家信息
        owner.requestUserInfo();
        // request the prop box
        owner.requestPropBox();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("bindService", "bindservice:" + false);
        owner.serviceBound = false;
    }
}

/*
 * Receives the step navigation binding for StepNavigationHolder. On connection it casts the binder
 * to the service's LocalBinder, stores the service in the holder and sets serviceBound. On
 * disconnection it only clears the flag and leaves the stored service reference as it is.
 */
package com.lannetec.android.main.dispatch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lannetec.sensor.stepnavi.StepNavigationService;

class StepServiceConnection implements ServiceConnection {
    final StepNavigationHolder owner;

    StepServiceConnection(StepNavigationHolder stepNavigationHolder) {
        this.owner = stepNavigationHolder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.navigationService =  ((StepNavigationService.LocalBinder) service).getService();
        Log.d("bindService", "bindservice" + service.toString());
        owner.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("bindService", "bindservice:" + false);
        owner.serviceBound = false;
    }
}

/*
 * Binds the step navigation service for the activity's lifetime and exposes it through
 * getNavigationService once connected. After onCreate, started holds the result of bindService, so
 * a failed bind leaves it false and a later onCreate tries again. StepServiceConnection fills
 * navigationService and serviceBound. onDestory unbinds and clears them, so the getter returns
 * null before connection and after teardown.
 */
package com.lannetec.android.main.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.sensor.stepnavi.StepNavigationService;

public class StepNavigationHolder extends BaseModule {
    /**
     * Set only by StepServiceConnection when the service connects.
     */
    StepNavigationService navigationService;
    private boolean started = false;
    boolean serviceBound = false;
    private ServiceConnection serviceConnection = new StepServiceConnection(this);

    public StepNavigationHolder(BaseActivity context) {
        super(context);
        onCreate();
    }

    public StepNavigationService getNavigationService() {
        return navigationService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!started) {
            started = true;
            Intent intentBind = new Intent(getBaseActivity(), StepNavigationService.class);
            started = getBaseActivity().bindService(intentBind, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Unbinding follows every successful bind, and the service reference
        // is dropped with it.
        if (started) {
            getBaseActivity().unbindService(serviceConnection);
            started = false;
            serviceBound = false;
            navigationService = null;
        }
    }

}

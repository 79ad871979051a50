/*
 * Map-fragment callback that starts the activity's module registry once the fragment's UI exists,
 * so registry startup waits for the map.
 */
package com.lannetec.android.main;

import com.lannetec.android.main.base.OnUiCreatedListener;

class MainActivityListener implements OnUiCreatedListener {
    final MainActivity activity;

    MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUiCreated() {
        this.activity.locationManager.onCreate();
    }
}

package com.lannetec.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lannetec.igetuandroidc.location.net.NetClient;

/**
 * Hosts the connection to the game server: it is opened (if the welcome screen has not done so)
 * when the service starts and closed when the service ends. MainDataManager starts and binds it.
 */
public class BGService extends Service {
	private final IBinder binder = new Binder();
	private NetClient client;

	@Override
	public void onCreate() {
		super.onCreate();
		client = NetClient.getInstance();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		client.close();
		super.onDestroy();
	}
}

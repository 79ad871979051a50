package com.lannetec.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lannetec.igetuandroidc.location.net.NetClient;

/**
 * Started beside BGService by MainDataManager; keeps the process, and with it the connection to
 * the game server, alive while the app runs. Not bound.
 */
public class BGServiceT extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		NetClient.getInstance();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

package com.lannetec.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.android.lannetec.locate.wifi.SignalMath;

import java.util.List;

/**
 * Wi-Fi treasure scanner. An access point's item id is its BSSID without colons in lower case
 * followed by its SSID. While started, it scans every few seconds and reports the tracked access
 * point to the callback: what 1 with arg1 = distance in m × 100 and arg2 = strength 0–100, or
 * what 0 when the scan did not see it.
 */
public class WifiMagic {
	/**
	 * Pause between the end of one scan and the next, in ms.
	 */
	private static final long SCAN_INTERVAL = 2000L;

	private final Context context;
	private final WifiManager wifiManager;
	private final String itemId;
	private final Handler handler;
	private boolean running;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			report();
		}
	};

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!wifiManager.startScan()) {
				report();
			}
		}
	};

	public WifiMagic(Context context, String itemId, Handler.Callback callback) {
		this.context = context.getApplicationContext();
		this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		this.itemId = itemId;
		this.handler = new Handler(Looper.getMainLooper(), callback);
	}

	/**
	 * Item ids of the access points in the latest scan, or null when it found none.
	 */
	public static JSONArray getItemIds(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = manager.getScanResults();
		if (results == null || results.isEmpty()) {
			return null;
		}
		JSONArray ids = new JSONArray();
		for (ScanResult result : results) {
			ids.add(itemIdOf(result));
		}
		return ids;
	}

	private static String itemIdOf(ScanResult result) {
		return result.BSSID.replace(":", "").toLowerCase() + result.SSID;
	}

	/**
	 * Maps -100 dBm and below to 0 and -50 dBm and above to 100.
	 */
	private static int strengthOf(int rssi) {
		return Math.max(0, Math.min(100, 2 * (rssi + 100)));
	}

	public void start() {
		if (!running) {
			running = true;
			context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			scan.run();
		}
	}

	public void stop() {
		if (running) {
			running = false;
			context.unregisterReceiver(receiver);
			handler.removeCallbacks(scan);
		}
	}

	private void report() {
		if (!running) {
			return;
		}
		ScanResult found = null;
		for (ScanResult result : wifiManager.getScanResults()) {
			if (itemId.equals(itemIdOf(result))) {
				found = result;
				break;
			}
		}
		if (found == null) {
			handler.sendEmptyMessage(0);
		} else {
			double distance = SignalMath.estimateDistance(found.level, found.frequency * 1000000.0);
			handler.obtainMessage(1, (int) Math.round(distance * 100), strengthOf(found.level)).sendToTarget();
		}
		handler.removeCallbacks(scan);
		handler.postDelayed(scan, SCAN_INTERVAL);
	}
}

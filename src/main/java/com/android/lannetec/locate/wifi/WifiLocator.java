/*
 * Drives Wi-Fi scans tied to a position the caller supplies. While enabled, updateLocation
 * registers a ScanReceiver lazily, starts a system scan and records the pending Point. The
 * receiver reads the package-private fields and reports back through notifyLocation and
 * notifyScanList. Disabling unregisters the receiver and clears the scan state.
 */
package com.android.lannetec.locate.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.LruCache;

import com.android.lannetec.locate.LocationFix;
import com.android.lannetec.locate.fingerprint.FingerprintManager;
import com.android.lannetec.locate.wifi.model.ap.ApNode;
import com.lannetec.igetuandroidc.location.model.Point;

import java.util.List;

@SuppressLint("NewApi")
public class WifiLocator {
	private Context context;
	WifiManager wifiManager;
	FingerprintManager fingerprintManager;

	/**
	 * Smoothed RSSI per BSSID, limited to 40 entries; an evicted BSSID starts again from its raw
	 * level.
	 */
	LruCache<String,Double> rssiCache = new LruCache<String, Double>(40);
	BroadcastReceiver receiver;
	/**
	 * Weight ScanReceiver gives the previous smoothed value; the new reading gets 0.2.
	 */
	final double smoothing = .8;
	boolean scanning;
	Point pendingLocation;
	private LocationListener listener;
	private boolean enabled;

	public WifiLocator(Context context) {
		super();
		scanning = false;
		pendingLocation = null;
		this.enabled = false;
		this.context = context;
		this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		this.fingerprintManager = FingerprintManager.getInstance();
	}

	private String requestScan(Point location){
		this.ensureReceiver();
		String ret = "";
		// If the system refuses the scan, it returns "WIFI ERR" and changes no state.
		if(!this.wifiManager.startScan()){
			ret = "WIFI ERR";
		}
		else{
			// While a scan is already running, the new point is not recorded; the earlier
			// pendingLocation stays.
			if(this.scanning){
				ret = "SCANNING WAITING FOR RS";
			}
			else{
				this.scanning = true;
				this.pendingLocation = location;
				ret = "START SCAN";
			}
		}
		return ret;
	}

	/**
	 * Registered on the first scan request while enabled; unregistered when disabled.
	 */
	private void ensureReceiver() {
		if(receiver == null){
			receiver = new ScanReceiver(this);
			context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)); 
		}
	}

	/**
	 * With no listener set, results are dropped.
	 */
	void notifyLocation(LocationFix location,ApNode position){
		if(listener != null){
			this.listener.onWifiLocation(location,position,fingerprintManager);
		}
	}

	void notifyScanList(List<WifiSample> list){
		if(this.listener != null){
			this.listener.onWifiScanListener(list);
		}
	}

	public void updateLocation(double x, double y) {
		if(this.enabled){
			requestScan(new Point(x,y));
		}
	}

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Unregistering only when a receiver exists avoids the IllegalArgumentException Android
		// throws for an unregistered receiver.
		if(!enabled && receiver != null){
			context.unregisterReceiver(receiver);
			receiver = null;
			scanning = false;
			pendingLocation = null;
		}
	}
}

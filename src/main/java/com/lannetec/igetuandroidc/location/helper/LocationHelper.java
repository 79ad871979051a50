package com.lannetec.igetuandroidc.location.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.lannetec.igetuandroidc.location.event.LocationEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The device position: GPS and network fixes from LocationManager. Every fix is kept as the newest
 * one; it is posted as a LocationEvent on EventBus.getDefault() when at least the time set by
 * setTime has passed since the last posted fix.
 */
public class LocationHelper {
	private static volatile Location lastLocation;
	/**
	 * Minimum ms between two posted fixes.
	 */
	private static long minTime;
	/**
	 * Wall-clock ms of the last posted fix.
	 */
	private static long updateTime;

	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onFix(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * Asks for GPS and network fixes, for those of the two providers the device has. Call it on a
	 * thread with a Looper; fixes arrive on that thread.
	 */
	public static void init(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = manager.getAllProviders();
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (providers.contains(provider)) {
				manager.requestLocationUpdates(provider, 0L, 0f, listener);
			}
		}
	}

	static void onFix(Location location) {
		lastLocation = location;
		long now = System.currentTimeMillis();
		if (now - updateTime >= minTime) {
			updateTime = now;
			EventBus.getDefault().post(new LocationEvent(location.getLongitude(), location.getLatitude()));
		}
	}

	/**
	 * The newest fix, or null before the first.
	 */
	public static Location getLastLocation() {
		return lastLocation;
	}

	public static Location getLocation() {
		return lastLocation;
	}

	/**
	 * Sets the minimum ms between two posted fixes.
	 */
	public static void setTime(long time) {
		minTime = time;
	}

	/**
	 * Sets the time of the last posted fix; 0 lets the next fix through at once.
	 */
	public static void resetUpdateTime(long time) {
		updateTime = time;
	}
}

/*
 * Feeds three shadowed Wi-Fi scan results to a WifiLocator and checks what its listener receives
 * once the main looper runs. The scan callback should get one list of two samples, stamped with
 * the position given to updateLocation. The first location result should name the -40 access point
 * and carry the same latitude.
 */
package com.android.lannetec.locate.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.android.lannetec.locate.LocationFix;
import com.android.lannetec.locate.fingerprint.FingerprintManager;
import com.android.lannetec.locate.wifi.model.ap.ApNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiLocatorTest {

	/**
	 * Fills in the public fields directly, with every result on 2412 MHz.
	 */
	public static ScanResult result(String ssid, String bssid, int level) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = bssid;
		r.level = level;
		r.frequency = 2412;
		return r;
	}

	@Test
	public void scanResultsGiveSamplesAndAFix() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
				result("near", "aa:aa:aa:aa:aa:01", -40),
				result("far", "aa:aa:aa:aa:aa:02", -80),
				result(" ", "aa:aa:aa:aa:aa:03", -45)));
		List<List<WifiSample>> lists = new ArrayList<List<WifiSample>>();
		List<LocationFix> fixes = new ArrayList<LocationFix>();
		WifiLocator locator = new WifiLocator(context);
		locator.setListener(new LocationListener() {
			@Override
			public void onWifiLocation(LocationFix f, ApNode point, FingerprintManager manager) {
				fixes.add(f);
			}

			@Override
			public void onWifiScanListener(List<WifiSample> list) {
				lists.add(list);
			}
		});
		locator.setEnabled(true);
		locator.updateLocation(116.0, 40.0);
		// The listener calls are posted to the main looper, so nothing arrives until idle runs
		// them.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, lists.size());
		List<WifiSample> samples = lists.get(0);
		// Only two of the three results are kept: the blank SSID entry is dropped even though its
		// -45 signal is stronger than the -80 one.
		assertEquals(2, samples.size());
		assertEquals("aa:aa:aa:aa:aa:01", samples.get(0).getBssid());
		assertEquals("far", samples.get(1).getSsid());
		// The sample's location x holds the longitude passed to updateLocation.
		assertEquals(116.0, samples.get(0).getLocation().x, 0);
		ApNode ap = fixes.get(0).getAp();
		assertEquals("aa:aa:aa:aa:aa:01", ap.getBssid());
		// The access point's y holds the latitude passed to updateLocation.
		assertEquals(40.0, ap.getY(), 0);
	}
}

/*
 * Exercises WifiMagic against ShadowWifiManager scan results. The static getItemIds turns the
 * visible access points into ids, and an instance tracks one id, reporting each scan to a callback
 * as a Message. Each message is copied with Message.obtain, because the callback's message may be
 * recycled after it returns.
 */
package com.lannetec.android.service;

import static com.android.lannetec.locate.wifi.WifiLocatorTest.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiMagicTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowWifiManager wifi = shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE));

	@Test
	public void listsAccessPointsAndTracksOne() {
		wifi.setScanResults(Arrays.asList(result("Cafe", "AA:BB:CC:00:11:22", -60), result("Home", "aa:bb:cc:00:11:33", -85)));
		JSONArray ids = WifiMagic.getItemIds(context);
		// Each id is the BSSID in lower case without colons, followed by the SSID:
		// AA:BB:CC:00:11:22 with Cafe gives aabbcc001122Cafe.
		assertEquals(Arrays.asList("aabbcc001122Cafe", "aabbcc001133Home"), ids);

		List<Message> messages = new ArrayList<Message>();
		WifiMagic magic = new WifiMagic(context, "aabbcc001122Cafe", msg -> messages.add(Message.obtain(msg)));
		magic.start();
		// Idling the main looper runs the first scan that start posts.
		shadowOf(Looper.getMainLooper()).idle();
		// -60 dBm at 2412 MHz: path-loss exponent 2, so 10^((60 - 40.10) / 20) m, less 1 m in quadrature.
		assertEquals(1, messages.get(0).what);
		assertEquals(984, messages.get(0).arg1);
		assertEquals(80, messages.get(0).arg2);

		// The next scan, two seconds on, no longer sees it.
		wifi.setScanResults(Collections.singletonList(result("Home", "aa:bb:cc:00:11:33", -85)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		magic.stop();
		// Stopping after the second scan leaves exactly two messages; the second, sent while Cafe
		// is missing, has what 0.
		assertEquals(2, messages.size());
		assertEquals(0, messages.get(1).what);
	}

	@Test
	public void noAccessPointsGiveNoItemIds() {
		// With no scan results set, getItemIds returns null rather than an empty array.
		assertNull(WifiMagic.getItemIds(context));
	}
}

package com.lannetec.android.game.fragment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.lannetec.locate.wifi.WifiSample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which access point the radar is in: the rules that send the radar into a rip and out of it. */
@RunWith(RobolectricTestRunner.class)
public class WifiScanAdapterTest {
	static WifiSample ap(String bssid, int rssi) {
		WifiSample s = new WifiSample();
		s.setBssid(bssid);
		s.setSsid("ap" + bssid);
		s.setRssi(rssi);
		return s;
	}

	@Test
	public void adoptsTheFirstUsableScanKeepsItWhileSeenAndMovesOnWhenItFades() {
		WifiScanAdapter adapter = new WifiScanAdapter(RuntimeEnvironment.getApplication());
		List<String> changes = new ArrayList<>();
		adapter.setWifiChangedListener((now, old) -> changes.add((old == null ? "-" : old.getBssid()) + ">"
				+ (now == null ? "-" : now.getBssid())));
		WifiSample a = ap("A", -60);
		WifiSample b = ap("B", -50);

		adapter.setListWifiResult(Arrays.asList(ap("W", -80), a));
		assertNull(adapter.getCurScanWifiInfo());
		adapter.setListWifiResult(Arrays.asList(a, b));
		// the same access point seen again, in either case and order, is kept
		adapter.setListWifiResult(Arrays.asList(b, ap("a", -70)));
		// too weak to pick, then picked; the same one again changes nothing
		adapter.setSelect(ap("W", -80));
		adapter.setSelect(b);
		adapter.setSelect(ap("b", -40));
		// the current one fades below -75: the first usable one follows; an empty scan keeps it; then none
		adapter.setListWifiResult(Arrays.asList(a, ap("B", -90)));
		adapter.setListWifiResult(new ArrayList<WifiSample>());
		adapter.setListWifiResult(Arrays.asList(ap("X", -80)));

		assertEquals(Arrays.asList("->A", "A>B", "B>A", "A>-"), changes);
		assertNull(adapter.getCurScanWifiInfo());
	}
}

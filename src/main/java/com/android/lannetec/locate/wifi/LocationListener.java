/*
 * Callback contract for WifiLocator: one call per scan with the fix, which may be null, its AP and
 * the manager, and one with the sorted sample list.
 */
package com.android.lannetec.locate.wifi;

import com.android.lannetec.locate.LocationFix;
import com.android.lannetec.locate.fingerprint.FingerprintManager;
import com.android.lannetec.locate.wifi.model.ap.ApNode;

import java.util.List;

public interface LocationListener{
	public void onWifiLocation(LocationFix f,ApNode point, FingerprintManager manager);
	public void onWifiScanListener(List<WifiSample> list);
}

/*
 * Handles each scan-results broadcast for a WifiLocator. When a position is pending, it turns the
 * named 2.4 GHz results into WifiSamples tagged with that position and smooths each BSSID's RSSI
 * in the locator's cache. It then runs the fingerprint manager's update and locate, and reports
 * the fix and the sorted list. The scanning flag is cleared in both branches.
 */
package com.android.lannetec.locate.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.android.lannetec.locate.LocationFix;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScanReceiver extends BroadcastReceiver {
	final WifiLocator locator;

	ScanReceiver(WifiLocator locator){
		super();
		this.locator = locator; 
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<WifiSample> scanResult ;
		List<ScanResult> results = null;
		Double smoothedRssi = null;
		Map<String,WifiSample> fpMap = new HashMap<String,WifiSample>();
		Double nowDistance = 0.0;
		if(this.locator.pendingLocation != null){
			results = this.locator.wifiManager.getScanResults();
			scanResult = new SortedScanList();
			DecimalFormat df = new DecimalFormat( "###.00" );
			StringBuffer sb = new StringBuffer();
			
			for (ScanResult result : results) {
				// Skips results above 4000 MHz, that is 5 GHz bands, and results with a null or
				// blank SSID.
				if(result.frequency > 4000 || result.SSID == null || result.SSID.trim().equals("")){
					continue;
				}
				
				WifiSample scan = new WifiSample();
				smoothedRssi = locator.rssiCache.get(result.BSSID);
				
				if(smoothedRssi != null){
					// Exponential smoothing with weight 0.8 on history. For a cached -60 and a new
					// -70: 0.8*-60 + 0.2*-70 = -62.
					smoothedRssi = (this.locator.smoothing * smoothedRssi) + ( (double)(1.0 - this.locator.smoothing) * result.level);
					// Frequency comes in MHz and is converted to Hz for the path-loss formula.
					nowDistance = SignalMath.estimateDistance(smoothedRssi, result.frequency*1000000.0);
					this.locator.rssiCache.put(result.BSSID, smoothedRssi);
					scan.setDistance(nowDistance);
				}
				else{
					// On first sighting the weights sum to one, so the raw level is cached.
					// Distance uses integer division, so -67 gives -6 and then 6.
					this.locator.rssiCache.put(result.BSSID, (this.locator.smoothing * (double)result.level + (double)(1.0 - this.locator.smoothing) * result.level));
					scan.setDistance(result.level/10 * -1);
				}
				
				scan.setRssi((double)result.level);
				scan.setSsid(result.SSID);
				scan.setBssid(result.BSSID);
				scan.setRssi(result.level);
				scan.setLocation(locator.pendingLocation);
				// Keyed by BSSID, so a repeated BSSID keeps only its last sample for update and
				// locate.
				fpMap.put(result.BSSID, scan);
				scan.setFrequency(result.frequency);
				
				// with five or more results, only list the stronger ones
				boolean shouldIncludeInList = true;
				// The count includes filtered-out results. Samples at -70 or weaker leave only the
				// listener list; fpMap still holds them.
				if(results.size() >= 5 && !(scan.getRssi() > -70.0)){
					shouldIncludeInList = false;
				}
				
				if(shouldIncludeInList){
					scanResult.add(scan);
				}
			}

		 	// update runs before locate, so an AP first seen in this scan is already stored when
		 	// locate looks it up.
		 	this.locator.fingerprintManager.update(fpMap.values(),null);
		 	
			
		 	LocationFix fix = locator.fingerprintManager.locate(fpMap.values());
		 	locator.notifyLocation(fix,(fix == null)?null:fix.getAp());
		 	locator.notifyScanList(scanResult);
			this.locator.scanning = false;
		}
		else{
			this.locator.scanning = false;
		}
	}
}

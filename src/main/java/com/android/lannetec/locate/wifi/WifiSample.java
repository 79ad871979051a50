/*
 * Mutable record of one access point's reading in a scan: RSSI, SSID, BSSID, frequency, the
 * position where it was taken, and a distance estimate in a public field.
 */
package com.android.lannetec.locate.wifi;

import com.lannetec.igetuandroidc.location.model.Point;

public class WifiSample {
	private double rssi;
	private String ssid;
	private String bssid;
	private int frequency;
	private double originX = 0;
	private double originY = 0;
	private Point location = null;
	private Point lastLocation = null;
	public double distance;
	
	private int ssidLevel = -1000;

	private Point cachedLocation = null;
	
	public WifiSample(){

	}
	
	/**
	 * Copies frequency, RSSI, identifiers and origin, but not location or distance, so a copy has
	 * a null location and distance 0.
	 */
	public WifiSample(WifiSample sample){
		this.frequency = sample.frequency;
		this.rssi = sample.rssi;
		this.bssid = sample.bssid;
		this.ssid  = sample.ssid;
		this.originX = sample.originX;
		this.originY = sample.originY;
	}
	
	public String getSsid(){
		return this.ssid;
	}


	public void setRssi(double val){
		rssi = val;
	}

	public void setFrequency(int val){
		frequency = val;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public double getRssi() {
		return rssi;
	}
	
	@Override
	public Object clone() {
		return this.copy();
	}
	
	public WifiSample copy(){
		return new WifiSample(this);
	}

	public Point getLocation() {
		return location;
	}
	
}

/*
 * Graph node for an access point. fromScan builds one only when a scan's strongest sample is above
 * -50, placing it at the scan's location and recording the other samples' RSSI in rssiMap.
 * neighbors maps a BSSID to a timestamped delta node holding the offset from this node to that
 * neighbour. addNeighbor creates that entry, or averages an existing one with a fresh offset.
 */
package com.android.lannetec.locate.wifi.model.ap;

import com.android.lannetec.locate.LocationFix;
import com.android.lannetec.locate.wifi.SignalMath;
import com.android.lannetec.locate.wifi.WifiSample;

import java.util.Collection;
import java.util.LinkedHashMap;

public class ApNode{
	private String bssid;
	private double strength;
	public long timestamp;
	public String label;
	private double x;
	private double y;
	public LinkedHashMap<String,ApNode> neighbors = new LinkedHashMap<String,ApNode>();
	public LinkedHashMap<String,Double> rssiMap = new LinkedHashMap<String,Double>();
	
	private ApNode(String bssid, double x, double y,String label,double strength) {
		super();
		this.strength = -100.0;
		this.bssid = bssid;
		this.x = x;
		this.y = y;
		this.label = label;
		this.strength = strength;
	}
	
	/**
	 * Offset is to minus from: from (2,3) to (5,1) gives (3,-2). Strength is the RSSI this node
	 * recorded for the neighbour, or -99 when it has none.
	 */
	public static ApNode delta(ApNode from,ApNode to,double strength){
		ApNode node = new ApNode(to.getBssid(),to.x - from.x, to.y - from.y,to.label,strength);
		node.timestamp = System.currentTimeMillis();
		return node;
	}
	
	public static ApNode fromScan(Collection<WifiSample> scan){
		WifiSample strongest = SignalMath.strongest(scan);
		ApNode node = null;
		
		if(strongest != null){
			if (SignalMath.isStrongSignal(strongest)){
				node = new ApNode(strongest.getBssid(), strongest.getLocation().x, strongest.getLocation().y,strongest.getSsid(),strongest.getRssi());
			}
		}
		
		if(node != null){
			String ssidLog = "";
			
			for(WifiSample s : scan){
				// Drops readings below -99 and the node's own BSSID, so rssiMap holds only other
				// APs.
				if(s.getRssi() < -99.0){
					continue;
				}
				if(!s.getBssid().equals(node.bssid)){
					node.rssiMap.put(s.getBssid(), s.getRssi());
					ssidLog = ssidLog + s.getSsid()+",";
				}
			}
			
			node.timestamp = System.currentTimeMillis();
		}
		
		return node;
	}
	
	// averages the stored offset to a neighbor with a freshly computed one
	private void updateNeighbor(ApNode neighbor) {
		ApNode current = neighbors.get(neighbor.getBssid());
		double signal = -99.0;
		if(rssiMap.containsKey(neighbor.getBssid())){
			signal = rssiMap.get(neighbor.getBssid());
		}
		ApNode delta = delta(this, neighbor, signal);
		// Equal weights: a stored 4 and a fresh 6 give 5, so each update halves the weight of
		// older offsets.
		current.setX(current.getX() * .5 + delta.getX()*.5);
		current.setY(current.getY() * .5 + delta.getY()*.5);
	}
	

	public double getStrength() {
		return strength;
	}

	public void setX(double x2) {
		this.x = x2;
	}

	public void addNeighbor(ApNode neighbor) {
		if(neighbors.containsKey(neighbor.getBssid())){
			updateNeighbor(neighbor);
		}
		else{
			// A node never becomes its own neighbour.
			if(!neighbor.bssid.equals(this.bssid)){
				double signal = -99.0;	
			    if(rssiMap.containsKey(neighbor.getBssid())){
			    	signal = rssiMap.get(neighbor.getBssid());
			    }
				neighbors.put(neighbor.getBssid(), delta(this,neighbor,signal));
			}
		}
	}

	public boolean hasMeasurement(String bssid) {
		return rssiMap.containsKey(bssid);
	}

	public LocationFix locate(Collection<WifiSample> rssiList) {
		
		if(neighbors.size() == 0){
			return null;
		}
		else{
			for(WifiSample s : rssiList){
				
			}
		}
		
		return null;
	}

	public String getBssid() {
		return bssid;
	}

	public void setY(double y2) {
		this.y = y2;
	}

	public double getY() {
		return y;
	}

	public double getX() {
		return x;
	}
	
	
}

/*
 * Keeps one shared graph of access points, keyed by BSSID, learned from scans. update turns each
 * scan into an ApNode, passes it to ApTable, tracks the current node and links nodes that measured
 * each other. It keeps recentBssids ordered oldest to newest. locate then matches a scan's
 * strongest sample against the stored nodes.
 */
package com.android.lannetec.locate.fingerprint;

import com.android.lannetec.locate.LocationFix;
import com.android.lannetec.locate.wifi.SignalMath;
import com.android.lannetec.locate.wifi.WifiSample;
import com.android.lannetec.locate.wifi.model.ap.ApNode;
import com.lannetec.igetuandroidc.location.message.LocationMessage;
import com.lannetec.igetuandroidc.location.model.Point;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FingerprintManager {
	private static FingerprintManager instance;
	private HashMap<String, ApNode> nodesByBssid = new HashMap<String, ApNode>();
	private LinkedList<String> recentBssids = new LinkedList<String>();
	private ApNode currentNode;
	
		
	public synchronized static FingerprintManager getInstance() {
		if (instance == null) {
			instance = new FingerprintManager();
		}
		return instance;
	}
	
	private void checkRecord(ApNode record){
		com.android.lannetec.locate.db.ApTable.getInstance().update(record);
	}

	/**
	 * Returns null for an empty collection or when the strongest BSSID has never been stored by
	 * update. The -99999 start lets any real RSSI win.
	 */
	public LocationFix locate(Collection<WifiSample> rssiMap) {
		LocationFix ret = null;
		WifiSample strongest = null;
        double strength = -99999;
		
		
		for(WifiSample s:rssiMap){
			if(s.getRssi()>strength){
				strength = s.getRssi();
				strongest = s;
			}
		}
		
		if(strongest != null){
			ApNode node = nodesByBssid.get(strongest.getBssid());
			if(node != null){
				if( SignalMath.isStrongSignal(strongest)){
					// With a strong signal, for example RSSI -45 above -50, the fix is placed at
					// the scan's own location.
					ret = new LocationFix( strongest.getLocation().x,  strongest.getLocation().y,strongest.distance,node);
				}
				else{
					ret = node.locate(rssiMap);
				}
			}
		}
		
		return ret;
	}
	
	public void handleInput(LocationMessage fm){
		String data = fm.getField(1);
		// Field 1 is read as a single-digit opcode followed by the BSSID; a non-digit first
		// character throws NumberFormatException.
		int opcode = Integer.parseInt(data.substring(0,1));
		String bssid = data.substring(1);
		getInstance().recentBssids.contains(bssid);
	}

	public void update(Collection<WifiSample> toUpdate, List<Point> inRange) {
		int len;
		ApNode node = ApNode.fromScan(toUpdate);
		if (node == null){
			return;
		}
		// The record goes to ApTable before the early return below, so weaker repeat scans are
		// still passed on.
		checkRecord(node);
		ApNode guy = nodesByBssid.get(node.getBssid());
		
		Collection<ApNode> nodes = nodesByBssid.values();
		
		if(currentNode == null){
			currentNode = node;
		}
		else{
			if(currentNode.getBssid().equals(node.getBssid())){
				// For the same AP, a weaker reading, for example current -40 and new -45, returns
				// here. The stored coordinates, neighbours and recency order stay unchanged.
				if (node.getStrength() < currentNode.getStrength()) {
					return;
				} else {
					currentNode = node;
				}
			} else {
				currentNode = node;
			}
		}
		 
		// For a known AP, its coordinates move to the new scan position. The loop then links it
		// with recent APs, newest first, and stops at the first one that did not measure it.
		// Unknown BSSIDs and the AP itself are skipped without stopping the walk.
		if(guy != null){
			guy.setX(node.getX());
			guy.setY(node.getY());
			
			len = recentBssids.size();
			
			// walk back through recently seen APs until one has no measurement of this AP
			for(int i = 0; i< len;i++){
                String bssid  = recentBssids.get(len-i-1);
                ApNode lastNode = nodesByBssid.get(bssid);
                if(lastNode != null && lastNode != guy){
                	if(lastNode.hasMeasurement(guy.getBssid())){
                		lastNode.addNeighbor(guy);
                		guy.addNeighbor(lastNode);
                	}
                	else{
                		break;
                	}
                }
			}
		}
		else{
			//NEW AP
			for(ApNode n:nodes){
				if(n.hasMeasurement(node.getBssid())){
					n.addNeighbor(node);
					node.addNeighbor(n);
				}
			}
			
			nodesByBssid.put(node.getBssid(), node);
			
		}
		
		// Removing before adding moves the BSSID to the tail, so the list holds no duplicates and
		// ends with the newest entry.
		recentBssids.remove(node.getBssid());
		recentBssids.add(node.getBssid());
	}
}

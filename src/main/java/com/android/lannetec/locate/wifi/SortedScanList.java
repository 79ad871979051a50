/*
 * ArrayList of WifiSample kept in descending RSSI order. Every add goes through insert, which
 * appends at or below the lowest value seen and prepends above the highest. Otherwise it
 * binary-searches for a position.
 */
package com.android.lannetec.locate.wifi;

import java.util.ArrayList;

@SuppressWarnings("serial")
class SortedScanList extends ArrayList{
	/**
	 * Starts at Integer.MAX_VALUE, so the first insert takes the append branch and also sets
	 * maxValue from its -1 start.
	 */
	private double minValue = Integer.MAX_VALUE;
	private double maxValue = -1;
	
	public SortedScanList(){
		super(0);
	}
	
	// binary search over the list, which is kept in descending RSSI order
	private int findInsertIndex(double val) {
	    // Search starts at index 1, after the maximum at index 0. On an equal RSSI it returns that
	    // index, so the new sample goes before its equal.
	    int low = 1;
	    int high = this.size()-1;

	    while (low <= high) {
	        int mid = (low + high) >>> 1;
	        double midVal = ((WifiSample)get(mid)).getRssi();

	        if (midVal > val) 
	        	low = mid + 1;
	        else if (midVal < val) 
	        	high = mid - 1;
	        else
	        	return mid; 
	    }
	    return low; 
	}

	public boolean insert(WifiSample scan){
		double val = scan.getRssi();
		if(val <= minValue){
			minValue = val;
			if(maxValue == -1){
				maxValue = val;
			}
			super.add(scan);
		}
		else{
			if(val > maxValue){
				maxValue = val;
				super.add(0, scan);
			}
			else{
				int index = findInsertIndex(val);
				super.add(index,scan);
			}
		}
		return true;
	}

	@Override
	public boolean add(Object obj) {
		return insert((WifiSample)obj);
	}
	
	
}

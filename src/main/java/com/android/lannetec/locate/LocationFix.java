/*
 * Holds one position estimate: a Point built from the given x and y, an accuracy value, and the
 * ApNode the estimate is tied to. Only the ApNode can be read back.
 */
package com.android.lannetec.locate;

import com.android.lannetec.locate.wifi.model.ap.ApNode;
import com.lannetec.igetuandroidc.location.model.Point;

public class LocationFix {
	private Point location;
	private double accuracy;
	private ApNode ap;
	
	/**
	 * FingerprintManager.locate passes the strongest sample's distance estimate as accuracy.
	 */
	public LocationFix(double x,double y,double accuracy,ApNode ap ){
		this.setLocation(new Point(x,y));
		this.setAccuracy(accuracy);
		this.setAp(ap);
	}

	public ApNode getAp() {
		return ap;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public void setAp(ApNode ap) {
		this.ap = ap;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
	
	
}

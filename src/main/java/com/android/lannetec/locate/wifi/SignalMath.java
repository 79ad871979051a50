/*
 * Static signal helpers: a log-distance path-loss range estimate, a strongest-sample picker and a
 * fixed strong-signal threshold.
 */
package com.android.lannetec.locate.wifi;

import java.util.Collection;

public class SignalMath {
    public static double estimateDistance(double avgRSSI, double frequency) {
        double SIGNAL_STRENGTH_AT_1M_UNITY = 1.0;

        //Envrio-based estimation
        double x = -0.07363796 * avgRSSI -2.52218124;
        double n_min = 2.0; // path-loss coefficient
        double n_max = 4.0;
        // Path-loss exponent from RSSI, clamped to [2, 4]. For example, -70 gives 0.0736*70 -
        // 2.522 ≈ 2.63.
        double n = Math.min(n_max, Math.max(n_min, x));

        // subtract the free-space loss over the first metre at this frequency
        double exponent = (-avgRSSI - Math.log10(4 * Math.PI / (2.99792458E08 / frequency)) * 20.0) / (n * 10.0);

        double distance = Math.pow(10.0d, exponent);

        // Flooring at 1 keeps the square root's argument non-negative, so a 1 m estimate returns
        // 0.
        distance = Math.max(distance, SIGNAL_STRENGTH_AT_1M_UNITY);
        double adjusted = Math.sqrt(Math.pow(distance, 2) - Math.pow(SIGNAL_STRENGTH_AT_1M_UNITY,2));

        return adjusted;
    }



	public static WifiSample strongest(Collection<WifiSample> scan) {
		// Only samples above -99 qualify; if all are at or below -99, the result is null.
		double minVal = -99.0;
		WifiSample strongest = null;
		
		for(WifiSample s : scan){
			if(s.getRssi() > minVal){
				minVal = s.getRssi();
				strongest = s;
			}
		}
		
		return strongest;
	}

	public static boolean isStrongSignal(WifiSample strongest) {
		return (strongest.getRssi() > -50.0);
	}
}

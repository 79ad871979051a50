/*
 * Callback that receives a pair of float values, x and y, when they change.
 */
package com.lannetec.sensor.stepnavi;

public interface PairListener {
	public void onPairChanged(float x, float y);
}

package com.lannetec.sensor.stepnavi;

/**
 * Callback taking a sensor type and two values, x and y.
 */
public interface SensorTripleListener {

	/**
	 * Call this when there is a sensor event with two values.
	 */
	public abstract void onSensorValues(int sensor, float x, float y);
}

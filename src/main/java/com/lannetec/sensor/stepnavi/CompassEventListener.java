/*
 * Receives orientation sensor events for a CompassSensor and passes the first value of each event,
 * the heading in degrees, straight to that sensor's heading filter. Accuracy changes are ignored.
 */
package com.lannetec.sensor.stepnavi;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class CompassEventListener implements SensorEventListener {
	
	private double lastHeading;
	
	private boolean hasReading;
	
	final CompassSensor owner;
	
	CompassEventListener(CompassSensor compass) {
		owner = compass;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		lastHeading = event.values[0];
		
		if (!hasReading) {
			hasReading = true;
		}
		
		//forward the heading to the filter
		owner.headingFilter.onHeading(lastHeading);
	}

}

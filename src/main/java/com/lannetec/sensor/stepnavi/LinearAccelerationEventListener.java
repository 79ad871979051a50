/*
 * Forwards linear acceleration events to the owning LinearAccelerationSensor's callback. Any event
 * that arrives less than 60 ms of wall-clock time after the last accepted one is dropped.
 */
package com.lannetec.sensor.stepnavi;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LinearAccelerationEventListener implements SensorEventListener {

	private final LinearAccelerationSensor owner;
	
	LinearAccelerationEventListener(LinearAccelerationSensor las) {
		owner = las;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long ts = System.currentTimeMillis();
		// forward at most one event every 60 ms
		if (ts - owner.lastTimestamp >= 60L) {
			// The timestamp is updated before the sensor type is checked, so an event of another
			// type still starts a new 60 ms gap.
			owner.lastTimestamp = ts;
			switch (event.sensor.getType()) {
				case Sensor.TYPE_LINEAR_ACCELERATION:
					
					float [] result = new float[3];
					// Copies the first three values into a new array, so the callback gets its own
					// x, y, z array rather than the event's array.
					System.arraycopy(event.values, 0, result, 0, 3);
					
					if (owner.callback != null) {
						owner.callback.onAcceleration(result);
					}
					break;
			}
		}
	}

}

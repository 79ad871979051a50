/*
 * Wraps the linear acceleration sensor. SensorBase's start and stop register and unregister a
 * LinearAccelerationEventListener, which throttles events and passes x, y, z arrays to the
 * AccelerationListener given at construction.
 */
package com.lannetec.sensor.stepnavi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

public class LinearAccelerationSensor extends SensorBase {

    public static interface AccelerationListener {
		void onAcceleration(float[] values);
	}
	
	/**
	 * Time in ms of the last forwarded event, read and updated by the event listener for
	 * throttling. The starting value of 0 lets the first event through.
	 */
	long lastTimestamp = 0L;
	
	AccelerationListener callback = null;
	
	/**
	 * The listener for linear acceleration events.
	 */
	public SensorEventListener listener = new LinearAccelerationEventListener(this);
	
	public LinearAccelerationSensor (Context context, AccelerationListener cb) {
		super(context);
		callback = cb;
	}
	
	@Override
	protected void onStart() {
		// The rate value 2 is SensorManager's SENSOR_DELAY_UI constant.
		sensorManager.registerListener(listener, 
				sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), 2);
		
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(listener);
	}
}

/*
 * Base for sensor wrappers that tracks registration and a usage count. acquire counts up and
 * starts the sensor, and release counts down and stops it once the count reaches zero or below.
 * The registered flag makes start and stop do nothing when repeated, so a subclass's onStart and
 * onStop run once per change of state.
 */
package com.lannetec.sensor.stepnavi;

import android.content.Context;
import android.hardware.SensorManager;

public abstract class SensorBase implements SensorController {

	private boolean registered = false;
	private int refCount = 0;
	
	protected SensorManager sensorManager;

	public SensorBase(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		if (!registered) {
			onStart();
			registered = true;
		}
	}

	@Override
	public void stop() {
		if (registered) {
			onStop();
			registered = false;
		}
	}

	@Override
	public void acquire() {
		++refCount;
		start();
	}

	@Override
	public void release() {
		--refCount;
		if (refCount <= 0) {
			stop();
		}
	}

	protected abstract void onStart();

	protected abstract void onStop();
}

/*
 * Routes raw sensor events into the StepDetector's shared arrays by sensor type: orientation,
 * magnetic field and accelerometer readings are copied, while gyroscope events go straight to
 * handleGyroscope; other sensor types and accuracy changes are ignored.
 */
package com.lannetec.sensor.stepnavi;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventHandler implements SensorEventListener {
    final StepDetector detector;
    
    SensorEventHandler(StepDetector detector) {
        this.detector = detector;
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
			{
				System.arraycopy(event.values, 0, this.detector.orientation, 0, 3);
				break;
			}
			case Sensor.TYPE_ACCELEROMETER:
			{
				// Copy first, because recordAcceleration snapshots accel into its history;
				// computeAttitude uses the latest orientation and magnetic values already stored.
				System.arraycopy(event.values, 0, this.detector.accel, 0, 3);
				this.detector.attitude = this.detector.computeAttitude(event);

				this.detector.recordAcceleration();
				break;
			}
			case Sensor.TYPE_MAGNETIC_FIELD:
			{
				System.arraycopy(event.values, 0, this.detector.magnetic, 0, 3);
				break;
			}
			case Sensor.TYPE_GYROSCOPE:
			{
            	this.detector.handleGyroscope(event);
            	break;
			}
		}
	}
}

/*
 * Forwards each linear-acceleration sample to the navigation service as dispatch code 10, widening
 * its first three values to doubles; the array must hold at least three.
 */
package com.lannetec.sensor.stepnavi;

class OrientationCallback implements LinearAccelerationSensor.AccelerationListener {
	
	final StepNavigationService service;
	
	OrientationCallback(StepNavigationService service) {
		this.service = service;
	}
	
	/**
	 * @see com.lannetec.sensor.stepnavi.LinearAccelerationSensor.AccelerationListener#onAcceleration(float[])
	 */
	@Override
	public void onAcceleration(float[] values) {
		service.dispatchSensorData(10
				, new double[] {values[0],values[1],values[2]});
	}
}

/*
 * Forwards peak statistics (peak count, minimum, maximum) to the service as dispatch code 8,
 * widened to doubles.
 */
package com.lannetec.sensor.stepnavi;

class PeakCallback implements SensorTripleListener {
	final StepNavigationService service;

	PeakCallback(StepNavigationService service) {
		this.service = service;
	}

	@Override
	public void onSensorValues(int counter, float min, float max) {
		service.dispatchSensorData(8, new double[] { counter, min, max });

	}
}

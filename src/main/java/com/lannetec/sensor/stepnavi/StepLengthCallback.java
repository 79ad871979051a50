/*
 * Forwards a heading and value pair to the service as dispatch code 7; StepDetector passes the
 * peak angle times 1000 as the second value.
 */
package com.lannetec.sensor.stepnavi;

class StepLengthCallback implements PairListener {
	final StepNavigationService service;
	
	StepLengthCallback(StepNavigationService service) {
		this.service = service;
	}

	@Override
	public void onPairChanged(float angleMean, float minValue) {
		service.dispatchSensorData(7
				, new double[] {angleMean, minValue});
	}
}

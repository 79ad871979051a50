/*
 * Reacts to a detected step by notifying the service with code 2's sibling code 5 and no data,
 * then storing the step's heading and advancing the service's step.
 */
package com.lannetec.sensor.stepnavi;

class NavigationStepCallback implements StepListener {
	final StepNavigationService service;
	
	NavigationStepCallback(StepNavigationService service) {
		this.service = service;
	}

	@Override
	public void onStep(int count, float hnw, float[] attitude, float headingClip) {
		
		service.dispatchSensorData(5
				, null);
		
		// StepDetector passes the heading averaged over the step window here, so the service holds
		// it before advanceStep runs.
		this.service.heading = headingClip;
		
		// update step
		this.service.advanceStep();

	}
}

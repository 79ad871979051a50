/*
 * Forwards each compass heading and attitude pair to the navigation service as dispatch code 2.
 */
package com.lannetec.sensor.stepnavi;

class NavigationListener implements CompassSensor.HeadingListener {
	final StepNavigationService service;
	
	NavigationListener(StepNavigationService service) {
		this.service = service;
	}
	@Override
	public void onHeadingChanged(double heading, double attitude) {
		service.dispatchSensorData(2
				, new double[] {heading,attitude});
	}
}

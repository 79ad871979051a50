/*
 * Lifecycle contract for a sensor: counted acquire and release, plus stop to halt it directly.
 */
package com.lannetec.sensor.stepnavi;

public interface SensorController {
	void stop();
	void acquire();
	void release();
}

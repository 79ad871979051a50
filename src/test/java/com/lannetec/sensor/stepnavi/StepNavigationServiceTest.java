/*
 * Feeds synthetic sensor readings to StepNavigationService through Robolectric's shadow
 * SensorManager and checks the positions it reports to a listener registered with type 1. The
 * accelerometer, orientation and magnetic sensors are added before the service is created and
 * bound, so they already exist when it looks for them. updateLocation takes longitude then
 * latitude; the start point is reported first as latitude, longitude, heading, and every later
 * report is one detected step.
 */
package com.lannetec.sensor.stepnavi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepNavigationServiceTest {

	@Test
	public void stepsMoveThePositionAlongTheHeading() {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(accel);
		sensors.addSensor(orientation);
		sensors.addSensor(magnetic);
		StepNavigationService service = Robolectric.buildService(StepNavigationService.class).create().bind().get();
		List<double[]> positions = new ArrayList<double[]>();
		// Each report appends its values array, so index 0 is the start point and the rest count
		// the steps.
		service.addListener((type, values) -> positions.add(values), 1);
		service.updateLocation(116.0, 40.0);

		// Facing east (azimuth 90) with the phone tilted towards the user, then walking: 30
		// samples of rest and 30 of push per stride.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 90f, -30f, 0f }).build(), orientation);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[] { 0f, 20f, -40f }).build(), magnetic);
		// There are 300 samples, and z alternates every 30 between 9.8 and 13.8, so there are 5
		// push phases in all; the test expects 3 of them to be counted as steps.
		for (int i = 0; i < 300; i++) {
			float z = i % 60 < 30 ? 9.8f : 13.8f;
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { 0f, 0f, z }).build(), accel);
		}

		assertArrayEquals(new double[] { 40.0, 116.0, 0 }, positions.get(0), 0);
		int steps = positions.size() - 1;
		assertEquals(3, steps);
		double[] last = positions.get(steps);
		float[] result = new float[2];
		Location.distanceBetween(40.0, 116.0, last[0], last[1], result);
		// distanceBetween gives the metres and the initial bearing from the start to the last
		// point. Three steps at 0.8 m should add up to 2.4 m due east, 90°, and the reported
		// heading should equal the azimuth sent, 90.
		assertEquals(0.8 * steps, result[0], 0.01);
		assertEquals(90.0, result[1], 0.5);
		assertEquals(90.0, last[2], 0.01);
	}
}

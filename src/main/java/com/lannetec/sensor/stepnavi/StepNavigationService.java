package com.lannetec.sensor.stepnavi;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Binder;
import android.os.IBinder;

import com.android.lannetec.locate.wifi.WifiLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Bound service that combines compass, step and linear acceleration controllers into a
 * dead-reckoned position. The controllers exist only after onBind.
 */
public class StepNavigationService extends Service {

	/**
	 * Binder that gives clients access to the service.
	 */
	public class LocalBinder extends Binder {
		public StepNavigationService getService() {
			return StepNavigationService.this;
		}
	}

	/**
	 * Defines callback functions and events from the step navigation service.
	 */
	public static interface StepListener {
		void onSensorChanged(int sensor, double[] values);
	}

	/**
	 * Assumption about the length of a step in meters.
	 */
	private final double stepLength = 0.8;

	/**
	 * Used for calculating a step's next position.
	 */
	private final double earthRadius = 6371;

	private final int windowSize = 5;

	private final double stepLimit = 10;

	/**
	 * The container for all sensor controllers.
	 */
	private List<SensorController> sensorList = new ArrayList<SensorController>();

	/**
	 * The sensor which checks the heading of the user.
	 */
	private CompassSensor compassSensor;

	/**
	 * The sensor for detecting steps.
	 */
	private StepDetector stepSensor;

	/**
	 * Sensor controller lookup by sensor type.
	 */
	private Map<Integer, SensorController> sensorByType = new HashMap<Integer, SensorController>();

	/**
	 * The concrete service interface.
	 */
	private final IBinder binder = new LocalBinder();

	/**
	 * Positioning sink.
	 */
	private WifiLocator positionSink;

	/**
	 * Container for all step listeners organized by their sensor target. This
	 * allows individual calls to event handlers.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<StepListener>> listenersByType = new HashMap<Integer, List<StepListener>>();

	/**
	 * State of the service.
	 */
	private boolean started = false;

	/**
	 * State of the service.
	 */
	private boolean paused = false;

	/**
	 * Our reckoned new latitude.
	 */
	private double latitude = 0;

	/**
	 * Our reckoned new longitude.
	 */
	private double longitude = 0;

	private Queue<Double> headingHistory = new LinkedList<Double>();

	private double accumulatedDistance = 0;

	/**
	 * Advances the position by one step if a position is known.
	 */
	final void advanceStep() {
		// Steps before the first fix are dropped. The first position must come from
		// updateLocation.
		if (lastPosition != null) {
			advancePosition();
		}
	}

	double heading = 0;

	/**
	 * Calculate a better new latitude & longitude.
	 */
	private void advancePosition() {

		// Great-circle destination point for one step. Heading is in degrees clockwise from north,
		// so 0 moves north and 90 moves east. Angular distance is 0.8 m / 1000 / 6371 km ≈ 1.26e-7
		// rad.
		double lat1 = Math.toRadians(lastPosition[0]);
		double lng1 = Math.toRadians(lastPosition[1]);
		double tc = Math.toRadians(heading);
		double lat2 = Math
				.asin(Math.sin(lat1)
						* Math.cos(stepLength / 1000 / earthRadius)
						+ Math.cos(lat1) * Math.sin(stepLength / 1000 / earthRadius) * Math.cos(tc));
		double lng2 = lng1
				+ Math.atan2(Math.sin(tc) * Math.sin(stepLength / 1000 / earthRadius)
						* Math.cos(lat1), Math.cos(stepLength / 1000 / earthRadius) - Math.sin(lat1)
						* Math.sin(lat2));

		// Layout is [latitude, longitude, heading] in degrees. lastPosition uses the same layout.
		double[] pos = { Math.toDegrees(lat2), Math.toDegrees(lng2), heading };

		notifyPosition(pos);
		// Positions go to listeners keyed by TYPE_ACCELEROMETER, so those listeners receive
		// positions here.
		dispatchSensorData(Sensor.TYPE_ACCELEROMETER, pos);
	}

	/**
	 * The last known position as latitude, longitude and heading.
	 */
	private double[] lastPosition;

	/**
	 * Convenience method to notify the locator.
	 * 
	 * @param pos
	 */
	private void notifyPosition(double[] pos) {
		if (positionSink != null) {
			// Longitude is passed first, the same order as this class's updateLocation.
			positionSink.updateLocation(pos[1], pos[0]);
		}
		// Stored even with no sink, so the next step still advances from here.
		lastPosition = pos;
	}

	protected void dispatchSensorData(int sensorType, double[] values) {
		if (listenersByType.containsKey(sensorType)) {
			List<StepListener> listeners = listenersByType.get(sensorType);
			for (StepListener l : listeners) {
				l.onSensorChanged(sensorType, values);
			}
		}
	}

	public WifiLocator getPositionSink() {
		return positionSink;
	}

	/**
	 * Longitude comes first. The stored fix reuses the current heading.
	 */
	public void updateLocation(double longitude, double latitude) {
		double[] pos = { latitude, longitude, heading };
		notifyPosition(pos);
		dispatchSensorData(Sensor.TYPE_ACCELEROMETER, pos);
	}

	/**
	 * Releases once for every type list the listener was removed from, mirroring one acquire per
	 * addListener call. Only the first match in each list is removed.
	 */
	public void removeListener(StepListener listener) {
		for (Map.Entry<Integer, List<StepListener>> entry : listenersByType.entrySet()) {
			if (entry.getValue().remove(listener)) {
				SensorController sensor = sensorByType.get(entry.getKey());
				if (sensor != null) {
					sensor.release();
				}
			}
		}
	}

	/**
	 * Adds a listener to the step sensor controller.
	 */
	public void addListener(StepListener listener, int type) {
		// Listeners are kept for any type, but a sensor starts only if a controller is registered
		// for that type. Before onBind none are registered.
		List<StepListener> listeners = listenersByType.get(type);
		if (listeners == null) {
			listeners = new ArrayList<StepNavigationService.StepListener>();
			listenersByType.put(type, listeners);
		}
		listeners.add(listener);

		SensorController sensor = sensorByType.get(type);
		if (sensor != null) {
			sensor.acquire();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		compassSensor = new CompassSensor(this, new NavigationListener(this));
		sensorList.add(compassSensor);
		sensorByType.put(2, compassSensor);

		StepDetector detector = new StepDetector(this, new NavigationStepCallback(this));
		detector.setStepListener(new StepLengthCallback(this));
		detector.setPeakListener(new PeakCallback(this));
		sensorList.add(detector);
		stepSensor = detector;
		// One detector serves four type keys, so acquires and releases through any of them share
		// its single reference count.
		sensorByType.put(8, detector);
		sensorByType.put(7, detector);
		sensorByType.put(5, detector);
		sensorByType.put(Sensor.TYPE_ACCELEROMETER, detector);

		LinearAccelerationSensor las = new LinearAccelerationSensor(this, new OrientationCallback(
				this));

		sensorList.add(las);
		sensorByType.put(Sensor.TYPE_LINEAR_ACCELERATION, las);

		/**
		 * initialize position monitor
		 */
		positionSink = new WifiLocator(this);

		return binder;
	}

	@Override
	public void onDestroy() {
		// Stops every controller regardless of outstanding acquires.
		for (SensorController sensor : sensorList) {
			sensor.stop();
		}
		super.onDestroy();
	}
}

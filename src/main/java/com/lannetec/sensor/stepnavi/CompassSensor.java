package com.lannetec.sensor.stepnavi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import java.util.Collections;
import java.util.LinkedList;

public class CompassSensor extends SensorBase {

	public interface HeadingListener {
		void onHeadingChanged(double smoothHeading, double heading);
	}
	
	private final String tag = "CompassHeading";

    private Sensor sensor;

	private final int maxSamples = 10;
	
	private int sampleCount = 0;
	
	/**
	 * The heading filter smoothing algorithm.
	 * 
	 */
	class HeadingFilter {
		
		/**
		 * Exponential smoothing: new = 0.1·sample + 0.9·previous. Example: previous x 1.0 and a
		 * sample at 90° (x 0) give 0.9.
		 */
		private final double smoothing = .1;
		
		/**
		 * Only the last 20 smoothed points feed currentHeading.
		 */
		private final int window = 20;
		
		/**
		 * Headings are kept as cosine and sine parts, so 359° and 1° combine near 0° rather than
		 * 180°.
		 */
		private LinkedList<Double> cosHistory = new LinkedList<Double>();
		
		private LinkedList<Double> sinHistory = new LinkedList<Double>();

		private HeadingFilter() {
		}
		
		/**
		 * Call this by the orientation sensor listener.
		 * @param heading the heading in degrees
		 */
		public void onHeading(double heading) {
			double radians = Math.PI * heading / 180;
			addSample(radians);
			double filtered = currentHeading();
			listener.onHeadingChanged(normalizeDegrees(filtered), normalizeDegrees(heading));
			if (++sampleCount == maxSamples) {
				sampleCount = 0;
			}
		}
		
		/**
		 * Adds a smoothed heading sample given in radians.
		 * @param radians
		 */
		public void addSample(double radians) {
			//convert into polar coordinates
			double x = Math.cos(radians);
			double y = Math.sin(radians);
			if (!cosHistory.isEmpty()) {
				//run the smoothing function on the input
				x = smoothing * x + (1-smoothing) * cosHistory.getLast();
				y = smoothing * y + (1-smoothing) * sinHistory.getLast();
			}
			
			//age the smoothing input history
			cosHistory.add(x);
			sinHistory.add(y);
			
			//truncate
			trimHistory(cosHistory);
			trimHistory(sinHistory);
		}
		
		/**
		 * Remove the very first element.
		 * @param history
		 */
		private void trimHistory(LinkedList<?> history) {
			while (history.size() > window) {
				history.remove();
			}
		}
		
		/**
		 * Filter the current history of values for the current heading,
		 * and return it to the client.
		 * @return
		 */
		public double currentHeading() {
			// Takes the midpoint of the bounding box of the kept vectors, with atan2 giving
			// -180..180. It needs at least one sample, which onHeading always adds first.
			double maxX = Collections.max(cosHistory);
			double maxY = Collections.max(sinHistory);
			double minX = Collections.min(cosHistory);
			double minY = Collections.min(sinHistory);
			
			//find the bisector of the smallest arc
			double xAvg = (maxX + minX) / 2;
			double yAvg = (maxY + minY) / 2;
			double heading = Math.atan2(yAvg, xAvg);
			heading = heading * 180 / Math.PI;
			return heading;
		}
		
		/**
		 * Input and output are degrees. Example: -90 gives 270. Inputs below -360 stay negative.
		 */
		private double normalizeDegrees(double rads){
		    return (rads + 360) % 360;
		}
	};
	
	/**
	 * Handles compass sensor events.
	 */
	private SensorEventListener eventListener;
	
	HeadingFilter headingFilter = new HeadingFilter();
	
	private HeadingListener listener;
	
	
	@Override
	public void onStart() {
		// Rate 2 is SensorManager.SENSOR_DELAY_UI.
		sensorManager.registerListener(eventListener, sensor, 2);
	}

	
	@Override
	public void onStop() {
		sensorManager.unregisterListener(eventListener);
	}

	
	/**
	 * 
	 * @param listener signals to the background service that the heading has been updated.
	 */
	public CompassSensor(Context context, HeadingListener listener) {
		super(context);
		
		// The field has no initializer, so it is always null here and always created.
		if (eventListener == null) {
			eventListener = new CompassEventListener(this);
		}
		
		// The orientation sensor reports azimuth in values[0], in degrees.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		this.listener = listener; 
	}
}

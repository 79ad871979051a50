package com.lannetec.sensor.stepnavi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StepDetector extends SensorBase {
	private StepListener stepCallback;
	private int windowSize;
	private int stepCount;
	private SensorTripleListener peakListener;
	private double stride;
	private PairListener stepListener;
	private long lastTimestamp;
	
	private static final String TAG = StepDetector.class.getSimpleName();

	public StepDetector(Context context, StepListener stepListener) {
		super(context);
		this.stepCallback = stepListener;
		this.windowSize = 170;
		this.stepCount = 0;
	}

	float[] accel = new float[3];
	float[] attitude = new float[3];

	private List<float[]> accelHistory = new ArrayList<float[]>();
	private List<float[]> attitudeHistory = new ArrayList<float[]>();

	float[] magnetic = new float[3];

	public SensorEventListener sensorListener = new SensorEventHandler(this);

	private double lastStepLength = 0;
	private boolean stepDetected = false;

	/**
	 * Step detection
	 *
	 * @return the index where the detected step ends, or -1 if no step was
	 *         found.
	 */
	private int detectStep(List<float[]> attitudeHistory2) {
		List<Float> accelMagnitudes = SensorMath.magnitudes(accelHistory);
		List<Float> smoothedAmpl = SensorMath.smooth(accelMagnitudes, 15);

		float amplMean = SensorMath.average(smoothedAmpl);
		List<Integer> flags = SensorMath.thresholdFlags(smoothedAmpl, amplMean + 0.5f);
		
		int onCounter = 0;
		int offCounter = 0;
		
		int windowEnd;

		
		int size = accelHistory.size();
		for (int i = 0, j = 1; (i < size - 1) && (j < size - 15); i++, j++) {
			boolean onNoise = SensorMath.isOn(flags.get(i));
			if (flags.get(i) == flags.get(j) && onNoise) {
				onCounter++;
			}
			
			if (flags.get(i) == flags.get(j) && !onNoise) {
				offCounter++;
			}			

			
			if ((flags.get(i) != flags.get(j)) &&
			   (j > 15 && j < size - 15) &&
			   (onCounter > windowSize/20 && offCounter > windowSize/20)) {
				// Find start of step 
				stepDetected = true;
				windowEnd = j;
				
				stepCount++;
				
				float avgHeading = SensorMath.averageHeadingWindow(onCounter, offCounter, j, attitudeHistory2, null);
				// Call callback
				stepCallback.onStep(stepCount,(float) stride, null, avgHeading);
				
				lastStepLength = avgHeading;
				
				System.out.println(lastStepLength);
				
				return windowEnd;
			}
		}
		
		return -1;
	}

	/**
	 * Computes the attitude of the device from the orientation sensor values:
	 * the yaw, and the sines of roll and pitch scaled by 360. Returns zeros if
	 * no rotation matrix can be built from the magnetic field.
	 *
	 * @param orientationSensor
	 *            event from the accelerometer (not used)
	 * @return yaw, x tilt and y tilt
	 */
	float[] computeAttitude(SensorEvent orientationSensor) {
		float[] R = new float[9];
		float[] A = new float[] { 0, 0, 9.81f };

		boolean noRotation = SensorManager.getRotationMatrix(R, null, A, magnetic);

		if (!noRotation) {
			return new float[3];
		}

		float[] hor = new float[3];
		float yaw = orientation[0];
		float pitch = orientation[1];
        float roll = orientation[2];
        
        double radpitch = Math.toRadians(pitch);
        double radroll = Math.toRadians(roll);
 
        hor[1] = (float) ((Math.sin(radroll)*Math.cos(radpitch))*360); // x
        hor[2] = -(float) (Math.sin(radpitch)*360); // y  
        hor[0] = yaw;                            // z

		return hor;
	}

	private int detectPeak(List<Float> accelMagnitudes) {
		int size = accelMagnitudes.size();
		int rise = size;
		int fall = 0;
		float max = -10;
		float min = +100;
		boolean firstPeak = false;
		int stepCount = 0;
		for (int i = 0; i < size; i++) {
			float val = accelMagnitudes.get(i);

			if (val > 17) {
				firstPeak = true;
				if (i < rise) {
					rise = i;
				}
				if (max < val) {
					firstPeak = true;
					max = val;
				}
			}

			if (val < 1) {
				if (firstPeak) {
					stepCount++;
					fall = i;
					firstPeak = false;
				}
			}
			if(val < min) {
				min = val;
			}
		}

		// there is : MAX, RISE, FALL

		if (stepCount > 4) {
			if(peakListener != null){
				peakListener.onSensorValues(stepCount, min, max);
			}
		} else {
			fall = -1; // means DO NOT flush
		}

		return fall;
	}

	void handleGyroscope(SensorEvent orientationSensor){
		float[] angles = computeOrientation(orientationSensor);
		boolean doClear = false;
		int measuredFlush = -1;
		
		int shift = 100;
		angleHistory.add(angles[1]); // <~ Ok, append to the history ...
		
		float[] orientationRecord = new float[3];
		System.arraycopy(orientation, 0, orientationRecord, 0, 3); // Save in which orientation we are 
		orientationHistory.add(orientationRecord);
		
		accelZHistory.add(accel[2]);
		
		if (angleHistory.size() > windowSize) {
			measuredFlush = detectFoot(); // foot down
			if (measuredFlush > 0) {
				doClear = true; 
			}
			
			if (measuredFlush < 0 && angleHistory.size() - shift > windowSize) {
				measuredFlush = windowSize; // stupid moves
			}
			for (int i = 0; i < measuredFlush; i++) {
				orientationHistory.remove(0); // important to sync this with angleHistory 
				angleHistory.remove(0);
			}
		}
		if (doClear) {
			accelZHistory.clear();
		}
		
		if (accelZHistory.size() > windowSize) {
			measuredFlush = detectPeak(accelZHistory); // foot down around peak
			if (measuredFlush < 0 && accelZHistory.size() - shift > windowSize) {
				measuredFlush = windowSize; // stupid moves
			}
			for (int i = 0; i < measuredFlush; i++) {
				accelZHistory.remove(0);
			}
		}
	}


	private final float[] quaternion = new float[4];

	/**
	 * Integrates the gyroscope angular speed into an orientation.
	 * 
	 * @return yaw, pitch and roll
	 */

	private float[] computeOrientation(SensorEvent orientationSensor) {
		if (lastTimestamp != 0) {
			final float dt = (orientationSensor.timestamp - lastTimestamp) * 1.0e-9f;
			float axisX = orientationSensor.values[0];
			float axisY = orientationSensor.values[1];
			float axisZ = orientationSensor.values[2];
	
			// Calculate the angular speed of the sample
			float omegaMagnitude = (float) Math.sqrt(axisX * axisX + axisY * axisY
					+ axisZ * axisZ);
	
			// Normalize the rotation vector if it's big enough to get the axis
			if (omegaMagnitude > 1.0e-9f) {
				axisX /= omegaMagnitude;
				axisY /= omegaMagnitude;
				axisZ /= omegaMagnitude;
			}
	
			// Integrate around this axis with the angular speed by the time step
			// in order to get a delta rotation from this sample over the time step
			// We will convert this axis-angle representation of the delta rotation
			// into a quaternion before turning it into the rotation matrix.
			float thetaOverTwo = omegaMagnitude * dt / 2.0f;
			float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
			float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
			quaternion[0] = sinThetaOverTwo * axisX;
			quaternion[1] = sinThetaOverTwo * axisY;
			quaternion[2] = sinThetaOverTwo * axisZ;
			quaternion[3] = cosThetaOverTwo;
		}
		lastTimestamp = orientationSensor.timestamp;
	
		float[] deltaRotationMatrix = new float[9];
		SensorManager.getRotationMatrixFromVector(deltaRotationMatrix, quaternion);
	
		float attitudePhone[] = new float[3];
		SensorManager.getOrientation(deltaRotationMatrix, attitudePhone);
		
		return attitudePhone;
	}

	final void recordAcceleration() {

		int windowEnd = -1;
		int shift = 100;
		{
			float[] val = new float[3];
			System.arraycopy(accel, 0, val, 0, 3);			
			accelHistory.add(val);
			
			// the attitude is based on sensorListener conversion
			attitudeHistory.add(attitude);
	
			if (accelHistory.size() > windowSize) {
				windowEnd = detectStep(attitudeHistory);

				if (windowEnd < 0 && accelHistory.size() - shift > windowSize) {
					windowEnd = windowSize; // stupid moves
				}
				for (int i = 0; i < windowEnd; i++) {
					accelHistory.remove(0);
					attitudeHistory.remove(0);
				}
			}
		}
	}
	
	private List<Float> angleHistory = new ArrayList<Float>();
	private List<float[]> orientationHistory = new ArrayList<float[]>();
	float[] orientation = new float[3];
	private List<Float> accelZHistory = new ArrayList<Float>();

	private int detectFoot() {
		int size = angleHistory.size();
		boolean positive = false;
		int lastPositive = 0;
		int footDown = 0;
		float maxValue = -12f;
		
		for (int x = 0; x < size; x++) {
			float currentValue = angleHistory.get(x);
			if (currentValue > 0) {//  positive
				if(currentValue > maxValue) {
					maxValue = currentValue;
					positive = true;
					lastPositive = x;	
				}
			} 
			if (positive == true && currentValue < 0) {
				positive = false;
				footDown = x;
			}
		}
		int half = 8;
		if (maxValue > 0.062f && positive == false && lastPositive-half > 0 && lastPositive+half < size) {
			
			float meanHeading = SensorMath.meanHeading(lastPositive-half, lastPositive+half, orientationHistory);
			
			if (stepListener != null) {
				stepListener.onPairChanged(meanHeading, maxValue*1000);
			}		
		} else {
			footDown = -1;
		}

		return footDown;
	}
	
	public void setPeakListener(SensorTripleListener peakListener) {
		this.peakListener = peakListener;
	}
	
	public void setStepListener(PairListener stepListener) {
		this.stepListener = stepListener;
	}

	@Override
	public void onStart() {
		Log.i(TAG, "[StepDetection] startSensor");
		sensorManager.registerListener(this.sensorListener,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
		sensorManager.registerListener(this.sensorListener,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_FASTEST);
		sensorManager.registerListener(this.sensorListener,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_FASTEST);
		sensorManager.registerListener(this.sensorListener,
    			this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), 
    			SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	public void onStop() {
		Log.i(TAG, "[StepDetection] stopSensor");
		sensorManager.unregisterListener(this.sensorListener);
		this.accelHistory.clear();
		this.attitudeHistory.clear();
		this.lastTimestamp = 0;
		this.angleHistory.clear();
		this.orientationHistory.clear();
		this.accelZHistory.clear();
	}
}

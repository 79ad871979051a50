/*
 * Static helpers for step and heading processing: circular means of headings stored in degrees in
 * element 0 of float arrays, vector magnitudes, threshold flags, a moving-average smoother and a
 * plain average. Angles are averaged by summing their cosines and sines and converting back with
 * atan2, so 350 and 10 degrees average to 0 rather than 180.
 */
package com.lannetec.sensor.stepnavi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorMath {

	public static double EARTH_RADIUS = 6378137;

	/**
	 * Reads the before+after entries just ahead of idx, indices idx-windowSize through idx-1, so
	 * idx must be at least before+after.
	 */
	public static float averageHeadingWindow(int before, int after, int idx, List<float[]> history,
			List<float[]> headingHistory) {

		int windowSize = before + after;

		double xSum = 0;
		double ySum = 0;
		double headingCos = 0;
		double headingYSum = 0;
		StringBuffer tx = new StringBuffer();
		for (int i = idx - windowSize; i < idx; ++i) {

			double radians = history.get(i)[0] * (Math.PI / 180);
			double x = Math.cos(radians);
			double y = Math.sin(radians);

			// sum up headings
			headingCos += x;
			headingYSum += y;

			// sum up the forward vector values
			xSum += history.get(i)[1];
			ySum += history.get(i)[2];

		}

		// startX is the direction of the summed forward vector built from elements 1 and 2. xAxis
		// is the circular mean heading. Both are in the range 0 to 360 degrees.
		float startX = (float) ((Math.atan2(ySum / windowSize, xSum / windowSize) * 180 / Math.PI + 360) % 360);
		float xAxis = (float) ((Math.atan2(headingYSum / windowSize, headingCos / windowSize) * 180 / Math.PI + 360) % 360);

		float angleDiff = xAxis + 360 - startX;
		// Adding 360 keeps the difference positive, and the modulo brings it back into range. For
		// example, xAxis 30 and startX 10 give (30+360-10+90)%360 = 110.
		angleDiff = (angleDiff + 90) % 360;

		return angleDiff;
	}

	/**
	 * Averages headings from start up to but not including idx. When start equals idx the window
	 * size is zero, the divisions give NaN, and atan2 returns NaN.
	 */
	public static float meanHeading(int start, int idx, List<float[]> history) {

		float returnValue;
		int windowSize = idx - start;

		double headingCos = 0;
		double headingYSum = 0;
		for (int i = start; i < idx; ++i) {
			double radians = history.get(i)[0] * (Math.PI / 180);
			double x = Math.cos(radians);
			double y = Math.sin(radians);

			// sum up headings
			headingCos += x;
			headingYSum += y;
		}
		returnValue = (float) ((Math.atan2(headingYSum / windowSize, headingCos / windowSize)
				* 180 / Math.PI + 360) % 360);

		return returnValue;
	}

	/**
	 * Returns the Euclidean length of the first three components of each vector, in input order.
	 */
	public static List<Float> magnitudes(List<float[]> vectors) {
		List<Float> factorList = new ArrayList<Float>();
		for (float[] val : vectors) {
			float total = val[0] * val[0] + val[1] * val[1] + val[2] * val[2];
			factorList.add((float) Math.sqrt(total));
		}
		return factorList;
	}

	/**
	 * Marks each value strictly above the threshold with 1 and every other value with 0, keeping
	 * the input order.
	 */
	public static List<Integer> thresholdFlags(List<Float> list, float threshold) {
		List<Integer> peakList = new ArrayList<Integer>();
		for (Float val : list) {

			if (val > threshold) {
				peakList.add(1);
			} else {
				peakList.add(0);
			}
		}
		return peakList;
	}

	/**
	 * Centered moving average of width 2*level+1, with the first level and last level values
	 * copied unchanged. With level 1, the input 3, 6, 9, 0 gives 3, 6, 5, 0.
	 */
	public static List<Float> smooth(List<Float> input, int level) {
		List<Float> temp = new ArrayList<Float>();
		List<Float> output = new ArrayList<Float>();

		int size = input.size();

		for (int i = 0; i < size; ++i) {
			if (i < level || size - i <= level) {
				output.add(input.get(i));
				continue;
			}
			if (i >= level && size - i > level) {
				float total = input.get(i);

				for (int k = 1; k <= level; ++k) {
					total += input.get(i + k) + input.get(i - k);
				}

				output.add(total / (2 * level + 1));
			}

		}

		return output;
	}

	public static boolean isOn(int bool) {
		return bool == 1;
	}

	/**
	 * An empty list gives 0/0, which is NaN in float arithmetic.
	 */
	public static float average(List<Float> list) {
		Iterator<Float> mceIterator = list.iterator();
		float sum = 0;
		int length = list.size();
		while (mceIterator.hasNext()) {
			sum += mceIterator.next();
		}
		return sum / length;
	}
}

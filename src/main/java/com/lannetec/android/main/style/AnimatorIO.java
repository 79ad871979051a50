/*
 * Builds interpolators from JSON animation objects with keys duration, values, playmode and
 * getmode, and retimes existing float interpolators. Float animations get both a wrap mode and a
 * spacing mode, while integer ones get only the wrap mode. The style readers reach it through the
 * lazily created shared instance.
 */
package com.lannetec.android.main.style;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;

public class AnimatorIO {
	private static AnimatorIO intance;
	public static final String ALPHA_KEY = "alpha";

	private int[] fromJsonArray(JSONArray array) {
		int[] values = new int[array.size()];
		int size = array.size();
		for (int i = 0; i < size; i++) {
			values[i] = array.getIntValue(i);
		}
		return values;
	}

	public static AnimatorIO getIntance() {
		if (intance == null) {
			intance = new AnimatorIO();
		}
		return intance;
	}

	/**
	 * A missing getmode reads as null, which equalsIgnoreCase treats as no match, so null and
	 * unrecognised text both fall back to LINEAR.
	 */
	private Interpolator.Spacing toAnimoMode(String getmode) {
		if ("linear".equalsIgnoreCase(getmode)) {
			return Interpolator.Spacing.LINEAR;
		} else if ("index".equalsIgnoreCase(getmode)) {
			return Interpolator.Spacing.INDEX;
		}
		return Interpolator.Spacing.LINEAR;
	}

	public FloatInterpolator floatAniFromJson(JSONObject object) {
		// fastjson's getIntValue gives 0 when duration is absent; a missing values array makes
		// floatFromJsonArray throw NullPointerException.
		int time = object.getIntValue("duration");
		float[] values = floatFromJsonArray(object.getJSONArray("values"));
		FloatInterpolator ia = new FloatInterpolator(time, values);
		ia.setWrap(toPlayeMode(object.getString("playmode")));
		ia.setSpacing(toAnimoMode(object.getString("getmode")));
		return ia;
	}

	public float[] floatFromJsonArray(JSONArray jsonArray) {
		float[] values = new float[jsonArray.size()];
		int size = jsonArray.size();
		for (int i = 0; i < size; i++) {
			values[i] = jsonArray.getFloatValue(i);
		}
		return values;
	}

	public IntInterpolator fromJson(JSONObject object) {
		int time = object.getIntValue("duration");
		int[] values = fromJsonArray(object.getJSONArray("values"));
		IntInterpolator ia = new IntInterpolator(time, values);
		ia.setWrap(toPlayeMode(object.getString("playmode")));
		return ia;
	}

	/**
	 * The start time is always applied; a null duration or null values array leaves that setting
	 * of the animator unchanged, so callers can retime without rewriting the curve.
	 */
	public void setFloatTime(long startTime, FloatInterpolator animator, Integer dutate, JSONArray values) {
		animator.setStartTime(startTime);
		if (dutate != null) {
			animator.setDuration(dutate);
		}
		if (values != null) {
			float[] rvalues = floatFromJsonArray(values);
			animator.setValues(rvalues);
		}
	}

	/**
	 * Same fallback rule as the spacing mode: null or unknown text gives LOOP, and "random" maps
	 * to LOOP_RAND.
	 */
	public Interpolator.Wrap toPlayeMode(String playmode) {
		if ("loop".equalsIgnoreCase(playmode)) {
			return Interpolator.Wrap.LOOP;
		} else if ("normal".equalsIgnoreCase(playmode)) {
			return Interpolator.Wrap.NORMAL;
		} else if ("one".equalsIgnoreCase(playmode)) {
			return Interpolator.Wrap.ONLY_ONE;
		} else if ("random".equalsIgnoreCase(playmode)) {
			return Interpolator.Wrap.LOOP_RAND;
		}
		return Interpolator.Wrap.LOOP;
	}
}

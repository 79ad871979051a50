/*
 * Drives a small rotating map view from two inputs: GPS location events arriving over EventBus,
 * and orientation readings from the step navigation service. loadUi registers the view on the
 * EventBus, and onDestroy must later unregister it. show and hide attach and detach the sensor
 * listener. Location updates are applied only while the view is visible. If the navigation service
 * is not available when show runs, a single retry is posted after 500 ms.
 */
package com.lannetec.android.main.subfragment.view;

import android.view.View;

import com.android.igetu.util.AngleUtils;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dispatch.StepNavigationHolder;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.igetuandroidc.location.event.LocationEvent;
import com.lannetec.sensor.stepnavi.StepNavigationService;
import com.lannetec.view.EyeNavigeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EyeMapView extends BaseViewHolder implements StepNavigationService.StepListener{
	private EyeNavigeMap mEye;
	private StepNavigationHolder mStepService;
	private DrawRange mDraw;
	
	
	private int id = -1;
	
	public EyeMapView(BaseActivity baseactivity, View baseView) {
		super(baseactivity, baseView);
		loadUi();
	}
	
	/**
	 * Retry used by show. If the service is still null here, nothing is scheduled again and the
	 * view gets no sensor updates until the next show.
	 */
	final void again() {
		if(mStepService.getNavigationService() != null) {
			// The 2 passed to addListener matches the sensor code that onSensorChanged reacts to.
			mStepService.getNavigationService()
				.addListener(this, 2);
		}
	}
	
	private boolean isVisible() {
		return getBaseView().getVisibility() == View.VISIBLE;
	}

	public void onDestroy() {
		// hide runs first so the sensor listener is detached before the EventBus registration is
		// released.
		hide();
		EventBus.getDefault().unregister(this);
	}

	public void hide() {
		getBaseView().setVisibility(View.GONE);
		
		// Removing the listener while hidden stops rotation updates for an unseen view.
		if(mStepService.getNavigationService() != null) {
			mStepService.getNavigationService().removeListener(this);
		}
	}

	public void show() {
		getBaseView().setVisibility(View.VISIBLE);
		
		if(mStepService.getNavigationService() != null) {
			mStepService.getNavigationService()
				.addListener(this, 2);		
		} else {
			// service not bound yet, retry later
			((BaseActivity) getContext()).postToMainDelayed(new Runnable() {
				@Override
				public void run() {
					again();
				}
			}, 500L);
		}
	}

	@Override
	protected void loadUi() {
		mEye = (EyeNavigeMap)findViewById(R.id.eyeNavigeMap1);
		// Both the step service holder and the location manager modules are looked up through the
		// hosting BaseActivity, so the context must be a BaseActivity.
		StepNavigationHolder holder = (StepNavigationHolder) ((BaseActivity) getContext()).getLocationManager().getModule(StepNavigationHolder.class);
		mStepService = holder;
		// This registration is released in onDestroy, called by the home fragment.
		EventBus.getDefault().register(this);
		mDraw = (DrawRange) ((BaseActivity) getContext()).getLocationManager().getChatModule().managerOf(DrawRange.class);
	}
	
	@Subscribe
	public void onGpsLocation(LocationEvent evt) {
		if (isVisible()) {
			// Converts the GPS position to tile offsets at the level-19 resolution. Elements 2 and
			// 3 of the result are passed to the map as its location.
			float[] result = TileFactory.computeTileOffsets(TileFactory.levelToResolution(19), evt.getLongitude(), evt.getLatitude());
			mEye.setLocation(result[2] , result[3]);
		}
	}

	@Override
	public void onSensorChanged(int sensor, double[] values) {
		if(sensor == 2) {
			// Converts the heading to the opposite direction of rotation, for example a reading of
			// 30 gives 330.
			float equid = (float) (360-values[0]);
			float delta = AngleUtils.difference(mEye.getRotaAngle(), equid);
			// Changes within 0.15 either way of the current angle are ignored, so tiny sensor
			// jitter does not redraw the map.
			if(delta > 0.15 || delta < -0.15) {
				mEye.setRotaAngle(equid);
			}
		}
	}

}

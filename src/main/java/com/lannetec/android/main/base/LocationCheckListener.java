/*
 * Check-box listener that moves a MapLocationFragment's map to the last known device location each
 * time the box is toggled, whether it becomes checked or unchecked.
 */
package com.lannetec.android.main.base;

import android.location.Location;
import android.widget.CompoundButton;

import com.android.igetu.core.geometry.Vec2;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MapLocationFragment fragment;

	LocationCheckListener(MapLocationFragment f) {
		fragment = f;
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		Location l = LocationHelper.getLocation();
		// Does nothing when there is no location fix or when the map is zoomed past level 20.
		if (l == null || fragment.getMapView().getLevel() > 20) {
			return;
		}

		// Longitude is passed as x and latitude as y.
		Vec2 v = new Vec2(l.getLongitude(), l.getLatitude());
		Vec2 center = fragment.getMapView().getCenter();
		if (fragment.isSamePoint(v, center)) {
			return;
		}
		// Maps zoomed out below level 15 jump to 18 before the animated move; closer levels are
		// kept.
		if (fragment.getMapView().getLevel() < 15) {
			fragment.getMapView().setLevel(18);
		}
		fragment.getMapView().moveCenter(v, true);
	}
}

/*
 * Runnable that removes the held View from the map of the DrawRange host's activity when run.
 */
package com.lannetec.android.main.effect;

import android.view.View;

import com.android.igetu.map.MapLannetec;

class ViewRemover implements Runnable {
	final DrawRange host;
	private final View view;

	ViewRemover(DrawRange host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void run() {
		MapLannetec mapView2 = host.getBaseActivity().getMap();
		mapView2.removeView(view);
	}
}

/*
 * Click listener that zooms the given fragment's map out by one step through mapView.zoomOut.
 */
package com.lannetec.android.main.base;

import android.view.View;

class ZoomOutListener implements View.OnClickListener {
	final MapBaseFragment fragment;

	ZoomOutListener(MapBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mapView.zoomOut();
	}
}

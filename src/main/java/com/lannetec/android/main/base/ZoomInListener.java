/*
 * Click listener that zooms the given fragment's map in by one step through mapView.zoomIn.
 */
package com.lannetec.android.main.base;

import android.view.View;

class ZoomInListener implements View.OnClickListener {
	final MapBaseFragment fragment;

	ZoomInListener(MapBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mapView.zoomIn();
	}

}

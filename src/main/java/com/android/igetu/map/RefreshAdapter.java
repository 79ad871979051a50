/*
 * Refreshes the map each time the animator reports a step, whatever the mode.
 */
package com.android.igetu.map;

import com.android.igetu.map.listener.AnimateListener;

class RefreshAdapter implements AnimateListener {
	final MapLannetec map;

	RefreshAdapter(MapLannetec map) {
		this.map = map;
	}

	public void onAnimate(AnimateMode animateMode) {
		map.refresh();
	}
}

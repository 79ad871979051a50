/*
 * Forwards every layer change to the map by bumping its frame counter, then refreshing it.
 */
package com.android.igetu.map;

import com.android.igetu.map.listener.TileLoadListener;

class LayerChangeAdapter implements TileLoadListener {
	final MapLannetec map;

	LayerChangeAdapter(MapLannetec map) {
		this.map = map;
	}

	public void onTileLoaded(Layer changedLayer, int type) {

		map.mapState.incrementFrame();

		map.refresh();
	}
}

/*
 * Contract for render layers: prepare reads map state, update applies it, draw renders a map
 * layer, and release frees resources.
 */
package com.android.igetu.core.layer;

import com.android.igetu.core.opengl.MapRenderer;

public interface Layer {
	void release();

	boolean isReady();

	void update();

	void draw(MapRenderer renderState, com.android.igetu.map.Layer layer);

	void prepare(MapRenderer renderState, com.android.igetu.map.Layer layer);
}

/*
 * Double-buffers tile arrays: submit stores a new array as pending, and promote makes it current.
 */
package com.android.igetu.core.cache;

import com.android.igetu.core.render.MapItem;
import com.android.igetu.map.Layer;

/**
 * 瓦片缓存
 */
public class TileBuffer {

	private MapItem[] current;

	private Layer map;

	private MapItem[] pending;

	
	@SuppressWarnings("unused")
	private MapItem[] last;

	public TileBuffer(Layer map) {
		this.map = map;
	}

	public void submit(final MapItem[] tiles) {
		TileBuffer.this.pending = tiles;
		last = tiles;

	}

	public MapItem[] getCurrent() {
		return current;
	}

	/**
	 * 升级
	 */
	public void promote() {
		// Without a new submit, promote leaves current unchanged, so getCurrent returns null until
		// the first promote.
		if (pending != null) {
			current = pending;
			pending = null;
		}
	}

}

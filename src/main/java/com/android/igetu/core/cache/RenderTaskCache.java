/*
 * An LruCache of tiles keyed by long that releases each tile as it leaves the cache.
 */
package com.android.igetu.core.cache;

import android.util.LruCache;

import com.android.igetu.map.listener.ZoomListener;

/**
 * 渲染的LRU缓存
 */
public class RenderTaskCache extends LruCache<Long,AbstractTile>{

	public RenderTaskCache(int maxSize) {
		super(maxSize);

	}
	
	private ZoomListener listener;

	/**
	 * 释放监听
	 * @param listener
	 */
	public void setListener(ZoomListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener here only gates the call. The id goes to whatever listener the tile itself was
	 * attached with.
	 */
	protected void releaseEntry(boolean evicted, Long key, AbstractTile oldValue,
			AbstractTile newValue) {
		if (listener!=null){
			if (oldValue!=null){
				oldValue.release();
			}
		}
		
	}

	@Override
	protected void entryRemoved(boolean evicted, Long key, AbstractTile oldValue,
			AbstractTile newValue) {
		releaseEntry(evicted, key, oldValue, newValue);
	}

}

/*
 * An LruCache of CacheItem values keyed by string, which hands each removed item's cache id to the
 * listener.
 */
package com.android.igetu.core.cache;

import android.util.Log;
import android.util.LruCache;

import com.android.igetu.map.listener.ZoomListener;

/**
 * 带有释放功能的Lru缓存
 */
public class ReleasingLruCache extends LruCache<String, CacheItem> {

	public ReleasingLruCache(int maxSize) {
		super(maxSize);
	}
	
	private ZoomListener listener;
	
	public void setListener(ZoomListener listener) {
		this.listener = listener;
	}

	/**
	 * Only items that still hold an id report it. Setting cacheId back to -1 keeps the same item
	 * from reporting it a second time.
	 */
	protected void releaseEntry(boolean evicted, String key, CacheItem oldValue,
			CacheItem newValue) {
		if(listener!=null){
			if((oldValue!=null)){
				if (oldValue.cacheId!=-1){
					Log.d("mapRealseID", "id:" + oldValue.cacheId);
					listener.onZoom(oldValue.cacheId);
					oldValue.cacheId = -1;
				}
			}
		}

	}

	/**
	 * LruCache calls this on eviction, explicit removal and replacement by put alike.
	 */
	@Override
	protected void entryRemoved(boolean evicted, String key, CacheItem oldValue,
			CacheItem newValue) {
		releaseEntry(evicted, key, oldValue, newValue);
	}
	
}

/*
 * A cache entry that holds a bitmap under a string key until a cache id is assigned; a cacheId of
 * -1 means no id is held.
 */
package com.android.igetu.core.cache;

import android.graphics.Bitmap;

/**
 *缓存item
 */
public abstract class CacheItem{

	protected Bitmap bitmap;
	
	
	protected String key;
	
	protected int cacheId=-1;
	
	/**
	 * 获得缓存的texture的id
	 * @return
	 */
	public int getCacheId() {
		return cacheId;
	}
	
	/**
	 * Assigning an id drops the bitmap reference, so getBitmap returns null from then on.
	 */
	public void setCacheId(int id){
		this.cacheId = id;
		this.bitmap = null;
	}
	
	

	
	/**
	 * 缓存的key
	 * @return
	 */
	public String getKey() {
		return key;
	}
	
	/**
	 * 获得缓存项的位图
	 * @return
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
	
}

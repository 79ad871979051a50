/*
 * A cache item that also records the drawn width and height.
 */
package com.android.igetu.core.cache;

import android.graphics.Bitmap;

/**
 * 带宽度和高度的缓存对象
 */
public class SizedCacheItem extends CacheItem{
	
	protected float width;
	protected float height;
	
	/**
	 * Size is taken from the bitmap's pixel dimensions, so bitmap must not be null.
	 */
	public SizedCacheItem(Bitmap bitmap, String key) {
		this.bitmap = bitmap;
		this.key = key;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
	
	/**
	 * Lets the drawn size differ from the bitmap's own dimensions.
	 */
	public SizedCacheItem(Bitmap bitmap, String key,float width,float height) {
		this.bitmap = bitmap;
		this.key = key;
		this.width = width;
		this.height = height;
	}

	/**
	 * 获得所画物件的宽
	 * @return
	 */
	public float getWidth() {
		return width;
	}
	
	/**
	 * 获得所画物件的高
	 * @return
	 */
	public float getHeight() {
		return height;
	}
}

/*
 * A map tile that is also an indexed render task, carrying its decoded bitmap, the cache id bound
 * to it and a fade value used when it appears. attach binds an id and a listener and restarts the
 * fade. release hands the id back through the listener once and unbinds it. finalize calls
 * release, so an id still bound when the tile is collected is handed back too.
 */
package com.android.igetu.core.cache;

import android.graphics.Bitmap;

import com.android.igetu.core.render.IndexedTask;
import com.android.igetu.map.listener.ZoomListener;

/**
 * 抽象的瓦片图
 */
public abstract class AbstractTile extends IndexedTask{

	private int cacheId = -1;
	
	private long key;
	
	private Bitmap bitmap = null;
	
	private int level;
	
	private float fade = 0;
	
	/**
	 * Fade rises by 0.03 only when index differs from the last index seen, so repeated calls with
	 * the same index return the value unchanged. After 33 steps it is about 0.99, and the 34th
	 * step clamps it to 1.
	 */
	public float advanceFade(int index){
		
		if (fade != 1 && lastLevel != index) {
			lastLevel = index;
			fade += 0.03f;
			fade = fade > 1 ? 1 : fade;
			return fade;
		} else {
			return fade;
		}
		
	}
	
	int lastLevel = 0;
	
	public AbstractTile(int index,long key,int level){
		super(index);
		this.key = key;
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	

	/**
	 * Resetting fade here makes a tile that is reattached fade in again from zero.
	 */
	public void attach(int id,ZoomListener listener){
		this.listener = listener;
		this.cacheId = id;
		this.fade = 0;
	}
	
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	

	
	public long getKey() {
		return key;
	}
	
	public int getCacheId() {
		return cacheId;
	}
	
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	private ZoomListener listener;
	
	/**
	 * Runs once per attach: clearing listener and cacheId makes any later call, including the one
	 * from finalize, do nothing.
	 */
	public void release(){
		if (listener!=null){
			listener.onZoom(cacheId);
			listener = null;
			cacheId = -1;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
}

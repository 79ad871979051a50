/*
 * An LruCache of per-key throttles that limits how often each key may act.
 */
package com.android.igetu.core.cache;

import android.util.LruCache;

/**
 * 有大小限制的缓存
 * @param <K>
 */
public class ThrottleCache<K> extends LruCache<K, Throttle> {

	
	public ThrottleCache(int maxSize) {
		super(maxSize);
	}
	
	/**
	 * The first call for a key always succeeds and starts its backoff. Later calls succeed only
	 * once its wait has passed.
	 */
	public boolean tryAcquire(K x) {
		Throttle t = get(x);
		if (t == null) {
			t = new Throttle();
			put(x, t);
			t.tryFire();
			return true;
		} else {
			return t.tryFire();
		}
	}
}

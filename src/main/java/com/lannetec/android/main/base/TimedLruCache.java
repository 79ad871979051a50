package com.lannetec.android.main.base;

import android.util.LruCache;

/**
 * LRU cache whose values carry an expiry time.
 */
public class TimedLruCache<K, V> extends LruCache<K, LruEntry> {

	/**
	 * Constructor.
	 * 
	 * @param maxSize
	 *            The maximum number of elements to be held in the cache.
	 */
	public TimedLruCache(int maxSize) {
		// The default sizeOf counts each entry as 1, so maxSize is an entry count.
		super(maxSize);
	}

	/**
	 * Return a cached value only if its expiry is not before the given time.
	 * 
	 * @param key
	 *            The key to search the cache for.
	 * 
	 * @param now
	 *            The time to compare the expiry against.
	 * 
	 * @return The cached value or null if the value was not found or has
	 *         expired.
	 */
	public V getIfFresh(K key, long now) {
		// An expiry equal to now is still fresh. Expired entries stay cached and still count
		// toward size.
		LruEntry result = super.get(key);
		return result == null ? null : now > result.expireTime ? null
				: (V) result.value;
	}

	/**
	 * @param key
	 *            The key to associate with a value.
	 * 
	 * @param value
	 *            The value to store in the cache.
	 * 
	 * @param expiry
	 *            The expiry time of this value.
	 * 
	 * @return The previous value, or null, if the key was added for the first
	 *         time.
	 */
	public V putWithExpiry(K key, V value, long expiry) {
		LruEntry upsert = new LruEntry();
		upsert.expireTime = expiry;
		upsert.value = value;

		// Replacing a key returns the old value even if it had expired.
		LruEntry old = super.put(key, upsert);
		return old != null ? (V) old.value : null;
	}
}

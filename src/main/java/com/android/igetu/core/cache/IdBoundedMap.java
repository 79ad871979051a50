/*
 * Maps Long keys to Integer ids, keeping at most maxSize entries. recentKeys holds keys from most
 * to least recently put. Any id that is evicted, displaced by a new value or cleared is passed to
 * the listener. Plain put calls go through putId, so those same rules apply to them.
 */
package com.android.igetu.core.cache;

import java.util.HashMap;
import java.util.LinkedList;

import com.android.igetu.map.listener.ZoomListener;

/**
 * 具有id的map
 */
public class IdBoundedMap extends HashMap {

	private final int maxSize;

	private final LinkedList<Long> recentKeys;

	public IdBoundedMap(int maxSize) {
		super(maxSize);
		this.maxSize = Math.max(0, maxSize);
		this.recentKeys = new LinkedList<Long>();
	}
	
	private ZoomListener listener;

	private void releaseId(int id) {
		if (listener!=null){
			listener.onZoom(id);
		}
	}
	
	/**
	 * The long is boxed, so remove(Object) runs, moving an existing key to the head rather than
	 * adding a duplicate.
	 */
	private void touchKey(long x){
		try {
			recentKeys.remove(x);
			recentKeys.addFirst(x);
		} catch (Exception e) {
 			
		}
	}

	public synchronized Integer putId(Long x, Integer i) {
		try {
			// With a size of zero nothing is stored and null is returned.
			if (maxSize == 0) {
				return null;
			}

			if (!super.containsKey(x)) {
				if (!recentKeys.isEmpty()) {
					// With maxSize 2 and recentKeys [b, a], putting a new key c evicts a and
					// releases its id.
					if (recentKeys.size() + 1 > maxSize) {
						Integer id = (Integer) super
								.remove(recentKeys.removeLast());
						if (id != null) {
							releaseId(id.intValue());
						}
					}
				}
			}
			// Update map and ensure key is at head of list
			touchKey(x);
		} catch (Exception e) {
		}

		// Re-putting an existing key with a new id displaces the old id, which is then released.
		Integer old = (Integer) super.put(x, i);
		if (old != null) {
			// Notify of displaced value
			releaseId(old);
		}
		return old;
	}
	
	public void setListener(ZoomListener listener) {
		this.listener = listener;
	}

	public synchronized void clear() {
		try {
			for (Object o : values()) {
				if (o != null) {
					releaseId((Integer) o);
				}
			}

			super.clear();
			recentKeys.clear();
		} catch (Exception e) {
		}
	}

	public Object put(Object x, Object i) {
		return putId((Long) x, (Integer) i);
	}
}

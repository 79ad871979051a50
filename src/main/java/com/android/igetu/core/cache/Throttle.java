/*
 * A backoff gate: each successful fire lengthens the wait by 3000 ms, so successive fires are
 * allowed after 3 s, then 6 s, then 9 s.
 */
package com.android.igetu.core.cache;

/**
 * 有失效的缓存
 */
class Throttle {

	private long nextTime;
	private int interval;

	/**
	 * 尝试触发
	 * 
	 * @return
	 */
	public boolean tryFire() {
		boolean ok = System.currentTimeMillis() > nextTime;
		if (ok) {
			interval += 3000;
			nextTime = System.currentTimeMillis() + interval;
		}
		return ok;
	}
}

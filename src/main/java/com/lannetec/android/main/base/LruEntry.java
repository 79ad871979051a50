package com.lannetec.android.main.base;

/* 
 * Used by the cache. 
 */
class LruEntry {
	Object value;
	long expireTime;
}

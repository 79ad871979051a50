/*
 * Moves a cursor to its next item, returning false once none are left.
 */
package com.android.igetu.cache.cursor;

public interface Cursor2 {
	boolean next();
}

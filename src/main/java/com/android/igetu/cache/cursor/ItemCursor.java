/*
 * Adds reading of the Graphic at the position that next reached.
 */
package com.android.igetu.cache.cursor;

import com.android.igetu.core.graphic.Graphic;

public interface ItemCursor extends Cursor2  {
	Graphic current();
}

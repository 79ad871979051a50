/*
 * Reports whether an item is enabled and which Label styles it.
 */
package com.android.igetu.map.tile;

import com.android.igetu.core.grid.label.Label;

public interface Presentable {
    boolean isEnabled();

    Label getStyle();
}

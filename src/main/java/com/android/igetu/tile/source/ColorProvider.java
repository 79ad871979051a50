/*
 * Turns a tile key and a color code into the color that ColorUtils.colorAt returns.
 */
package com.android.igetu.tile.source;

public interface ColorProvider {
    int colorOf(long tileKey, int colorInServer);
}

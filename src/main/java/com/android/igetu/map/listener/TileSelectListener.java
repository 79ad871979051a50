/*
 * Reports a selected tile of a text grid layer, with its map item and position.
 */
package com.android.igetu.map.listener;

import com.android.igetu.core.render.MapItem;
import com.android.igetu.map.tile.TextGridLayer;

/**
 * @Title: TileSelectListener
 * @Description: 获取选中瓦片位置信息
 */
public interface TileSelectListener {
    void onTileSelect(TextGridLayer layer, MapItem mapItem, int pos);
}

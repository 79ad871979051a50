package com.android.lannetec.map.listener;

import com.android.lannetec.core.grid.MapItem;
import com.android.lannetec.map.tile.TextGridLayer;

/**
 * @Title: TileSelectListener
 * @Description: 获取选中瓦片位置信息
 */
public interface TileSelectListener {
    /**
     * Reports the selected grid layer, the map item and an integer position.
     */
    void onTileSelect(TextGridLayer layer, MapItem mapItem, int pos);
}

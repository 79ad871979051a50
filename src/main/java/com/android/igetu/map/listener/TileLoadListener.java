/*
 * Notified with the layer and an int id once that layer's tile data has loaded.
 */
package com.android.igetu.map.listener;

import com.android.igetu.map.Layer;

/**
 * @Title: TileLoadListener
 * @Description: 地图数据加载响应监听器
 */
public interface TileLoadListener {
    void onTileLoaded(Layer layer, int id);
}

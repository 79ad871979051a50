package com.android.igetu.map.listener;

/**
 * @Title: ZoomListener
 * @Description: 地图屏幕缩放监听器
 */
public interface ZoomListener {
    /**
     * Receives the new map zoom level as an integer.
     */
    void onZoom(int level);
}

package com.android.igetu.map.listener;

/**
 * @Title: ResultCallback
 * @Description: 地图回调函数
 */
public interface ResultCallback<V> {
    /**
     * Delivers a loaded result and an id. Implementations may ignore either one.
     */
    void onBack(V result, int id);
}

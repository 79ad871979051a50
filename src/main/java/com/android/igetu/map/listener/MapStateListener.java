/*
 * Receives map view changes; each method gets the old and the new level, center point or angle.
 */
package com.android.igetu.map.listener;

import com.android.igetu.core.geometry.Vec2;

/**
 * @Title: MapStateListener
 * @Description: 获取地图当前状态【级别、角度、中心点】
 */
public interface MapStateListener {
    void onLevel(float oldLevel, float newLevel);

    void onCenter(Vec2 oldCenter, Vec2 newCenter);

    void onAngle(float oldAngle, float newAngle);
}

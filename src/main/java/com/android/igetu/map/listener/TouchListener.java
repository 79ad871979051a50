package com.android.igetu.map.listener;

import android.view.MotionEvent;

/**
 * @Title: TouchListener
 * @Description: 屏幕缩放类
 */
public interface TouchListener {
    /**
     * Receives the Android MotionEvent for each touch on the map.
     */
    void onTouch(MotionEvent motionEvent);
}

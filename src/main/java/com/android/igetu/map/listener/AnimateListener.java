package com.android.igetu.map.listener;

/**
 * @Title: AnimateListener
 * @Description: 地图缩放屏幕响应监听器
 */
public interface AnimateListener {
    /**
     * 播放地图动画
     *
     * @param mode
     */
    void onAnimate(AnimateMode mode);

    /**
     * 动画模式
     */
    public enum AnimateMode {
        /**
         * Selects which animation onAnimate plays for the map.
         */
        ANIMATE2D,
        ANIMATE3D,
        ANIMATEZOOM
    }
}

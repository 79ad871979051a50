/*
 * Immutable sample of summed linear acceleration and its millisecond timestamp.
 */
package com.lannetec.android.game.fragment.subfrag;

/**
 * 线性加速度的数据
 * 
 */
class LinearAccelData {

    public final float value;

    /**
     * 时间
     */
    public final long time;

    public LinearAccelData(float value, long time) {
        this.value = value;
        this.time = time;
    }

}

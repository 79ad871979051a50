/*
 * Callback receiving the number of shake cycles found in acceleration samples.
 */
package com.lannetec.android.game.fragment.subfrag;

public interface OnLinearAccelEventListener {

    /**
     * 
     * @param condina
     *            检测到的摇晃周期数
     */
    void onLinearAccel(int condina);
}

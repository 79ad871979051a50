/*
 * Carries one integer, the player's experience change, stored and returned as given and zero until
 * set.
 */
package com.lannetec.android.main.model;

public class PlayerExpChangeModel {
    /**
     * 经验变化值
     */
    private int expChange;

    /**
     * 经验变化值GET方法
     * @return
     */
    public int getExpChange() {
        return expChange;
    }

    /**
     * 经验变化值SET方法
     * @param expChange
     */
    public void setExpChange(int expChange) {
        this.expChange = expChange;
    }
}

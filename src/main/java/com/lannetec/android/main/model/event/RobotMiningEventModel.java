/*
 * Timed event for automatic mining on a grid, holding a color string, the grid id and the change
 * in the player's crystal count.
 */
package com.lannetec.android.main.model.event;

/**
 * Robot mining model
 */
public class RobotMiningEventModel extends AbstractEventModel{
    // 颜色
    private String color;
    // gridID
    private long gridid;
    // 自动开采的数量
    private int playerCrystalNumChange;

    public String getColor() {
        return color;
    }

    public long getGridid() {
        return gridid;
    }

    public int getPlayerCrystalNumChange() {
        return playerCrystalNumChange;
    }

    /**
     * The color stays a string here, while GridColorEventModel parses its colors into ints.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public void setGridid(long gridid) {
        this.gridid = gridid;
    }

    public void setPlayerCrystalNumChange(int playerCrystalNumChange) {
        this.playerCrystalNumChange = playerCrystalNumChange;
    }
}

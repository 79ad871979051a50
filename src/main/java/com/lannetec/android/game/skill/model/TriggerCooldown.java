package com.lannetec.android.game.skill.model;

/**
 * A trigger skill. When it is ready and its cost has passed since lastUsed, TriggerManager has
 * EffectFactory summon up to stackCount monsters, one every duration milliseconds.
 */
public class TriggerCooldown extends Skill {

    private boolean ready;
    // 上限/类型/持续时间/召唤数量
    private int stackCount;
    private int type;
    private int duration;
    private int summonCount;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setStackCount(int stackCount) {
        this.stackCount = stackCount;
    }

    public int getStackCount() {
        return stackCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setSummonCount(int summonCount) {
        this.summonCount = summonCount;
    }

    public int getSummonCount() {
        return summonCount;
    }
}

/*
 * Abstract base for skills, holding area type, level, cost, radius, description, kind, a last-used
 * time and an id; SkillFactory sets all of these except level and the last-used time.
 */
package com.lannetec.android.game.skill.model;

public abstract class Skill {

    private AreaType areaType;
    private int level;
    private int cost;
    // 范围
    private float radius;
    // 描述
    private String description;
    // 种类
    private int kind;

    private long lastUsed;

    private int id;

    public int getCost() {
        return cost;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stored and returned unchanged, with no check on its value.
     */
    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setAreaType(AreaType areaType) {
        this.areaType = areaType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public float getRadius() {
        return radius;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getLevel() {
        return level;
    }
}

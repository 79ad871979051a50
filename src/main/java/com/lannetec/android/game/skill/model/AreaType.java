package com.lannetec.android.game.skill.model;

/**
 * Both SkillFactory methods create POINT skills.
 */
public enum AreaType {

    // 范围类型 {单个点  圆形}
    POINT, CIRCLE
}

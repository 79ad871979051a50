/*
 * Holds one animation entry: style id and type (point or line constants), animation kind, type,
 * time text, delay, duration, a JSONArray of points and text. startTime is derived only in
 * setDelay. It stays -1 until a non-negative delay is set.
 */
package com.lannetec.android.main.model.animtor;

import com.alibaba.fastjson.JSONArray;

/**
 * 动画具体配置
 */
public class AnimatorPointModel {
    //点类型
    public static final String STYLETYPE_POINT = "p";
    //线类型
    public static final String STYLETYPE_LINE = "l";
    //样式Id
    private String StyleId;
    //样式类型(p为点,l为线)
    private String Styletp;
    //动画类型
    private String Anival;
    private String type;
    private String Anitime;
    private int Delay;
    private int Duration;
    private JSONArray Points;
    private String Text;
    //用于记录动画播放时间。启动时间为-1代表未被第一次解析
    private long startTime=-1;
    public AnimatorPointModel(){

    }
    public AnimatorPointModel(String styleId, int duration) {
        // Leaves Delay at 0 and startTime at -1, because setDelay is not called from here.
        StyleId = styleId;
        Duration = duration;
    }

    //动画类型
    public String getAnival() {
        return Anival;
    }

    public void setAnival(String anival) {
        Anival = anival;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getStyleId() {
        return StyleId;
    }

    public void setStyleId(String styleId) {
        StyleId = styleId;
    }

    public String getStyletp() {
        return Styletp;
    }

    public void setStyletp(String styletp) {
        Styletp = styletp;
    }

    public String getAnitime() {
        return Anitime;
    }

    public void setAnitime(String anitime) {
        Anitime = anitime;
    }

    public int getDelay() {
        return Delay;
    }

    public void setDelay(int delay) {
        Delay = delay;
        // A negative delay resets startTime to -1, which marks the entry as not yet parsed.
        if (delay<0){
            startTime = -1;
        }else {
            // The start is fixed relative to the moment setDelay runs: with delay 500 at a clock
            // of 10000 ms, startTime becomes 10500. Calling setDelay again moves the start.
            startTime = System.currentTimeMillis() + delay;
        }
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        // Changing the duration does not touch startTime.
        Duration = duration;
    }

    public JSONArray getPoints() {
        return Points;
    }

    public void setPoints(JSONArray points) {
        Points = points;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}

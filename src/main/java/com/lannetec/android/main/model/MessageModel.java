/*
 * Holds one message: its time, text, visibility mark, sender nick name, type code, scroll time,
 * six fight text parts, attack display mode, and launch and target grid ids. compareTo orders
 * messages by time alone, so sorting a list of them puts the earliest first. setMessage also
 * recomputes wheelTime from the text length. That makes call order matter: a setWheelTime value
 * survives only if setMessage is not called after it.
 */
package com.lannetec.android.main.model;

public class MessageModel implements Comparable{
    private long time; //消息产生时间
    private String message;
    private int mark = 0; //0：显示，1：隐藏
    private String nickName;
    private int messageType; //0 → 系统公告; 11 → 侦察器侦测到伤亡数据; 12 → 主基地侦测到伤亡数据; 20 → 进攻时需要的模糊信息Part1; 21 → 进攻时需要的模糊信息Part2; 22 → 进攻时需要的模糊信息Part3;
                             //23 → 进攻时需要的模糊信息Part4;24 → 进攻时需要的模糊信息Part5; 25 → 进攻时需要的模糊信息Part6;
    private int wheelTime; //广播类公告在屏幕中轮播的时间(毫秒),按消息长度计算,最少为3秒
    private String fightmessagePart1; //进攻时需要的模糊信息Part1
    private String fightmessagePart2; //进攻时需要的模糊信息Part2
    private String fightmessagePart3; //进攻时需要的模糊信息Part3
    private String fightmessagePart4; //进攻时需要的模糊信息Part4
    private String fightmessagePart5; //进攻时需要的模糊信息Part5
    private String fightmessagePart6; //进攻时需要的模糊信息Part6
    private int attackMark = 0; //进攻信息显示的模式 0:显示各个检测器的信息; 1: 显示6项模糊信息中的一条信息;
    private long launchGridId; //已知来自那里的“发射矿格id”
    private long targetGridId; //已知对准那里的“目标矿格id”

    @Override
    public int compareTo(Object another) {
        // Comparable is raw here, so the argument comes in as Object. Passing anything that is not
        // a MessageModel throws ClassCastException on this cast.
        MessageModel o=(MessageModel)another;
        // Long.compare sorts by ascending time without the overflow risk of subtracting two longs.
        // For example, time 1000 against 2000 gives a negative result, so this message sorts
        // first. Equal times give 0, so other fields never break ties.
        return Long.compare(this.time, o.time);
    }

    public int getAttackMark() {
        return attackMark;
    }

    public void setAttackMark(int attackMark) {
        this.attackMark = attackMark;
    }

    public String getFightmessagePart1() {
        return fightmessagePart1;
    }

    public void setFightmessagePart1(String fightmessagePart1) {
        this.fightmessagePart1 = fightmessagePart1;
    }

    public String getFightmessagePart2() {
        return fightmessagePart2;
    }

    public void setFightmessagePart2(String fightmessagePart2) {
        this.fightmessagePart2 = fightmessagePart2;
    }

    public String getFightmessagePart3() {
        return fightmessagePart3;
    }

    public void setFightmessagePart3(String fightmessagePart3) {
        this.fightmessagePart3 = fightmessagePart3;
    }

    public String getFightmessagePart4() {
        return fightmessagePart4;
    }

    public void setFightmessagePart4(String fightmessagePart4) {
        this.fightmessagePart4 = fightmessagePart4;
    }

    public String getFightmessagePart5() {
        return fightmessagePart5;
    }

    public void setFightmessagePart5(String fightmessagePart5) {
        this.fightmessagePart5 = fightmessagePart5;
    }

    public String getFightmessagePart6() {
        return fightmessagePart6;
    }

    public void setFightmessagePart6(String fightmessagePart6) {
        this.fightmessagePart6 = fightmessagePart6;
    }

    public long getLaunchGridId() {
        return launchGridId;
    }

    public void setLaunchGridId(long launchGridId) {
        this.launchGridId = launchGridId;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int identifier) {
        this.mark = identifier;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        // The scroll time is 500 ms per character with a floor of 3000 ms. A 4-character text
        // gives 2000, so 3000 is used; a 10-character text gives 5000. A null message throws
        // NullPointerException here, after the message field has already been set.
        this.wheelTime=message.length()*3000/6>=3000? message.length()*3000/6 : 3000;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getTargetGridId() {
        return targetGridId;
    }

    public void setTargetGridId(long targetGridId) {
        this.targetGridId = targetGridId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWheelTime() {
        return wheelTime;
    }

    public void setWheelTime(int wheelTime) {
        // Overrides the length-based value; a later setMessage call replaces it again.
        this.wheelTime = wheelTime;
    }
}

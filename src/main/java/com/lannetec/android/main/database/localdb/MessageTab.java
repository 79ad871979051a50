/*
 * Holds one row of the messageinfo table as a mutable bean that MessageTabDao fills from a cursor
 * and reads when binding a statement.
 */
package com.lannetec.android.main.database.localdb;

/**
 * 本地库中MessageTab表对应的实体Bean类：一条消息的类型、位置、时间、是否已读和JSON内容
 */
public class MessageTab {

    /**
     * Stays 0 until insert; MessageTabDao then leaves it unbound so SQLite assigns the row id, and
     * copies that id back here.
     */
    private long id;
    /**
     * Stored as INTEGER 1 or 0, and read back as true for any nonzero value.
     */
    private boolean isRead;
    private long messagePlace;
    private int messageType;
    private long messageTime;
    /**
     * The only field that may be null; the other columns are NOT NULL.
     */
    private String contentJson;

    public MessageTab() {
    }

    /**
     * Argument order matches the column order, as MessageTabDao.readEntity passes them.
     */
    public MessageTab(long id, boolean isRead, long messagePlace, int messageType, long messageTime,
            String contentJson) {
        this.id = id;
        this.isRead = isRead;
        this.messagePlace = messagePlace;
        this.messageType = messageType;
        this.messageTime = messageTime;
        this.contentJson = contentJson;
    }

    public String getContentJson() {
        return contentJson;
    }

    public long getId() {
        return id;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public long getMessagePlace() {
        return messagePlace;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setMessagePlace(long messagePlace) {
        this.messagePlace = messagePlace;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

}

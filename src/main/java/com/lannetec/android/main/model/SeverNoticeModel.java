/*
 * Plain data holder for a server notice's title and content, both null until their setters run.
 */
package com.lannetec.android.main.model;

/**
 * 服务器公告（1025）：标题和内容
 */
public class SeverNoticeModel {

    private String title;

    private String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

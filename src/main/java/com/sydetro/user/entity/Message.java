/*
 * A notice or message whose only writable field is isRead, so it can be marked read locally
 * through setIsRead without touching the rest.
 */
package com.sydetro.user.entity;

/**
 * 通知或消息
 */
public class Message {
    private int id;
    private String contenturl;
    private String title;
    private String addTime;
    private String content;
    private String mark;
    /**
     * Kept as an int rather than a boolean, so callers compare it against numbers; it is 0 when
     * never filled.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public String getContenturl() {
        return contenturl;
    }

    public String getTitle() {
        return title;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getMark() {
        return mark;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

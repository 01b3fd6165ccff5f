/*
 * One invitation record with read-only fields; addTime is a primitive long, so it reads 0 rather
 * than null when never filled.
 */
package com.sydetro.user.entity;

/**
 * 邀请记录
 */
public class InviteRecord {
    private String headUrl;
    private String bname;
    private String bphone;
    private long addTime;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getBname() {
        return bname;
    }

    public String getBphone() {
        return bphone;
    }

    public long getAddTime() {
        return addTime;
    }
}

/*
 * A driver's profile data as read-only fields: car and personal details, a float score, the int
 * counts totalCount and cancel, and a list of Appraise comments. Primitive fields read 0 when
 * never filled.
 */
package com.sydetro.user.entity;

import java.util.ArrayList;

/**
 * 司机个人中心信息
 */
public class UserInfo {
    private String headUrl;
    private String carNum;
    private String carName;
    private String name;
    private String cardNum;
    private float score;
    private int totalCount;
    private int cancel;
    /**
     * Null rather than empty when never filled; check for null before iterating.
     */
    private ArrayList<Appraise> commentList;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarName() {
        return carName;
    }

    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public float getScore() {
        return score;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCancel() {
        return cancel;
    }

    public ArrayList<Appraise> getCommentList() {
        return commentList;
    }
}

/*
 * Read-only review: time display text, content and a float score. The class has no setters.
 */
package com.sydetro.user.entity;

/**
 * 乘客对司机的评价
 */
public class Appraise {
    private String timeStr;
    private String content;
    private float score;

    public String getTimeStr() {
        return timeStr;
    }

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }
}

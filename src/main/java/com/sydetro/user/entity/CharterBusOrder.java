/*
 * Read-only charter demand. addTime is a long while takeTime is text, so the two need different
 * handling when shown; day and amount are plain integers.
 */
package com.sydetro.user.entity;

/**
 * 包车需求
 */
public class CharterBusOrder {
    private long addTime;
    private String carName;
    private String start;
    private String end;
    private String takeTime;
    private int day;
    private int amount;

    public long getAddTime() {
        return addTime;
    }

    public String getCarName() {
        return carName;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public int getDay() {
        return day;
    }

    public int getAmount() {
        return amount;
    }
}

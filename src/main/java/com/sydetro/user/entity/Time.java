/*
 * One shift departure, with its shift id and price, all read-only; time is kept as a string.
 */
package com.sydetro.user.entity;

/**
 * 班次时间
 */
public class Time {
    private String time;
    private int shiftId;
    private double price;

    public String getTime() {
        return time;
    }

    public int getShiftId() {
        return shiftId;
    }

    public double getPrice() {
        return price;
    }
}

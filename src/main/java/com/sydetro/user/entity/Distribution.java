/*
 * Freight demand, Serializable so it can be passed between screens. addTime is a long while
 * takeTime is text. type, carName and img are strings and carry is an integer. There are no
 * setters, so nothing changes after it is filled.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 快运需求
 */
public class Distribution implements Serializable {
    private long addTime;
    private String start;
    private String end;
    private String takeTime;
    private String type;
    private String carName;
    private String img;
    private int carry;

    public long getAddTime() {
        return addTime;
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

    public String getType() {
        return type;
    }

    public String getCarName() {
        return carName;
    }

    public String getImg() {
        return img;
    }

    public int getCarry() {
        return carry;
    }
}

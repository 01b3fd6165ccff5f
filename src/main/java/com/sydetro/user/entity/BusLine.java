/*
 * Read-only shuttle run, Serializable so it can be put in an Intent or Bundle. id and time are
 * strings, price is a double, and type and surplus are integers.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 班车班次
 */
public class BusLine implements Serializable {
    private String id;
    private String time;
    private String startPoint;
    private String endpoint;
    private int type;
    private double price;
    private int surplus;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public int getSurplus() {
        return surplus;
    }
}

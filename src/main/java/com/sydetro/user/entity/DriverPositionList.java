/*
 * A single driver's dlat, dlon and driverId, read-only. There is no list inside the class.
 */
package com.sydetro.user.entity;

/**
 * 附近司机的位置
 */
public class DriverPositionList {
    private double dlat;
    private double dlon;
    private int driverId;

    public double getDlat() {
        return dlat;
    }

    public double getDlon() {
        return dlon;
    }

    public int getDriverId() {
        return driverId;
    }
}

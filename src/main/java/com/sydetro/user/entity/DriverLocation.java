/*
 * Read-only snapshot of one driver's position and id. Unlike DriverPositionList, it also carries
 * integer distance and duration values.
 */
package com.sydetro.user.entity;

/**
 * 司机实时位置（distance 米，duration 秒）
 */
public class DriverLocation {
    private double dlat;
    private double dlon;
    private int driverId;
    private int distance;
    private int duration;

    public double getDlat() {
        return dlat;
    }

    public double getDlon() {
        return dlon;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}

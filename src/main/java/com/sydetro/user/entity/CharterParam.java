/*
 * Charter booking values carried between the charter screens as one Serializable object. Only some
 * fields have setters: passenger name and phone, the toJson text, driver name and id, car id and
 * price can change along the way. Start location, area code, people and bag counts, day count,
 * start and end times and the start coordinates are read-only.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 包车下单参数，在包车流程的页面间传递
 */
public class CharterParam implements Serializable {
    private String startLocation;
    private String areaCode;
    private String userName;
    private String userPhone;
    /**
     * Holds text to be sent as it is; nothing in this class builds or checks it.
     */
    private String toJson;
    private String driverName;
    private int peopleNum;
    private int bagsNum;
    private int differentDays;
    private int driverId;
    private int carId;
    /**
     * These two longs keep underscores in both the field and the getter names (getStart_time,
     * getEnd_time).
     */
    private long start_time;
    private long end_time;
    private double price;
    /**
     * Longitude is declared before latitude. Keep them apart when passing them to APIs that take
     * latitude first.
     */
    private double startLon;
    private double startLat;

    public String getStartLocation() {
        return startLocation;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getToJson() {
        return toJson;
    }

    public void setToJson(String toJson) {
        this.toJson = toJson;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getBagsNum() {
        return bagsNum;
    }

    public int getDifferentDays() {
        return differentDays;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getStartLat() {
        return startLat;
    }
}

/*
 * Assigned driver together with the order data that comes with it: ids, driver profile, car,
 * money, score, start and end coordinates, and time values. orderId is the only field with a
 * setter, so an order id can be attached after the rest is filled. Serializable so it can be
 * passed between screens.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 接单司机及订单信息
 */
public class Driver implements Serializable {
    private int driverId;
    private int orderId;
    private int totalCount;
    private int errState;
    private String orderNum;
    private String headUrl;
    private String model;
    private String name;
    private String dphone;
    private String carNum;
    private double orderMoney;
    /**
     * Stored as a float here, whereas CharterDriverInfo keeps its score as a double.
     */
    private float score;
    /**
     * Start and end each keep latitude and longitude as separate doubles, latitude first.
     */
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    /**
     * Both times are longs and are returned exactly as received.
     */
    private long createOrderTime;
    private long currentTime;
    private int dur;
    private int time;

    public int getDriverId() {
        return driverId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getErrState() {
        return errState;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getDphone() {
        return dphone;
    }

    public String getCarNum() {
        return carNum;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public float getScore() {
        return score;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public long getCreateOrderTime() {
        return createOrderTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getDur() {
        return dur;
    }

    public int getTime() {
        return time;
    }
}

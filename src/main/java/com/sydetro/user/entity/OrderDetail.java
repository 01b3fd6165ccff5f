/*
 * Order details as read-only values: driver and car, ratings, state, and the fare split into base,
 * mileage, duration, other and coupon parts. Implementing Serializable lets an instance travel in
 * an Intent or Bundle extra. No serialVersionUID is declared, so the version id is derived from
 * the class structure and changes whenever fields do.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderDetail implements Serializable {
    /**
     * Every field is primitive or String, so an unfilled value reads 0, 0.0 or null. The fare
     * parts can never be null, unlike Indent's boxed values.
     */
    private int driverId;
    private int orderId;
    private int carType;
    private int totalCount;
    private int state;
    private String headUrl;
    private String model;
    private String name;
    private String dphone;
    private String content;
    private String orderNum;
    private String remark;
    /**
     * score and orderScore are floats while the money fields are doubles; nothing here ties
     * orderMoney to the sum of the other money fields.
     */
    private float score;
    private float orderScore;
    private double orderMoney;
    private double startKm;
    private double startPrice;
    private double mileage;
    private double mileageMoney;
    private double durationMoney;
    private double otherMoney;
    private double couponsMoney;

    public int getDriverId() {
        return driverId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getCarType() {
        return carType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getState() {
        return state;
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

    public String getContent() {
        return content;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getRemark() {
        return remark;
    }

    public float getScore() {
        return score;
    }

    public float getOrderScore() {
        return orderScore;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public double getStartKm() {
        return startKm;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getMileage() {
        return mileage;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public double getDurationMoney() {
        return durationMoney;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public double getCouponsMoney() {
        return couponsMoney;
    }
}

/*
 * Holds a fare estimate as read-only distance, charge and duration values. There is no setter or
 * constructor, so the fields can only be filled reflectively, as Gson does. Nothing here derives
 * one value from another.
 */
package com.sydetro.user.entity;

/**
 * 预估费用
 */
public class Indent {
    /**
     * All values are boxed, so a getter returns null when its field was never filled, and unboxing
     * that null in arithmetic throws.
     */
    private Double orderMoney;
    private Double startKm;
    private Double startPrice;
    private Double mileage;
    private Double mileageMoney;
    private Double emptyKm;
    private Double emptyMoney;
    private Double durationMoney;
    private Double nightMoney;
    private Double serverMoney;
    private Double couponsMoney;
    private Long duration;

    public Double getOrderMoney() {
        return orderMoney;
    }

    public Double getStartKm() {
        return startKm;
    }

    public Double getStartPrice() {
        return startPrice;
    }

    public Double getMileage() {
        return mileage;
    }

    public Double getMileageMoney() {
        return mileageMoney;
    }

    public Double getEmptyKm() {
        return emptyKm;
    }

    public Double getEmptyMoney() {
        return emptyMoney;
    }

    public Double getDurationMoney() {
        return durationMoney;
    }

    public Double getNightMoney() {
        return nightMoney;
    }

    public Double getServerMoney() {
        return serverMoney;
    }

    public Double getCouponsMoney() {
        return couponsMoney;
    }

    public Long getDuration() {
        return duration;
    }
}

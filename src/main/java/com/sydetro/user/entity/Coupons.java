/*
 * Read-only coupon: id text, money as a double, a type code with its display text couponsTypeStr,
 * a state code and a long expireTime. Serializable so it can be passed between screens.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupons implements Serializable {
    private String id;
    private double money;
    private int couponsType;
    private int state;
    private String couponsTypeStr;
    private long expireTime;

    public String getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public int getCouponsType() {
        return couponsType;
    }

    public int getState() {
        return state;
    }

    public String getCouponsTypeStr() {
        return couponsTypeStr;
    }

    public long getExpireTime() {
        return expireTime;
    }
}

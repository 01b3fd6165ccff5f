/*
 * Plain bean for a single bus order's details: route areas and locations, times, passenger and
 * contact fields, money amounts and state. It has no serialization annotations, so any mapping
 * library matches the fields by their own names. getPassenger trims a trailing comma from the
 * passenger text, and getStateStr turns state into a label. The other accessors only read or write
 * their field.
 */
package com.sydetro.user.entity;

public class BusOrderDetail {
    /**
     * state : 0 待支付，1：待乘坐，2：乘坐中，3：待评价，4：已取消，5：已完成
     */

    private int orderId;
    private String startArea;
    private String startLoc;
    private String endArea;
    private String endLoc;
    private long takeTime;
    /**
     * time and takeTimeStr are strings kept as given, apart from the numeric takeTime; nothing in
     * this class derives one from another.
     */
    private String time;
    /**
     * Raw passenger text as stored; callers get the trimmed form through getPassenger.
     */
    private String passenger;
    private String name;
    private String phone;
    private double orderMoney;
    private long addTime;

    private int state;
    private String orderNum;
    private String driverId;
    /**
     * Coupon amount kept separate from orderMoney; no method here subtracts or combines the two.
     */
    private double coupons;
    private String takeTimeStr;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Uses the same codes as BusOrder, except that 2 means riding in progress; anything outside 0
     * to 5 shows the unknown-state label.
     */
    public String getStateStr() {
        String str = "未知状态";
        if (state == 0) {
            str = "待支付";
        } else if (state == 1) {
            str = "待乘坐";
        } else if (state == 2) {
            str = "乘坐中";
        } else if (state == 3) {
            str = "待评价";
        } else if (state == 4) {
            str = "已取消";
        } else if (state == 5) {
            str = "已完成";
        }
        return str;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public String getStartArea() {
        return startArea;
    }

    public void setStartArea(String startArea) {
        this.startArea = startArea;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }

    public String getPassenger() {
        // The getter never returns null; a missing value comes back as an empty string.
        if (passenger == null) {
            return "";
        }
        // Only one trailing comma is removed: "a,b," gives "a,b", "a,b,," gives "a,b,", and ","
        // alone gives "".
        if (passenger.endsWith(",")) {
            return passenger.substring(0, passenger.length() - 1);
        } else {
            return passenger;
        }
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public double getCoupons() {
        return coupons;
    }

    public void setCoupons(double coupons) {
        this.coupons = coupons;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTakeTimeStr() {
        return takeTimeStr;
    }

    public void setTakeTimeStr(String takeTimeStr) {
        this.takeTimeStr = takeTimeStr;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}

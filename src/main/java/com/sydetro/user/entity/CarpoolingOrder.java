/*
 * Serializable carpool order holding trip, car and driver fields. getStateStr and getActionStr map
 * the state codes 1 to 4 to a status label and a matching action label. Both use the same
 * branches, so changing what a state means requires changing both. getCarImg and getHeadUrl
 * URL-decode the stored strings on every read, while the setters store them unchanged.
 */
package com.sydetro.user.entity;

import android.net.Uri;

import java.io.Serializable;

public class CarpoolingOrder implements Serializable {

    private int orderId;
    private String orderNum;
    private long takeTime;
    private String startLoc;
    private String endLoc;
    private int state;
    private long addTime;
    private int takeNumber;
    private double orderMoney;
    private String carImg;
    private String carNum;
    private String model;
    private String name;
    private String phone;
    private String headUrl;
    /**
     * An int here, while BusOrder keeps its driverId as a String.
     */
    private int driverId;

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        // Codes 1 and 2 share the pending-completion label, and any code outside 1 to 4, 0
        // included, gives an empty string rather than an unknown-state label.
        String str = "";
        if (state == 1) {
            str = "待完成";
        } else if (state == 2) {
            str = "待完成";
        } else if (state == 3) {
            str = "待评价";
        } else if (state == 4) {
            str = "已完成";
        }

        return str;
    }

    public String getActionStr() {
        // 1 and 2 both give contact driver, 3 gives rate now, 4 gives delete order, and any other
        // code gives an empty string, so callers can test for empty to hide the action.
        String str = "";
        if (state == 1) {
            str = "联系司机";
        } else if (state == 2) {
            str = "联系司机";
        } else if (state == 3) {
            str = "立即评价";
        } else if (state == 4) {
            str = "删除订单";
        }

        return str;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCarImg() {
        // Uri.decode turns percent escapes back into characters, for example "%2F" into "/";
        // passing the getter's result back into setCarImg would decode it a second time on the
        // next read.
        return Uri.decode(carImg);
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getHeadUrl() {
        // The head image URL is decoded on read in the same way as the car image.
        return Uri.decode(headUrl);
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public int getTakeNumber() {
        return takeNumber;
    }

    public void setTakeNumber(int takeNumber) {
        this.takeNumber = takeNumber;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}

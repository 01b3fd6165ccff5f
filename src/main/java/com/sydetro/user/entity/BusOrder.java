/*
 * Serializable bus order record filled by Gson. The fields endPoint, startPont and id are read
 * from the JSON keys endLoc, startLoc and orderId. Apart from plain getters and setters,
 * getStateStr turns the numeric state into a Chinese status label.
 */
package com.sydetro.user.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusOrder implements Serializable {
    /**
     * Gson skips static fields by default, so this constant is never read from or written to JSON;
     * its value matches state code 4, the cancelled label.
     */
    @Expose
    public static final int CANCEL = 4;

    /**
     * The wire name is fixed by the annotation, so renaming the Java field does not change which
     * JSON key fills it.
     */
    @SerializedName("endLoc")
    private String endPoint;
    private int state;
    private long takeTime;
    private double orderMoney;
    private int takeNumber;
    /**
     * The JSON key startLoc fills this field, whatever the Java field is called.
     */
    @SerializedName("startLoc")
    private String startPont;
    private long addTime;
    /**
     * The JSON key orderId fills this field, so the getter and setter are named id while the JSON
     * is not.
     */
    @SerializedName("orderId")
    private int id;
    private String orderNum;
    private String driverId;

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public int getState() {
        return state;
    }

    /**
     * Maps the state codes 0 to 5 (5 rated, finished) to display labels; any other code gives the
     * unknown-state label.
     * Here code 2 reads as already ridden, while the detail class calls it riding in progress.
     */
    public String getStateStr() {
        String str = "未知状态";
        if (state == 0) {
            str = "待支付";
        } else if (state == 1) {
            str = "待乘坐";
        } else if (state == 2) {
            str = "已乘坐";
        } else if (state == 3) {
            str = "待评价";
        } else if (state == 4) {
            str = "已取消";
        } else if (state == 5) {
            str = "已完成";
        }
        return str;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public int getTakeNumber() {
        return takeNumber;
    }

    public void setTakeNumber(int takeNumber) {
        this.takeNumber = takeNumber;
    }

    public String getStartPont() {
        return startPont;
    }

    public void setStartPont(String startPont) {
        this.startPont = startPont;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}

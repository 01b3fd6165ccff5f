/*
 * Charter order as shown in order lists and detail screens. The integer state drives two derived
 * labels: getStateStr gives the status text and getActionStr gives the text for the next action.
 * state is the only field with a setter, so after setState both labels can be read again to match
 * the new state.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 包车订单。state：0 待付款，1 已取消，2 待出行，3 进行中，4 待评价，5 已完成
 */
public class CharterOrder implements Serializable {
    private int id;
    private int driverId;
    /**
     * Expected to be 0 to 5. Any other value makes both label methods return an empty string.
     */
    private int state;
    private int seat;
    private int bagNumber;
    private int luggageNumber;
    private int bagDayNum;
    private long startTime;
    private long endTime;
    private long addTime;
    private double orderMoney;
    private String name;
    private String model;
    private String carNum;
    private String userName;
    private String userPhone;
    private String startLoc;
    private String orderNum;
    private String phone;
    private String headUrl;
    private String carImg;
    private String areaCode;

    public int getId() {
        return id;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSeat() {
        return seat;
    }

    public int getBagNumber() {
        return bagNumber;
    }

    public int getLuggageNumber() {
        return luggageNumber;
    }

    public int getBagDayNum() {
        return bagDayNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Maps 0 to 5 onto pending payment, cancelled, awaiting trip, in progress, awaiting review and
     * completed. For example, state 3 returns the in-progress text.
     */
    public String getStateStr() {
        String str = "";
        if (state == 0) {
            str = "待付款";
        } else if (state == 1) {
            str = "已取消";
        } else if (state == 2) {
            str = "待出行";
        } else if (state == 3) {
            str = "进行中";
        } else if (state == 4) {
            str = "待评价";
        } else if (state == 5) {
            str = "已完成";
        }
        return str;
    }

    /**
     * Some states share an action: 1 and 5 both offer deleting the order, and 2 and 3 both offer
     * contacting the driver. 0 offers paying and 4 offers reviewing, so after setState(4) this
     * returns the review text.
     */
    public String getActionStr() {
        String str = "";
        if (state == 0) {
            str = "去支付";
        } else if (state == 1 || state == 5) {
            str = "删除订单";
        } else if (state == 2 || state == 3) {
            str = "联系司机";
        } else if (state == 4) {
            str = "去评价";
        }
        return str;
    }
}

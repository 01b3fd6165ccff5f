/*
 * A taxi, private car or designated-driver order, with two helpers that map state to a status text
 * and to an action text.
 */
package com.sydetro.user.entity;

/**
 * 出租车、专车、代驾订单。state：0 进行中，1 待支付，2 待评价，3 已完成，4 已取消
 */
public class OrdinaryOrder {
    private int id;
    private int state;
    private long addTime;
    private String startLoc;
    private String endLoc;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    /**
     * Any state outside 0 to 4 yields the empty string.
     */
    public String getStateStr() {
        String str = "";
        if (state == 0) {
            str = "进行中";
        } else if (state == 1) {
            str = "待支付";
        } else if (state == 2) {
            str = "待评价";
        } else if (state == 3) {
            str = "已完成";
        } else if (state == 4) {
            str = "已取消";
        }
        return str;
    }

    /**
     * Action text exists only for states 1 to 4. State 0 and any unknown state return "", so state
     * 0 gives the status "进行中" but no action.
     */
    public String getActionStr() {
        String str = "";
        if (state == 1) {
            str = "去支付";
        } else if (state == 2) {
            str = "去评价";
        } else if (state == 3 || state == 4) {
            str = "删除订单";
        }
        return str;
    }
}

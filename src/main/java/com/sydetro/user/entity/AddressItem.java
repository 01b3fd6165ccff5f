/*
 * One wheel entry, which may be a city, a county or a stop. name is the shown text, and point and
 * pointId carry a stop's values. id can be set but has no getter here.
 */
package com.sydetro.user.entity;

/**
 * 选择地址滚轮的一项（城市、区县或站点）
 */
public class AddressItem {
    private int id;
    private String name;
    private String point;
    private int pointId;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }
}

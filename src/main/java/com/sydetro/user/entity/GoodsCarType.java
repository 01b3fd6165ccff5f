/*
 * Freight car type in which every value is a string, weight and bulk included, so they must be
 * parsed before any arithmetic.
 */
package com.sydetro.user.entity;

/**
 * 快运车型
 */
public class GoodsCarType {
    private String id;
    private String type;
    private String weight;
    private String bulk;
    private String img;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public String getBulk() {
        return bulk;
    }

    public String getImg() {
        return img;
    }
}

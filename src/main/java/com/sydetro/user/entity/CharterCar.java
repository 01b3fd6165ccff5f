/*
 * Charter car entry with price and score as doubles. nums is kept as a String rather than a
 * number, so any arithmetic on it needs parsing first. There are no setters.
 */
package com.sydetro.user.entity;

/**
 * 可包的车辆
 */
public class CharterCar {
    private int id;
    private double price;
    private String name;
    private String carImg;
    private String model;
    private String typeName;
    private String nums;
    private double score;

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getModel() {
        return model;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getNums() {
        return nums;
    }

    public double getScore() {
        return score;
    }
}

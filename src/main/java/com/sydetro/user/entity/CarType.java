/*
 * Read-only charter car type: id, name, two integer counts (amount and luggage), car text and an
 * image string. There are no setters.
 */
package com.sydetro.user.entity;

/**
 * 包车车型
 */
public class CarType {
    private int id;
    private String name;
    private int amount;
    private int luggage;
    private String car;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public int getLuggage() {
        return luggage;
    }

    public String getCar() {
        return car;
    }

    public String getImg() {
        return img;
    }
}

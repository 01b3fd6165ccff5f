/*
 * Car offered on a carpool run: driver and car ids, image, model, plate text, name and good text,
 * plus two integer counts, seat and sit. All fields are read-only, and no code here relates seat
 * to sit.
 */
package com.sydetro.user.entity;

/**
 * 拼车班次的车辆
 */
public class CarpoolingCar {
    private int driverId;
    private int carId;
    private String carImg;
    private String model;
    private String carNum;
    private String name;
    private String good;
    private int seat;
    private int sit;

    public int getDriverId() {
        return driverId;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getModel() {
        return model;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getName() {
        return name;
    }

    public String getGood() {
        return good;
    }

    public int getSeat() {
        return seat;
    }

    public int getSit() {
        return sit;
    }
}

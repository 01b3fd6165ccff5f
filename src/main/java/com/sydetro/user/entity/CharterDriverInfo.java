/*
 * Charter driver details: profile text, a double score, two integer counts, a carId, a list of
 * picture strings and the driver's reviews as Appraise items.
 */
package com.sydetro.user.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 包车司机详情
 */
public class CharterDriverInfo {
    private String headUrl;
    private String typeName;
    private String model;
    private String idCard;
    private String introduce;
    private double score;
    private int totalNum;
    private int nums;
    private int carId;
    /**
     * Declared as ArrayList, so the getter's result is the type that
     * Intent.putStringArrayListExtra accepts.
     */
    private ArrayList<String> imgList;
    /**
     * Reviews reuse the Appraise type; the list stays null when it is never filled.
     */
    private List<Appraise> comList;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getModel() {
        return model;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIntroduce() {
        return introduce;
    }

    public double getScore() {
        return score;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getNums() {
        return nums;
    }

    public int getCarId() {
        return carId;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public List<Appraise> getComList() {
        return comList;
    }
}

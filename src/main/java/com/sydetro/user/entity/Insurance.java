/*
 * Holds a passenger's name and idcard for insurance; only setters exist, so nothing here reads
 * them back.
 */
package com.sydetro.user.entity;

/**
 * 乘车人保险信息
 */
public class Insurance {
    private String name;
    private String idcard;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}

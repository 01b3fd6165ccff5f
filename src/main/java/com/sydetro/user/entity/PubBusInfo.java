/*
 * A bus line with its name, start and end times as strings, and its stations. Because the class is
 * Serializable, serializing an instance also serializes every BusStation in stations, and each of
 * those must itself be Serializable.
 */
package com.sydetro.user.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公交线路
 */
public class PubBusInfo implements Serializable {
    private String id;
    private String name;
    private String startTime;
    private String endTime;
    private ArrayList<BusStation> stations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<BusStation> getStations() {
        return stations;
    }
}

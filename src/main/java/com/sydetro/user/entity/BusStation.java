/*
 * Stop on a bus line with coordinates, name and time text. selected is the only field that can be
 * changed, through setSelected, so a list can mark stops without touching anything else. switchs
 * is read-only.
 */
package com.sydetro.user.entity;

import java.io.Serializable;

/**
 * 公交线路的站点
 */
public class BusStation implements Serializable {
    private double lat;
    private double lon;
    private String name;
    private String time;
    private boolean selected;
    private int switchs;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSwitchs() {
        return switchs;
    }
}

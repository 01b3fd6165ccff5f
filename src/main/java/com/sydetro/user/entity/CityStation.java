/*
 * A day value plus a city's station list. Each Station carries htmlCode text and a location
 * string, and both classes are read-only.
 */
package com.sydetro.user.entity;

import java.util.List;

/**
 * 城市的开通站点
 */
public class CityStation {
    private int day;
    private List<Station> stations;

    public int getDay() {
        return day;
    }

    public List<Station> getStations() {
        return stations;
    }

    public static class Station {
        private String htmlCode;
        private String location;

        public String getHtmlCode() {
            return htmlCode;
        }

        public String getLocation() {
            return location;
        }
    }
}

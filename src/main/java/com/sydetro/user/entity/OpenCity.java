/*
 * An open city with its districts; each AreaListBean holds one district's code and name.
 */
package com.sydetro.user.entity;

import java.util.List;

/**
 * 开通城市及其区县
 */
public class OpenCity {
    private String cityName;
    /**
     * Null, not empty, when never filled, so check for null before iterating.
     */
    private List<AreaListBean> areaList;

    public String getCityName() {
        return cityName;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public static class AreaListBean {
        private String areaCode;
        private String areaName;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}

/*
 * An open city or district entry whose fields can all be set, unlike most entities here. The
 * select flag carries selection state.
 */
package com.sydetro.user.entity;

/**
 * 开通城市或区县
 */
public class Location {
    private String cityName;
    private String areaCode;
    private String areaName;
    /**
     * Primitive boolean, so an unfilled or newly built Location starts unselected.
     */
    private boolean select;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Holds three lists of Time entries grouped as today, tomorrow and the day after. The accessors
 * hand out and store the list references themselves, with no copying and no null checks.
 */
package com.sydetro.user.entity;

import java.util.List;

public class Date {
    private List<Time> afterTomorrow;

    private List<Time> tomorrow;

    private List<Time> today;

    public List<Time> getAfterTomorrow() {
        return afterTomorrow;
    }

    public void setAfterTomorrow(List<Time> afterTomorrow) {
        this.afterTomorrow = afterTomorrow;
    }

    public List<Time> getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(List<Time> tomorrow) {
        this.tomorrow = tomorrow;
    }

    public List<Time> getToday() {
        return today;
    }

    public void setToday(List<Time> today) {
        this.today = today;
    }

}

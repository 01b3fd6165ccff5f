/*
 * One cell of a calendar list: either a title row or a day, with a flag for padding cells and the
 * cell's original position in the list. setDate stores the date and also derives the title text
 * from it through TimeUtils, so the title changes only through setDate. getWeek and getDay read
 * fields off the date and return -1 when no date is set. clone makes a shallow copy.
 */
package com.sydetro.user.entity;

import com.xilada.xldutils.utils.TimeUtils;

import java.util.Calendar;

public class Calender implements Cloneable {

    private String title;
    private java.util.Date date;
    private boolean isTitle;
    private int originalPosition;
    private boolean isEmpty;

    public Calender() {
        this.isEmpty = false;
    }

    public String getTitle() {
        return this.title;
    }

    public java.util.Date getDate() {
        return this.date;
    }

    public void setDate(java.util.Date timestamp) {
        this.date = timestamp;
        this.title = TimeUtils.getTimeYMCN(timestamp);
    }


    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean isTitle() {
        return this.isTitle;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public void setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        this.isEmpty = empty;
    }

    public int getWeek() {
        int week = -1;
        if (this.date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.date);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, in the device's
            // default time zone.
            week = calendar.get(Calendar.DAY_OF_WEEK);
        }
        return week;
    }

    public int getDay() {
        if (this.date == null) {
            return -1;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.date);
            // Calendar.DATE is the day of the month, from 1 to 31.
            return calendar.get(Calendar.DATE);
        }
    }

    @Override
    public Calender clone() {
        Calender o = null;
        try {
            // Object.clone copies fields shallowly, so the copy shares the same Date object as the
            // original.
            o = (Calender) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable this branch does not run; if it did, the
            // method would return null.
            e.printStackTrace();
        }
        return o;
    }
}

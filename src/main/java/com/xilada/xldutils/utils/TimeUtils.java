/*
 * Formats epoch times and parses date strings with fixed patterns in the device's default time
 * zone. Seconds are turned into milliseconds only in getTimeYMD; every other formatter takes
 * milliseconds. Parse failures become IllegalArgumentException, so callers need no
 * checked-exception handling.
 */
package com.xilada.xldutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Sunday first, matching Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat each call means no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd of a time given in seconds.
     */
    public static String getTimeYMD(long seconds) {
        // The long multiplication keeps large second counts from overflowing an int.
        return format("yyyy-MM-dd", seconds * 1000L);
    }

    public static String getTimeYYYYMMDD(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getTimeYYYYMMDDHHmm(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Formats the given milliseconds, not the current clock, down to seconds.
     */
    public static String getCurrentTimeMillisecond(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String getCurrentTimeMMDD(long millis) {
        return format("MM-dd", millis);
    }

    public static String getTimeHM(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * Seconds as mm:ss, e.g. 75 gives "01:15".
     */
    public static String secToTime(int seconds) {
        // Minutes do not wrap into hours: 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Weekday of a yyyy-MM-dd date, e.g. "周一".
     */
    public static String dayForWeek(String date) {
        // Throws IllegalArgumentException if date is not yyyy-MM-dd.
        return dayForWeek2(parseYMDTime(date));
    }

    public static String dayForWeek2(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK minus one indexes WEEK: Monday is 2, giving WEEK[1], "周一".
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getTimeYMCN(Date date) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static long parseTimeMillisecond(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // The unparsable text becomes the exception message.
            throw new IllegalArgumentException(time, e);
        }
    }

    public static Date parseYMDTime(String date) {
        try {
            // Parsed as midnight of that day in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}

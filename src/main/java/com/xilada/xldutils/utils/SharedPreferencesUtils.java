/*
 * Wraps one SharedPreferences file behind static save, get and remove calls, with a fixed default
 * for each missing key.
 */
package com.xilada.xldutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings, initialised once by xldUtils.init.
 */
public class SharedPreferencesUtils {

    /**
     * Null until init; any read or write before it throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps the static field from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("xld_config", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // Missing keys give null.
        return sp.getString(key, null);
    }

    /**
     * Missing keys give -1, so an absent "userId" reads as logged out.
     */
    public static int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public static boolean getBoolean(String key) {
        // Missing keys give false.
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}

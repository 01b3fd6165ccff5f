/*
 * Reads and writes string values in a private SharedPreferences file named "history", which is
 * fetched from the application context on each call.
 */
package com.sydetro.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydetro.user.base.TApplication;

/**
 * 历史记录，存在单独的 SharedPreferences 文件里
 */
public class HistoySPUtil {

    private static final String NAME = "history";

    private static SharedPreferences getPreferences() {
        return TApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Returns null when the key was never saved.
        return getPreferences().getString(key, null);
    }

    public static void save(String key, String value) {
        // apply writes to disk asynchronously, but a following getString already sees the value.
        getPreferences().edit().putString(key, value).apply();
    }
}

/*
 * Keeps searched places in one SQLite history table and rebuilds them as map-search Tip objects.
 * Each method opens its own DatabaseHelper connection and closes it before returning, so no
 * connection or state is shared between calls. saveLocation inserts without any check of its own,
 * so isHasSameData is the only guard against a repeated name.
 */
package com.sydetro.user.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点的历史记录
 */
public class HistoryLocationDBManager {

    /**
     * 最近保存的地点，新的在前
     *
     * @param limit 最多条数
     */
    public List<Tip> getLocations(Context context, int limit) {
        List<Tip> tips = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // Rows come back by _id descending, capped at the bound limit. With 25 saved rows and
        // limit 10, only the ten highest _id values are returned.
        Cursor cursor = db.rawQuery("SELECT name, district, latitude, longitude FROM " + DBConfig.TABLENAME_HISTORY_LOCATION
                + " ORDER BY _id DESC LIMIT ?", new String[]{String.valueOf(limit)});
        while (cursor.moveToNext()) {
            Tip tip = new Tip();
            tip.setName(cursor.getString(0));
            tip.setDistrict(cursor.getString(1));
            // Column 2 is latitude and column 3 is longitude, matching LatLonPoint's (latitude,
            // longitude) argument order.
            tip.setPostion(new LatLonPoint(cursor.getDouble(2), cursor.getDouble(3)));
            tips.add(tip);
        }
        cursor.close();
        db.close();
        return tips;
    }

    /**
     * 清空历史记录
     *
     * @return 是否成功
     */
    public boolean clearTable(Context context) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        try {
            // Any SQLException becomes a false result. The finally block closes the database on
            // both the success and the failure path.
            db.execSQL("DELETE FROM " + DBConfig.TABLENAME_HISTORY_LOCATION);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * 是否已保存过同名地点
     */
    public boolean isHasSameData(Context context, String name) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id FROM " + DBConfig.TABLENAME_HISTORY_LOCATION + " WHERE name = ?", new String[]{name});
        // Only the number of matching rows matters here; zero rows with that exact name gives
        // false.
        boolean has = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return has;
    }

    /**
     * 保存地点
     */
    public void saveLocation(Context context, String name, String district, String lat, String lng) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // lat and lng arrive as strings and are bound as they are; getLocations later reads those
        // same columns back with getDouble.
        db.execSQL("INSERT INTO " + DBConfig.TABLENAME_HISTORY_LOCATION + " (name, district, latitude, longitude) VALUES (?, ?, ?, ?)",
                new Object[]{name, district, lat, lng});
        db.close();
    }
}

/*
 * Opens the app's SQLite file and creates a table of past location queries, where each row holds a
 * name, a district and coordinates. An upgrade drops and rebuilds that table, so the stored rows
 * are lost.
 */
package com.sydetro.user.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "travel_meitan.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建表");
        // _id autoincrements, so each saved query gets a fresh, increasing key.
        db.execSQL("CREATE TABLE " + DBConfig.TABLENAME_HISTORY_LOCATION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name varchar(30)," +
                "district varchar(30)," +
                "latitude double," +
                "longitude double);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("数据表更新");
        Log.e("update","数据表更新");
        db.execSQL("DROP TABLE IF EXISTS " + DBConfig.TABLENAME_HISTORY_LOCATION);
        onCreate(db);
    }
}

package com.sydetro.user.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void historyTableKeepsSavedPlaces() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", "Central Station");
        values.put("district", "Downtown");
        values.put("latitude", 31.5);
        values.put("longitude", 120.25);
        db.insert(DBConfig.TABLENAME_HISTORY_LOCATION, null, values);
        try (Cursor c = db.query(DBConfig.TABLENAME_HISTORY_LOCATION, null, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Central Station", c.getString(c.getColumnIndex("name")));
            assertEquals(120.25, c.getDouble(c.getColumnIndex("longitude")), 0);
        }
    }
}

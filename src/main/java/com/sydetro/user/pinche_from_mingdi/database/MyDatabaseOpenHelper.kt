/*
 * Defines the SQLite database behind the three history managers. onCreate builds the AdHistory,
 * Contact and Flight tables, and onUpgrade drops them when the version number changes. A
 * synchronized companion method hands out one shared instance.
 */
package com.sydetro.user.pinche_from_mingdi.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class MyDatabaseOpenHelper(context: Context) : ManagedSQLiteOpenHelper(context, "MingdeDB", null, 1){

    override fun onCreate(db: SQLiteDatabase?) {
        // The true flag adds IF NOT EXISTS, and each INTEGER PRIMARY KEY id doubles as the row id,
        // so inserts that omit id get one assigned.
        db?.createTable("AdHistory", true,
                "id" to INTEGER + PRIMARY_KEY,
                "name" to TEXT,
                "district" to TEXT,
                "latitude" to TEXT,
                "longitude" to TEXT,
                "adcode" to TEXT
        )

        db?.createTable("Contact", true,
                "id" to INTEGER + PRIMARY_KEY,
                "name" to TEXT,
                "phone" to TEXT
        )

        db?.createTable("Flight", true,
                "id" to INTEGER + PRIMARY_KEY,
                "flightNumber" to TEXT
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.dropTable("AdHistory", true)
        db?.dropTable("Contact", true)
        db?.dropTable("Flight", true)
    }

    companion object {
        private var instance: MyDatabaseOpenHelper? = null

        @Synchronized
        fun getInstance(context: Context): MyDatabaseOpenHelper {
            if (instance == null) {
                // Holds the application context, so an Activity passed in is not kept alive by the
                // singleton.
                instance = MyDatabaseOpenHelper(context.applicationContext)
            }
            return instance!!
        }
    }
}

/**
 * Shorthand that returns the same shared instance as getInstance.
 */
val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(applicationContext)

/*
 * Keeps flight numbers that were entered before in the Flight table. isHasSameData checks whether
 * a number is already stored, and saveFlight appends one. getFlights returns all rows, newest
 * first, as FlightNumberModel objects, and clearTable removes every row.
 */
package com.sydetro.user.pinche_from_mingdi.database

import android.content.Context
import com.sydetro.user.pinche_from_mingdi.network.model.FlightNumberModel
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection

object FlightHistoryManager {

    /**
     * 判断本地数据是否有相同的数据
     * @param context Context
     * @param flightNumber String
     * @return Boolean
     */
    fun isHasSameData(context: Context, flightNumber:String):Boolean{
        val database = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        val parser = classParser<FlightNumberModel>()

        // SQLite compares TEXT exactly by default, so a number that differs only in letter case is
        // treated as new.
        val tips = database.select("Flight").whereArgs("flightNumber={flightNumber}", "flightNumber" to flightNumber)

        // Every matching row is parsed only to test for emptiness; an empty result gives false.
        val list = tips.parseList(parser)
        return list.isNotEmpty()
    }

    /**
     * Stores a flight number; no duplicate check is made, so callers check first.
     */
    fun saveFlight(context: Context, flightNumber:String) {
        val database = MyDatabaseOpenHelper.getInstance(context).writableDatabase

        database.insert("Flight",
                "flightNumber" to flightNumber)
    }

    fun getFlights(context: Context): List<FlightNumberModel> {
        val database = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        val parser = classParser<FlightNumberModel>()

        // Rows with higher ids come first, and there is no limit, so the whole table is read.
        val flights = database.select("Flight").orderBy("id",SqlOrderDirection.DESC)
        return flights.parseList(parser)
    }

    fun clearTable(context: Context){
        val handle = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        handle.delete("Flight")
    }
}

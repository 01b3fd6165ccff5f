/*
 * Keeps a per-city history of chosen places in the AdHistory table. saveLocation appends a row
 * tagged with a city code supplied by the caller. getLocations returns that code's newest rows as
 * AddressModel objects, isHasSameData checks whether a name is already stored, and clearTable
 * empties the table. All four methods go through the shared MyDatabaseOpenHelper instance.
 */
package com.sydetro.user.pinche_from_mingdi.database

import android.content.Context
import com.sydetro.user.pinche_from_mingdi.network.model.AddressModel
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection

object AdHistoryManager {


    /**
     * 判断本地数据是否有相同的数据
     * @param context Context
     * @param name String
     * @return Boolean
     */
    fun isHasSameData(context: Context, name:String):Boolean{
        val database = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        val parser = classParser<AddressModel>()

        // Matches on name alone, across every city code; Anko fills the {name} placeholder with
        // the given value.
        val tips = database.select("AdHistory").whereArgs("name={name}", "name" to name)

        val list = tips.parseList(parser)
        return list.isNotEmpty()
    }

    /**
     * 存储地点数据到数据库
     * @param context Context
     * @param tip AddressModel
     * @param cityCode String
     */
    fun saveLocation(context: Context, tip: AddressModel,cityCode:String) {
        val database = MyDatabaseOpenHelper.getInstance(context).writableDatabase

        // The adcode column takes the cityCode argument rather than a field of tip, and id is left
        // for SQLite to assign.
        database.insert("AdHistory",
                "name" to tip.name,
                "district" to tip.district,
                "latitude" to tip.latitude,
                "longitude" to tip.longitude,
                "adcode" to cityCode
        )
    }

    /**
     * 取出历史地址
     * @param context Context
     * @return List<AddressModel>
     */
    fun getLocations(context: Context,limit:Int,code:String): List<AddressModel> {
        // For five rows with the given code, ids 1 to 5, and a limit of 3, the result holds the
        // rows with ids 5, 4 and 3, in that order.
        val database = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        val parser = classParser<AddressModel>()

        //按城市编码取最新的记录，限制返回条数
        val tips = database.select("AdHistory").whereArgs("adcode={adcode}","adcode" to code).orderBy("id",SqlOrderDirection.DESC).limit(limit)
        return tips.parseList(parser)
    }

    fun clearTable(context: Context){
        val handle = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        handle.delete("AdHistory")
    }

}

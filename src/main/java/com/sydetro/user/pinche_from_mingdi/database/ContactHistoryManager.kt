/*
 * Keeps name and phone pairs in the Contact table. saveContact appends one row, and isHasSameData
 * reports whether a phone number is already stored. getPeoples returns every row, newest first, as
 * PeopleModel objects, and clearTable deletes all rows.
 */
package com.sydetro.user.pinche_from_mingdi.database

import android.content.Context
import com.sydetro.user.pinche_from_mingdi.network.model.PeopleModel
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.SqlOrderDirection

object ContactHistoryManager {

    /**
     * 判断本地数据是否有相同的数据
     * @param context Context
     * @param phone String
     * @return Boolean
     */
    fun isHasSameData(context: Context, phone:String):Boolean{
        val database = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        val parser = classParser<PeopleModel>()

        // Duplicates are judged by phone alone, so the same number stored under a different name
        // still counts as present.
        val tips = database.select("Contact").whereArgs("phone={phone}", "phone" to phone)

        val list = tips.parseList(parser)
        return list.isNotEmpty()
    }

    fun saveContact(context: Context, name:String,phone:String) {
        val database = MyDatabaseOpenHelper.getInstance(context).writableDatabase

        database.insert("Contact",
                "name" to name,
                "phone" to phone)
    }

    fun getPeoples(context: Context): List<PeopleModel> {
        val database = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        val parser = classParser<PeopleModel>()

        // No limit is applied, and newest first relies on each insert getting a higher id than the
        // rows before it.
        val peoples = database.select("Contact").orderBy("id",SqlOrderDirection.DESC)
        return peoples.parseList(parser)
    }

    fun clearTable(context: Context){
        val handle = MyDatabaseOpenHelper.getInstance(context).readableDatabase
        handle.delete("Contact")
    }
}

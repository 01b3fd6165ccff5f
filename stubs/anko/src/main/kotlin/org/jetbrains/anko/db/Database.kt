// Stands in for Anko's SQLite helpers (anko-sqlite), on the platform's SQLite: only what the app calls.
// Values always go to SQLite as bound parameters; table and column names come from the code.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** An open helper whose [use] opens the database once for nested users and closes it when the last one is done. */
abstract class ManagedSQLiteOpenHelper(context: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null, version: Int = 1)
    : SQLiteOpenHelper(context, name, factory, version) {

    private var users = 0
    private var db: SQLiteDatabase? = null

    fun <T> use(block: SQLiteDatabase.() -> T): T {
        val database = acquire()
        try {
            return database.block()
        } finally {
            release()
        }
    }

    @Synchronized
    private fun acquire(): SQLiteDatabase {
        if (users++ == 0) db = writableDatabase
        return db!!
    }

    @Synchronized
    private fun release() {
        if (--users == 0) {
            db?.close()
            db = null
        }
    }
}

class SqlType(val sql: String) {
    operator fun plus(modifier: SqlTypeModifier): SqlType = SqlType("$sql ${modifier.sql}")
}

class SqlTypeModifier(val sql: String)

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")

enum class SqlOrderDirection { ASC, DESC }

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val cols = columns.joinToString(", ") { "`${it.first}` ${it.second.sql}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}`$tableName`($cols)")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    val cv = ContentValues()
    for ((key, value) in values) {
        when (value) {
            null -> cv.putNull(key)
            is String -> cv.put(key, value)
            is Int -> cv.put(key, value)
            is Long -> cv.put(key, value)
            is Double -> cv.put(key, value)
            is Float -> cv.put(key, value)
            is Boolean -> cv.put(key, value)
            is ByteArray -> cv.put(key, value)
            else -> cv.put(key, value.toString())
        }
    }
    return insert(tableName, null, cv)
}

/** Deletes every row of the table. */
fun SQLiteDatabase.delete(tableName: String): Int = delete(tableName, null, null)

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null
    private var order: String? = null
    private var limit: String? = null

    /** Each `{key}` in [select] becomes a `?` bound to the value paired with key. */
    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        val values = args.toMap()
        val bound = ArrayList<String>()
        selection = Regex("\\{([^}]+)\\}").replace(select) {
            val key = it.groupValues[1]
            bound.add((values[key] ?: throw IllegalArgumentException("No value for {$key}")).toString())
            "?"
        }
        selectionArgs = bound.toTypedArray()
        return this
    }

    fun orderBy(column: String, direction: SqlOrderDirection = SqlOrderDirection.ASC): SelectQueryBuilder {
        order = "`$column` ${direction.name}"
        return this
    }

    fun limit(count: Int): SelectQueryBuilder {
        limit = count.toString()
        return this
    }

    fun <T> exec(block: Cursor.() -> T): T {
        val cursor = db.query(tableName, null, selection, selectionArgs, null, null, order, limit)
        try {
            return cursor.block()
        } finally {
            cursor.close()
        }
    }
}

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

/** Builds a T per row with T's constructor that takes as many parameters as the row has columns, in column order. */
inline fun <reified T : Any> classParser(): RowParser<T> = ClassRowParser(T::class.java)

class ClassRowParser<out T>(private val type: Class<T>) : RowParser<T> {
    override fun parseRow(columns: Array<Any?>): T {
        val ctor = type.constructors.firstOrNull { !it.isSynthetic && it.parameterTypes.size == columns.size }
                ?: throw IllegalStateException("${type.name} has no constructor with ${columns.size} parameters")
        val params = ctor.parameterTypes
        val args = Array(columns.size) { i ->
            val v = columns[i]
            when {
                v is Long && (params[i] == Int::class.javaPrimitiveType || params[i] == Int::class.javaObjectType) -> v.toInt()
                v is Double && (params[i] == Float::class.javaPrimitiveType || params[i] == Float::class.javaObjectType) -> v.toFloat()
                else -> v
            }
        }
        @Suppress("UNCHECKED_CAST")
        return ctor.newInstance(*args) as T
    }
}

fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = exec {
    val rows = ArrayList<T>()
    while (moveToNext()) {
        rows.add(parser.parseRow(Array(columnCount) { i ->
            when (getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                else -> getString(i)
            }
        }))
    }
    rows
}

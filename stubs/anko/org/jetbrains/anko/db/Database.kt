// Stand-in for Anko's SQLite helpers (org.jetbrains.anko.db), which no registry here serves: only
// the members the app calls, on Android's own SQLite API. A "{name}" placeholder in a where clause
// is bound as a SQL parameter, never pasted into the SQL.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory?,
                                       version: Int) : SQLiteOpenHelper(ctx, name, factory, version) {

    /**
     * Runs f on writableDatabase and leaves the database open, unlike Anko, whose use counts
     * callers and closes the database when the last one returns.
     */
    fun <T> use(f: SQLiteDatabase.() -> T): T = writableDatabase.f()
}

class SqlType(val sql: String)
class SqlTypeModifier(val sql: String)

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val UNIQUE = SqlTypeModifier("UNIQUE")

operator fun SqlType.plus(modifier: SqlTypeModifier) = SqlType("$sql ${modifier.sql}")

enum class SqlOrderDirection { ASC, DESC }

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL("CREATE TABLE $ifNot`$tableName` (${columns.joinToString(", ") { "`${it.first}` ${it.second.sql}" }})")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`")
}

/**
 * A Float, Short or Byte is stored as text here, like any other unlisted type; Anko stores those
 * three as numbers and throws IllegalArgumentException for unsupported types.
 */
private fun contentValuesOf(values: Array<out Pair<String, Any?>>) = ContentValues().apply {
    for ((column, value) in values) {
        when (value) {
            null -> putNull(column)
            is Boolean -> put(column, if (value) 1 else 0)
            is Int -> put(column, value)
            is Long -> put(column, value)
            is Double -> put(column, value)
            is ByteArray -> put(column, value)
            else -> put(column, value.toString())
        }
    }
}

/**
 * A rejected row throws SQLException through insertOrThrow, where Anko's insert returns -1.
 */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insertOrThrow(tableName, null, contentValuesOf(values))

fun SQLiteDatabase.delete(tableName: String): Int = delete(tableName, null, null)

/**
 * Turns "ID = {id}" with "id" to 5 into "ID = ?" with the argument "5".
 */
private fun bind(whereClause: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>> {
    val named = args.toMap()
    val bound = mutableListOf<String>()
    val sql = Regex("\\{(\\w+)\\}").replace(whereClause) {
        val value = named[it.groupValues[1]] ?: throw IllegalArgumentException("no value for ${it.value}")
        bound.add(if (value is Boolean) (if (value) "1" else "0") else value.toString())
        "?"
    }
    return sql to bound.toTypedArray()
}

class UpdateQueryBuilder(val db: SQLiteDatabase, val tableName: String, val values: Array<out Pair<String, Any?>>) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null

    fun where(whereClause: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        bind(whereClause, args).let { selection = it.first; selectionArgs = it.second }
        return this
    }

    fun exec(): Int = db.update(tableName, contentValuesOf(values), selection, selectionArgs)
}

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>) = UpdateQueryBuilder(this, tableName, values)

class SelectQueryBuilder(val db: SQLiteDatabase, val tableName: String, val columns: Array<out String>) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null
    private var orderBy: String? = null
    private var limit: String? = null

    fun where(whereClause: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        bind(whereClause, args).let { selection = it.first; selectionArgs = it.second }
        return this
    }

    fun orderBy(value: String, direction: SqlOrderDirection = SqlOrderDirection.ASC): SelectQueryBuilder {
        orderBy = "$value ${direction.name}"
        return this
    }

    fun limit(count: Int): SelectQueryBuilder {
        limit = count.toString()
        return this
    }

    private fun cursor(): Cursor = db.query(tableName, if (columns.isEmpty()) null else columns,
        selection, selectionArgs, null, null, orderBy, limit)

    fun <T : Any> parseList(parser: RowParser<T>): List<T> = cursor().parseList(parser)

    fun <T : Any> parseOpt(parser: RowParser<T>): T? {
        val rows = parseList(parser)
        if (rows.size > 1) throw SQLiteException("parseOpt: ${rows.size} rows where one at most was expected")
        return rows.firstOrNull()
    }
}

fun SQLiteDatabase.select(tableName: String, vararg columns: String) = SelectQueryBuilder(this, tableName, columns)

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

private fun Cursor.readRow(): Array<Any?> = Array(columnCount) {
    when (getType(it)) {
        Cursor.FIELD_TYPE_NULL -> null
        Cursor.FIELD_TYPE_INTEGER -> getLong(it)
        Cursor.FIELD_TYPE_FLOAT -> getDouble(it)
        Cursor.FIELD_TYPE_BLOB -> getBlob(it)
        else -> getString(it)
    }
}

fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> = use {
    val rows = mutableListOf<T>()
    while (moveToNext()) rows.add(parser.parseRow(readRow()))
    rows
}

/**
 * Reads only the first column as text, a NULL giving "null"; Anko's parser throws SQLiteException
 * unless the row has exactly one column.
 */
val stringParser: RowParser<String> = object : RowParser<String> {
    override fun parseRow(columns: Array<Any?>) = columns[0].toString()
}

/**
 * No column count is checked: extra columns are ignored and too few throw
 * ArrayIndexOutOfBoundsException, where Anko's rowParser throws SQLiteException.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T1, T2, T3, R> rowParser(crossinline parser: (T1, T2, T3) -> R): RowParser<R> = object : RowParser<R> {
    override fun parseRow(columns: Array<Any?>) = parser(columns[0] as T1, columns[1] as T2, columns[2] as T3)
}

@Suppress("UNCHECKED_CAST")
inline fun <T1, T2, T3, T4, R> rowParser(crossinline parser: (T1, T2, T3, T4) -> R): RowParser<R> = object : RowParser<R> {
    override fun parseRow(columns: Array<Any?>) =
        parser(columns[0] as T1, columns[1] as T2, columns[2] as T3, columns[3] as T4)
}

@Suppress("UNCHECKED_CAST")
inline fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, R> rowParser(
    crossinline parser: (T1, T2, T3, T4, T5, T6, T7, T8, T9) -> R): RowParser<R> = object : RowParser<R> {
    override fun parseRow(columns: Array<Any?>) = parser(columns[0] as T1, columns[1] as T2, columns[2] as T3,
        columns[3] as T4, columns[4] as T5, columns[5] as T6, columns[6] as T7, columns[7] as T8, columns[8] as T9)
}

@Suppress("UNCHECKED_CAST")
inline fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, T17, R> rowParser(
    crossinline parser: (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, T17) -> R
): RowParser<R> = object : RowParser<R> {
    override fun parseRow(columns: Array<Any?>) = parser(columns[0] as T1, columns[1] as T2, columns[2] as T3,
        columns[3] as T4, columns[4] as T5, columns[5] as T6, columns[6] as T7, columns[7] as T8, columns[8] as T9,
        columns[9] as T10, columns[10] as T11, columns[11] as T12, columns[12] as T13, columns[13] as T14,
        columns[14] as T15, columns[15] as T16, columns[16] as T17)
}

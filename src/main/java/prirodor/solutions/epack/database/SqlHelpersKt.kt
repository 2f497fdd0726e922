/*
 * Extension functions on SQLiteDatabase that wrap raw queries, inserts, updates, deletes and
 * transactions for the query objects reached through Database.getDatabase().
 */
package prirodor.solutions.epack.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Returns null both when there is no row and when getValue yields null. The use block closes the
 * cursor either way.
 */
fun <T> SQLiteDatabase.queryFirst(query: String, getValue: (Cursor) -> T): T? =
    rawQuery(query, null).use { it.takeIf { it.moveToFirst() }?.let(getValue) }

fun <T> SQLiteDatabase.queryFirstWithArgs(query: String, args: Array<String>, getValue: (Cursor) -> T): T? =
    rawQuery(query, args).use { it.takeIf { it.moveToFirst() }?.let(getValue) }

fun SQLiteDatabase.deleteWhere(table: String, where: String): Int =
    delete(table, where, null)

fun SQLiteDatabase.insertRow(table: String, values: ContentValues.() -> Unit): Long =
    insert(table, null, ContentValues().apply(values))

fun SQLiteDatabase.updateRows(
    table: String,
    set: ContentValues.() -> Unit,
    where: String
): Int = update(table, ContentValues().apply(set), where, null)

/**
 * Builds a cursor over every matching row. Any count above zero means true.
 */
fun SQLiteDatabase.existsWhere(table: String, where: String): Boolean =
    rawQuery("select * from $table where $where", null).use { it.count > 0 }

// Commits only when the action does not report -1.
inline fun SQLiteDatabase.inTransaction(action: SQLiteDatabase.() -> Int): Int {
    beginTransaction()
    // If the action throws or returns -1, setTransactionSuccessful is skipped, so endTransaction
    // in finally rolls the work back.
    return try {
        val result = action()
        if (result != -1) setTransactionSuccessful()
        result
    } finally {
        endTransaction()
    }
}

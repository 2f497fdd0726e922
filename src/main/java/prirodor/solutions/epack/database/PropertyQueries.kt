/*
 * Reads one Properties row keyed by the PrefKey's code as an Int, giving 0 or an empty string when
 * no row exists.
 */
package prirodor.solutions.epack.database

object PropertyQueries {
    fun getPropertyValue(property: PrefKey): Int =
        Database.getDatabase().queryFirst("select value from Properties where id = ${property.code.toInt()}") { it.getInt(0) } ?: 0

    fun getPropertyText(property: PrefKey): String =
        Database.getDatabase().queryFirst("select text from Properties where id = ${property.code.toInt()}") { it.getString(0) } ?: ""
}

/*
 * Looks up items by case-insensitive name or by id. The name is passed as a bound argument, and
 * every function returns null when no row matches.
 */
package prirodor.solutions.epack.database

object ItemQueries {
    fun findItemId(name: String): Int? =
        Database.getDatabase().queryFirstWithArgs("select id from Items where name = ? collate nocase", arrayOf(name)) { it.getInt(0) }

    /**
     * Only matches a name inside the given category, so the same name in another category gives
     * null.
     */
    fun findItemIdInCategory(name: String, categoryId: Int): Int? =
        Database.getDatabase().queryFirstWithArgs("select id from Items where category = $categoryId and name = ? collate nocase", arrayOf(name)) { it.getInt(0) }

    fun getItemName(itemId: Int): String? =
        Database.getDatabase().queryFirst("select name from Items where id = $itemId") { it.getString(0) }

    fun getItemCategory(itemId: Int): Int? =
        Database.getDatabase().queryFirst("select category from Items where id = $itemId") { it.getInt(0) }
}

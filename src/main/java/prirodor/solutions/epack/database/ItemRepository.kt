/*
 * Renames an item or changes its category by updating the Items row with the given id, and returns
 * true only when a row was changed.
 */
package prirodor.solutions.epack.database

object ItemRepository {

    fun renameItem(itemId: Int, name: String): Boolean {
        return Database.getDatabase().updateRows(
            "Items",
            { put("name", name) },
            "id = $itemId"
        ) > 0
    }

    fun setItemCategory(itemId: Int, category: Int): Boolean {
        return Database.getDatabase().updateRows(
            "Items",
            { put("category", category) },
            "id = $itemId"
        ) > 0
    }

}

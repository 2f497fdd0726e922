/*
 * Removes an item from a bag. When asked, it also records the removal in BagItemsManuallyDeleted,
 * so that later calls to addItemsToBag skip that item for the bag.
 */
package prirodor.solutions.epack.database

object BagItems {
    fun removeFromBag(bagId: Int, itemId: Int): Boolean {
        return removeFromBagRecordingDeletion(bagId, itemId, false)
    }

    fun removeFromBagRecordingDeletion(
        bagId: Int,
        itemId: Int,
        recordDeletion: Boolean
    ): Boolean {
        val deleted =
            Database.getDatabase().deleteWhere("BagItems", "bag = $bagId and item = $itemId") > 0
        // A deletion is recorded only when a row was actually removed, so an item that was never
        // in the bag leaves no record.
        if (recordDeletion && deleted) {
            Database
                .getDatabase()
                .execSQL("insert or ignore into BagItemsManuallyDeleted (bag, item) values ($bagId, $itemId)")
        }
        return deleted
    }
}

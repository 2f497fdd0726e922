/*
 * Writes bag state to the database: names, item counts, done flags, comments, the marked bag,
 * assistant links and template items. Each method builds a where clause from the ids and passes it
 * to Database.getDatabase(), either through updateRows with a lambda that puts the new columns or
 * through raw SQL. Boolean results mean updateRows changed at least one row, and Int results are
 * the count it returns.
 */
package prirodor.solutions.epack.database

object BagRepository {

    fun renameBag(bagId: Int, name: String): Boolean {
        return Database.getDatabase().updateRows(
            "Bags",
            { put("name", name) },
            "id = $bagId"
        ) > 0
    }

    /**
     * A count of zero removes the item through BagItems.removeFromBag instead of storing zero. Any
     * other count updates the existing row, or adds the item through BagCreator.addItemToBag when
     * BagQueries.hasBagItem finds none, so count 3 for a missing item inserts it with 3.
     */
    fun setBagItemCount(bagId: Int, itemId: Int, count: Int) {
        if (count == 0) {
            BagItems.removeFromBag(bagId, itemId)
            return
        }
        if (BagQueries.hasBagItem(bagId, itemId)) {
            Database.getDatabase().updateRows(
                "BagItems",
                { put("count", count) },
                "bag = $bagId and item = $itemId"
            )
        } else {
            BagCreator.addItemToBag(bagId, itemId, count)
        }
    }

    fun markBagItemsUndone(bagId: Int): Int {
        return Database.getDatabase().updateRows(
            "BagItems",
            { put("done", 0) },
            "bag = $bagId"
        )
    }

    fun setBagItemDone(bagId: Int, itemId: Int, isDone: Int): Boolean {
        return Database.getDatabase().updateRows(
            "BagItems",
            { put("done", isDone) },
            "bag = $bagId and item = $itemId"
        ) > 0
    }

    fun setBagItemComment(bagId: Int, itemId: Int, comment: String): Boolean {
        return Database.getDatabase().updateRows(
            "BagItems",
            { put("comment", comment) },
            "bag = $bagId and item = $itemId"
        ) > 0
    }

    fun markBagItemsDone(bagId: Int): Int {
        return Database.getDatabase().updateRows(
            "BagItems",
            { put("done", 1) },
            "bag = $bagId"
        )
    }

    fun markBag(bagId: Int): Boolean {
        // The marked flag is reset to 0 with an empty condition before the given bag is set to 1.
        // The result is false when no bag has that id.
        Database.getDatabase().updateRows("Bags", { put("marked", 0) }, "")
        return Database.getDatabase().updateRows(
            "Bags",
            { put("marked", 1) },
            "id = $bagId"
        ) > 0
    }

    fun setBagAssistants(bagId: Int, assistants: Set<Int>) {
        // Collects the assistants that are linked to the bag now but are not in the new set.
        val idsToRemove = HashSet<Int>(50)
        val cursor = Database.query("select assistant from BagAssistants where bag = $bagId")
        if (cursor.moveToFirst()) {
            do {
                val existingAssistantId = cursor.getInt(0)
                if (!assistants.contains(existingAssistantId)) idsToRemove.add(
                    existingAssistantId
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        // Deletes every bag item that a removed assistant lists, including items that a kept
        // assistant also lists. The insert below adds those items back with the assistant's count.
        if (idsToRemove.isNotEmpty()) {
            Database.getDatabase().execSQL(
                "delete from BagItems where bag = ? and item in (select item from AssistantItems where assistant in (" +
                    idsToRemove.joinToString() + "))", arrayOf(bagId)
            )
        }
        // Adds the items of the given assistants, leaving out items in BagItemsManuallyDeleted for
        // this bag. Insert or ignore skips rows that hit a constraint.
        Database.getDatabase().execSQL(
            "insert or ignore into BagItems (bag, item, count) select " + bagId +
                ", item, count from AssistantItems where assistant in (" + assistants.joinToString() +
                ") and item not in (select item from BagItemsManuallyDeleted where bag = " + bagId + ")"
        )
        AssistantItemRules.collectRelatedItems(bagId, assistants)

        // The links are rewritten in full, so bag 4 with assistants {2, 7} becomes values (4, 2),
        // (4, 7).
        Database.getDatabase().execSQL("delete from BagAssistants where bag = $bagId")
        // An empty values list is not valid SQL
        if (assistants.isNotEmpty()) {
            Database.getDatabase().execSQL("insert into BagAssistants(bag, assistant) values " + assistants.joinToString(transform = { "($bagId, $it)" }))
        }
    }

    /**
     * Copies each selected template's items and counts into the bag. Under insert or ignore, rows
     * that hit a constraint are skipped instead of updated.
     */
    fun applyTemplate(bagId: Int, templates: Set<Int>) {
        Database.getDatabase().execSQL(
            "insert or ignore into BagItems (bag, item, count) select " + bagId +
                ", item, count from TemplateItems where template in (" + templates.joinToString() + ")"
        )
    }

}

/*
 * Deletes items, bags and templates together with the rows that refer to them in other tables.
 * Item deletion runs as separate statements. Bag and template deletion run inside inTransaction,
 * and success is reported as its result not being -1.
 */
package prirodor.solutions.epack.database

object Deleter {
    fun getBagItems() = BagItems

    fun deleteItem(id: Int): Boolean {
        val deleteItem = Database.getDatabase().deleteWhere("Items", "id = $id") > 0
        // Link rows are removed only if the item row existed, so an unknown id deletes nothing and
        // returns false.
        if (deleteItem) {
            Database.getDatabase().deleteWhere("BagItems", "item = $id")
            Database.getDatabase().deleteWhere("TemplateItems", "item = $id")
            Database.getDatabase().deleteWhere("AssistantItems", "item = $id")
            Database.getDatabase().deleteWhere("BagItemsManuallyDeleted", "item = $id")
        }
        return deleteItem
    }

    fun getTemplateItems() = TemplateItems

    fun deleteBag(bagId: Int): Boolean {
        // Child rows are deleted first and the Bags row last, all within one transaction.
        return Database.getDatabase().inTransaction {
            deleteWhere("BagItemsManuallyDeleted", "bag = $bagId")
            deleteWhere("BagAssistants", "bag = $bagId")
            deleteWhere("BagItems", "bag = $bagId")
            deleteWhere("Bags", "id = $bagId")
        } != -1
    }

    fun deleteTemplate(id: Int): Boolean {
        return Database.getDatabase().inTransaction {
            deleteWhere(
                    "TemplateItems",
                    "template = $id"
            )
            deleteWhere("Templates", "id = $id")
        } != -1
    }
}

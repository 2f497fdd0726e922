package prirodor.solutions.epack.database

object Deleter {
    fun getBagItems() = BagItems

    /**
     * Links are removed only when the item row existed, so an unknown id changes nothing and
     * returns false.
     */
    fun deleteItem(id: Int): Boolean {
        val deleteItem = Database.getDatabase().delete("Items", "id = $id") > 0
        if (deleteItem) {
            Database.getDatabase().delete("BagItems", "item = $id")
            Database.getDatabase().delete("TemplateItems", "item = $id")
            Database.getDatabase().delete("AssistantItems", "item = $id")
            Database.getDatabase().delete("BagItemsManuallyDeleted", "item = $id")
        }
        return deleteItem
    }

    fun getTemplateItems() = TemplateItems

    /**
     * Link tables are cleared before the bag row inside one transaction; the result is false only
     * when inTransaction yields -1.
     */
    fun deleteBag(bagId: Int): Boolean {
        return Database.getDatabase().inTransaction {
            it.delete("BagItemsManuallyDeleted", "bag = $bagId")
            it.delete("BagAssistants", "bag = $bagId")
            it.delete("BagItems", "bag = $bagId")
            it.delete("Bags", "id = $bagId")
        } != -1
    }

    /**
     * Template items go first, then the template, both in one transaction.
     */
    fun deleteTemplate(id: Int): Boolean {
        return Database.getDatabase().inTransaction {
            it.delete(
                    "TemplateItems",
                    "template = $id"
            )
            it.delete("Templates", "id = $id")
        } != -1
    }
}

package prirodor.solutions.epack.database

object BagCreator {
    fun createBagFromTemplate(name: String, templateId: Int): Int {
        // The bag is created first so its id can be used in the copy.
        val bagId = Creator.createBag(name)
        // Copies item and count from the template into the new bag.
        Database.getDatabase().execSQL("insert into BagItems (bag, item, count) select $bagId, item, count from TemplateItems where template = $templateId")
        return bagId
    }

    fun createBagWithTemplates(name: String, templateIds: Set<Int>): Int {
        val bagId = Creator.createBag(name)
        BagRepository.applyTemplate(bagId, templateIds)
        return bagId
    }

    fun createBagWithAssistants(name: String, assistantIds: Set<Int>): Int {
        val bagId = Creator.createBag(name)
        BagRepository.setBagAssistants(bagId, assistantIds)
        return bagId
    }

    /**
     * An empty set is skipped because "in ()" would not be valid SQL. Only ids present in Items
     * are added and existing links are kept; items removed from this bag by hand stay out.
     */
    fun addItemsToBag(bagId: Int, itemIds: Set<Int>) {
        if (itemIds.isNotEmpty()) {
            // joinToString gives "1, 2, 3" for the in list.
            val ids = itemIds.joinToString()
            Database.getDatabase()
                .execSQL("insert or ignore into BagItems (bag, item) select $bagId, id from Items where id in ($ids) and id not in (select item from BagItemsManuallyDeleted where bag = ?)", arrayOf(bagId))
        }
    }

    fun addItemToBag(
        bagId: Int,
        itemId: Int, count: Int = 1,
        comment: String? = null
    ) {
        // An existing row keeps its count; only the comment below is overwritten.
        Database.getDatabase()
            .execSQL("insert or ignore into BagItems (bag, item, count) values ($bagId, $itemId, $count)")

        // The comment is written even when the row already existed, clearing it when none is
        // given.
        Database.getDatabase().updateRows(
            "BagItems",
            BagItemCommentWriter(comment),
            "bag = $bagId and item = $itemId"
        )
    }
}

package prirodor.solutions.epack.database

/**
 * Centralized name-keyed and SQL lookups for bags.
 */
object BagQueries {
    /**
     * Counting ids over all Bags; an empty table yields 0, and the null fallback only guards a
     * missing row.
     */
    fun countBags(): Int =
        Database.getDatabase().queryFirst("select count(id) from Bags") { it.getInt(0) } ?: 0

    /**
     * Counts the item links of one bag; an unknown bag id gives 0, not an error.
     */
    fun countBagItems(bagId: Int): Int =
        Database.getDatabase().queryFirst("select count(item) from BagItems where bag = $bagId") { it.getInt(0) } ?: 0

    /**
     * Name is bound as an argument and matched case-insensitively, so "Tent" finds "tent"; null
     * when no bag has that name.
     */
    fun findBagId(name: String): Int? =
        Database.getDatabase().queryFirstWithArgs("select id from Bags where name = ? collate nocase", arrayOf(name)) { it.getInt(0) }

    fun getBagName(bagId: Int): String =
        Database.getDatabase().queryFirst("select name from Bags where id = $bagId") { it.getString(0) } ?: ""

    fun hasBagItem(bagId: Int, itemId: Int): Boolean =
        Database.getDatabase().existsWhere("BagItems", "bag = $bagId and item = $itemId")

    /**
     * Checks for any linked item in category 8 (documents), through a subquery on Items.
     */
    fun containsDocumentsItem(bagId: Int): Boolean =
        Database.getDatabase().existsWhere("BagItems", "bag = $bagId and item in (select id from Items where category = 8)")

    /**
     * Highest priority, or 0 when there are no bags, so callers adding max plus one start at 1.
     */
    fun getMaxBagPriority(): Int =
        Database.getDatabase().queryFirst("select priority from Bags order by priority desc limit 1") { it.getInt(0) } ?: 0

    // Appends " (n)" with a growing n until the name is accepted.
    fun uniqueBagName(name: String): String {
        // Loops until the validator accepts; if it never accepts any candidate this never returns.
        var i = 0
        while (true) {
            // First try is the bare name, then "name (1)", "name (2)" and so on.
            val candidate = if (i > 0) "$name ($i)" else name
            if (Database.getValidators().bagNameValidator.isValidName(candidate)) return candidate
            i++
        }
    }

    /** Returns the comment of a BagItems link, null if the link does not exist. */
    fun getBagItemComment(bagId: Int, itemId: Int): String? =
        Database.getDatabase().queryFirst("select comment from BagItems where bag = $bagId and item = $itemId") { it.getString(0) }
}

/*
 * Inserts new items, bags and templates and returns each new row id as an Int. It also hands out
 * the bag and template creators, which build on these inserts.
 */
package prirodor.solutions.epack.database

object Creator {
    fun getBagCreator() = BagCreator

    fun createItem(name: String, category: Int): Int {
        return Database.getDatabase().insertRow("Items") {
            put("name", name)
            put("category", category)
        }.toInt()
    }

    fun createBag(name: String): Int {
        return Database.getDatabase().insertRow("Bags") {
            put("name", name)
            // A new bag gets the highest existing priority plus one, so with a current maximum of
            // 4 it gets 5.
            put("priority", BagQueries.getMaxBagPriority() + 1)
        }.toInt()
    }

    fun getTemplateCreator() = TemplateCreator

    fun createTemplate(name: String): Int {
        return Database.getDatabase().insertRow("Templates") {
            put("name", name)
        }.toInt()
    }
}

/*
 * Hands out the query and repository objects. Each getter and property returns the same singleton
 * object every time it is called.
 */
package prirodor.solutions.epack.database

object Repositories {
    fun getItemQueries() = ItemQueries
    fun getBagQueries() = BagQueries
    fun getTemplateQueries() = TemplateQueries
    fun getCategoryQueries() = CategoryQueries
    fun getPropertyQueries() = PropertyQueries

    // Grouped entry points for repository access.
    val items get() = ItemRepository
    val bags get() = BagRepository
    val templates get() = TemplateRepository
    val properties get() = PropertyRepository
}

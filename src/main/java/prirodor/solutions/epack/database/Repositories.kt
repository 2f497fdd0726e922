package prirodor.solutions.epack.database

/**
 * Hands out the query objects; each getter returns a singleton.
 */
object Repositories {
    fun getBagNames() = ItemQueries
    fun getBags() = BagQueries
    fun getTemplateNames() = TemplateQueries
    fun getAssistantSettings() = CategoryQueries
    fun getReminderSettings() = PropertyQueries

    // Grouped entry points for repository access.
    /**
     * Each getter returns the same object every time; nothing is built on access.
     */
    val items get() = ItemRepository
    val bags get() = BagRepository
    val templates get() = TemplateRepository
    val properties get() = PropertyRepository
}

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
}

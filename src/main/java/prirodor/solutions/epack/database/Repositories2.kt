package prirodor.solutions.epack.database

// Grouped entry points for repository access.
object Repositories {
    /**
     * Each getter returns the same object every time; nothing is built on access.
     */
    val items get() = ItemRepository
    val bags get() = BagRepository
    val templates get() = TemplateRepository
    val properties get() = PropertyRepository
}

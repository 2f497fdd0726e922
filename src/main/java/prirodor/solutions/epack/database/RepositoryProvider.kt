package prirodor.solutions.epack.database

/**
 * Gives access to the singleton objects used across the application.
 */
object RepositoryProvider {
    /**
     * Each getter returns the same single object every time.
     */
    val validator: NameValidator2
        get() = NameValidator2

    val bagStore: NameValidator
        get() = NameValidator

    val templateStore: TemplateNameValidator
        get() = TemplateNameValidator
}

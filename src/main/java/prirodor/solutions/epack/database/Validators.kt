package prirodor.solutions.epack.database

/**
 * Gives access to the name validators of bags, items and templates.
 */
object Validators {
    /**
     * Each getter returns the same single object every time.
     */
    val bagNameValidator: BagNameValidator
        get() = BagNameValidator

    /**
     * Items use the generic NameValidator rather than one of their own.
     */
    val itemNameValidator: NameValidator
        get() = NameValidator

    val templateNameValidator: TemplateNameValidator
        get() = TemplateNameValidator
}

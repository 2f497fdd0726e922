/*
 * Accepts a non-blank name unless its trimmed form already exists in that category.
 */
package prirodor.solutions.epack.database

object NameValidator {
    fun isNameAvailable(name: String, categoryId: Int): Boolean {
        return name.isNotBlank() && ItemQueries.findItemIdInCategory(
            name.trim(),
            categoryId
        ) == null
    }
}

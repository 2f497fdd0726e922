/*
 * Accepts a non-blank name unless a template with its trimmed form already exists.
 */
package prirodor.solutions.epack.database

object TemplateNameValidator {
    fun isNameAvailable(name: String): Boolean {
        return name.isNotBlank() && TemplateQueries.findTemplateId(name.trim()) == null
    }
}

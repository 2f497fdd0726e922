/*
 * Looks up templates by name or id and counts their items, falling back to null, an empty name or
 * 0 when rows are missing.
 */
package prirodor.solutions.epack.database

object TemplateQueries {
    fun findTemplateId(name: String): Int? =
        Database.getDatabase().queryFirstWithArgs("select id from Templates where name = ? collate nocase", arrayOf(name)) { it.getInt(0) }

    fun getTemplateName(templateId: Int): String =
        Database.getDatabase().queryFirst("select name from Templates where id = $templateId") { it.getString(0) } ?: ""

    fun countTemplateItems(templateId: Int): Int =
        Database.getDatabase().queryFirst("select count(*) from TemplateItems where template = $templateId") { it.getInt(0) } ?: 0

    fun hasTemplateItem(templateId: Int, itemId: Int): Boolean =
        Database.getDatabase().existsWhere("TemplateItems", "template = $templateId and item = $itemId")

    // Appends " (n)" with a growing n until the name is available.
    fun uniqueTemplateName(name: String): String {
        // If "Trip" and "Trip (1)" are taken, this tries "Trip", then "Trip (1)", and returns
        // "Trip (2)". The loop ends only when the validator accepts a candidate.
        var i = 0
        while (true) {
            val candidate = if (i > 0) "$name ($i)" else name
            if (Database.getValidators().templateNameValidator.isNameAvailable(candidate)) return candidate
            i++
        }
    }
}

/*
 * Renames a Templates row and reports whether one matched. It also sets an item's count within a
 * template and returns the number of TemplateItems rows changed, which is zero when that item
 * isn't in the template.
 */
package prirodor.solutions.epack.database

object TemplateRepository {

    fun renameTemplate(templateId: Int, name: String): Boolean {
        return Database.getDatabase().updateRows(
            "Templates",
            { put("name", name) },
            "id = $templateId"
        ) > 0
    }

    fun setTemplateItemCount(templateId: Int, itemId: Int, count: Int): Int {
        return Database.getDatabase().updateRows(
            "TemplateItems",
            { put("count", count) },
            "template = $templateId and item = $itemId"
        )
    }

}

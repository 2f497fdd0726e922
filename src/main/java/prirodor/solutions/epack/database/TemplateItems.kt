/*
 * Removes one item from one template and reports whether any row was deleted.
 */
package prirodor.solutions.epack.database

object TemplateItems {
    fun removeFromTemplate(templateId: Int, itemId: Int): Boolean {
        return Database.getDatabase().deleteWhere(
            "TemplateItems",
            "template = $templateId and item = $itemId"
        ) > 0
    }
}

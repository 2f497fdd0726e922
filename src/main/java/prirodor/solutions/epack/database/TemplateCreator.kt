/*
 * Creates templates. One method copies every item and count of a bag into a new template; the
 * other links a single item and reports whether the insert succeeded.
 */
package prirodor.solutions.epack.database

object TemplateCreator {
    fun createTemplateFromBag(name: String, bagId: Int): Int {
        val templateId = Creator.createTemplate(name)
        // A bag with no items gives a template with no items.
        Database.getDatabase().execSQL("insert into TemplateItems (template, item, count) select $templateId, item, count from BagItems where bag = $bagId")
        return templateId
    }

    fun addTemplateItem(templateId: Int, itemId: Int): Boolean {
        return Database.getDatabase().insertRow("TemplateItems") {
            put("template", templateId)
            put("item", itemId)
        } != -1L
    }
}

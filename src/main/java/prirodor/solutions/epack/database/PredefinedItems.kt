/*
 * Applies changes keyed by predefined ids to the SQLiteDatabase passed in, rather than to the
 * shared Database. Most methods first look up the local Items or Categories id by predefinedId
 * with queryFirst. If no row matches, they do nothing, so they can run on a database where the row
 * is absent.
 */
package prirodor.solutions.epack.database

import android.database.sqlite.SQLiteDatabase

object PredefinedItems {
    fun deleteByPredefinedId(database: SQLiteDatabase, predefinedId: Int) {
        val itemId = database
            .queryFirst("select id from Items where predefinedId = $predefinedId") { cursor ->
                cursor.getInt(0)
            }
        if (itemId != null) {
            // Rows in TemplateItems, BagItems, BagItemsManuallyDeleted and AssistantItems are
            // deleted before the Items row, so no link is left pointing at a removed item.
            database.deleteWhere("TemplateItems", "item = $itemId")
            database.deleteWhere("BagItems", "item = $itemId")
            database.deleteWhere("BagItemsManuallyDeleted", "item = $itemId")
            database.deleteWhere("AssistantItems", "item = $itemId")
            database.deleteWhere("Items", "id = $itemId")
        }
    }

    /**
     * Removes the template link for the matching item; a missing item is a no-op.
     */
    fun unlinkTemplateItem(
        database: SQLiteDatabase,
        templateId: Int,
        predefinedItemId: Int
    ) {
        val itemId = database
            .queryFirst("select id from Items where predefinedId = $predefinedItemId") { cursor ->
                cursor.getInt(0)
            }
        if (itemId != null) {
            // Only the link to this template is removed; the item and its links to bags and other
            // templates stay.
            database.deleteWhere("TemplateItems", "template = $templateId and item = $itemId")
        }
    }

    /**
     * Removes only the link between this assistant and the item. The item row stays, and if no
     * item has that predefinedId, nothing happens.
     */
    fun unlinkAssistantItem(
        database: SQLiteDatabase,
        assistantId: Int,
        predefinedItemId: Int
    ) {
        val itemId = database
            .queryFirst("select id from Items where predefinedId = $predefinedItemId") { cursor ->
                cursor.getInt(0)
            }
        if (itemId != null) {
            database.deleteWhere("AssistantItems", "assistant = $assistantId and item = $itemId")
        }
    }

    /**
     * Links the item whose predefinedId is 423 to the given template. If no such item exists,
     * nothing is added.
     */
    fun addDefaultTemplateItem(database: SQLiteDatabase, templateId: Int) {
        val itemId = database
            .queryFirst("select id from Items where predefinedId = 423") { cursor ->
                cursor.getInt(0)
            }
        if (itemId != null) {
            database.execSQL("insert or replace into TemplateItems (template, item) values ($templateId,$itemId)")
        }
    }

    /**
     * Links the matching item to the assistant. Insert or replace makes this idempotent for the
     * same assistant and item.
     */
    fun linkAssistantItem(
        database: SQLiteDatabase,
        assistantId: Int,
        predefinedItemId: Int
    ) {
        val itemId = database
            .queryFirst("select id from Items where predefinedId = $predefinedItemId") { cursor ->
                cursor.getInt(0)
            }
        if (itemId != null) {
            database.execSQL("insert or replace into AssistantItems (assistant, item) values ($assistantId,$itemId)")
        }
    }

    /**
     * Removes the assistant's item links and its bag links; no assistant row is deleted here.
     */
    fun deleteAssistant(database: SQLiteDatabase, assistantId: Int) {
        database.deleteWhere("AssistantItems", "assistant = $assistantId")
        database.deleteWhere("BagAssistants", "assistant = $assistantId")
    }

    fun setItemCategory(
        database: SQLiteDatabase,
        predefinedItemId: Int,
        predefinedCategoryId: Int
    ) {
        val itemId = database
            .queryFirst("select id from Items where predefinedId = $predefinedItemId") { cursor ->
                cursor.getInt(0)
            }
        val categoryId = database
            .queryFirst("select id from Categories where predefinedId = $predefinedCategoryId") { cursor ->
                cursor.getInt(0)
            }
        // The category changes only when both lookups find a row; if either returns null, the item
        // keeps its current category.
        if (itemId != null && categoryId != null) {
            database.updateRows(
                "Items",
                {
                    put("category", categoryId)
                },
                "id = $itemId"
            )
        }
    }
    
    fun renameItem(database: SQLiteDatabase, predefinedId: Int, name: String, newName: String) {
        val itemId = database
            .queryFirst("select id from Items where predefinedId = $predefinedId and name = \"$name\"") { cursor ->
                cursor.getInt(0)
            }
        if (itemId != null) {
            database.updateRows(
                "Items",
                {
                    put("name", newName)
                },
                "id = $itemId"
            )
        }
    }
    
}

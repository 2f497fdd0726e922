/*
 * Stores values in the Properties table, keyed by a PrefKey's code. Integers go through one insert
 * or replace, while text updates an existing row or inserts a new one.
 */
package prirodor.solutions.epack.database

object PropertyRepository {

    fun setPropertyInt(property: PrefKey, value: Int) {
        Database.getDatabase().execSQL("insert or replace into Properties (id, value) values (${property.code},$value)")
    }

    fun setPropertyText(property: PrefKey, text: String) {
        // Updating in place changes only the text column of a row that already exists.
        if (Database.getDatabase().existsWhere("Properties", "id = ${property.code}")) Database.getDatabase().updateRows(
            "Properties",
            { put("text", text) },
            "id = ${property.code}"
        )
        else Database.getDatabase().insertRow("Properties") {
            put("id", property.code)
            put("text", text)
        }
    }

}

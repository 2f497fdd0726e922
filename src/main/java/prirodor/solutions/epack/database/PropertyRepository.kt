package prirodor.solutions.epack.database

object PropertyRepository {

    fun setPropertyInt(property: PrefKey, value: Int) {
        // Insert or replace writes the whole row, so a property that already exists is overwritten
        // rather than duplicated.
        Database.getDatabase().execSQL("insert or replace into Properties (id, value) values (${property.code},$value)")
    }

    fun setPropertyText(property: PrefKey, text: String) {
        // An existing row gets only its text column updated, so its other columns are kept. A new
        // row is inserted otherwise.
        if (existsWhere(Database.getDatabase(), "Properties", "id = ${property.code}")) updateRows(
            Database.getDatabase(),
            "Properties",
            { put("text", text) },
            "id = ${property.code}"
        )
        else insertRow(Database.getDatabase(), "Properties", {
            put("id", property.code)
            put("text", text)
        })
    }

}

package prirodor.solutions.epack.database

object CategoryQueries {
    /**
     * Empty string when category 23 has no row.
     */
    fun getCategory23Name(): String =
        Database.getDatabase().queryFirst("select name from Categories where id = 23") { it.getString(0) } ?: ""
}

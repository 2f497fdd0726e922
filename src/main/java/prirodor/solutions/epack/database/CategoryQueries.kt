package prirodor.solutions.epack.database

object CategoryQueries {
    /**
     * Name of category 23, the packed items' category; empty string when it has no row.
     */
    fun getPackedCategoryName(): String =
        Database.getDatabase().queryFirst("select name from Categories where id = 23") { it.getString(0) } ?: ""
}

package prirodor.solutions.epack.database

/**
 * Reads the bags on every call, so a result follows the current database.
 */
object BagNameValidator {
    /** Returns true if the name is not blank and no bag with the trimmed name exists. */
    fun isValidName(name: String): Boolean {
        // Whitespace-only names are rejected, and the lookup uses the trimmed name, so " A "
        // clashes with an existing "A".
        return name.isNotBlank() && BagQueries.findBagId(name.trim()) == null
    }
}

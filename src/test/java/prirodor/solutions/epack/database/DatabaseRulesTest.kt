/*
 * Checks the rules a freshly started MainActivity leaves in the database: the seeded names and
 * template links, the name checks for bags, templates and items, and how inTransaction chooses
 * between commit and rollback. Each test starts the activity before it touches Database, and
 * tearDown resets the database, so every test begins from the same seed.
 */
package prirodor.solutions.epack.database

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prirodor.solutions.epack.MainActivity
import prirodor.solutions.epack.R
import prirodor.solutions.epack.resetDatabase

@RunWith(RobolectricTestRunner::class)
class DatabaseRulesTest {
    @After
    fun tearDown() = resetDatabase()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Reads column 0 of the first row as a string, so every query passed here must return at least
     * one row.
     */
    private fun text(sql: String) = Database.query(sql).use { it.moveToFirst(); it.getString(0) }

    @Test
    fun firstStartSeedsReadableNames() {
        val activity = start()
        // The double-quoted literals land as text, the words the resource names say.
        assertEquals("text|Documents", text("select typeof(name) || '|' || name from Categories where id = 8"))
        assertEquals("text|Tent", text("select typeof(name) || '|' || name from Items where id = 29"))
        assertEquals("text|Beach", text("select typeof(name) || '|' || name from Templates where id = 1"))
        // The stored name of item 2 must equal the string resource that the activity reads.
        assertEquals(activity.getString(R.string.item_travel_guide_app), ItemQueries.getItemName(2))
        // Every template item points at a seeded item.
        assertEquals("0", text("select count(*) from TemplateItems where item not in (select id from Items)"))
        // At least one link must exist, so the zero count above can't pass on an empty
        // TemplateItems table.
        assertTrue(text("select count(*) from TemplateItems where template = 1").toInt() > 0)
    }

    @Test
    fun namesAreUniqueIgnoringCaseAndSpacesAndBlankNamesAreRefused() {
        start()
        Creator.createBag("Trip")
        // Refused because "Trip" now exists, so the comparison ignores case and surrounding
        // spaces.
        assertFalse(BagNameValidator.isValidName(" tRIP "))
        assertFalse(BagNameValidator.isValidName("   "))
        assertTrue(BagNameValidator.isValidName("Trip 2"))

        assertFalse(TemplateNameValidator.isNameAvailable("  beach"))
        assertFalse(TemplateNameValidator.isNameAvailable(""))
        assertTrue(TemplateNameValidator.isNameAvailable("Beach 2"))

        // Item names are unique within their category.
        assertFalse(NameValidator.isNameAvailable(" TENT ", 3))
        // The same name refused in category 3 is free in category 22, so uniqueness holds per
        // category.
        assertTrue(NameValidator.isNameAvailable("Tent", 22))
        assertFalse(NameValidator.isNameAvailable(" ", 22))
    }

    @Test
    fun inTransactionRollsBackOnMinusOneOrAnExceptionAndCommitsOtherwise() {
        start()
        val db = Database.getDatabase()
        // A block that returns -1 rolls back, so "Rolled back" must not remain.
        db.inTransaction { insertRow("Bags") { put("name", "Rolled back") }; -1 }
        try {
            // The IllegalStateException from error() still leaves inTransaction after the
            // rollback, and the catch lets the test go on.
            db.inTransaction { insertRow("Bags") { put("name", "Thrown") }; error("fails") }
        } catch (expected: IllegalStateException) {
        }
        db.inTransaction { insertRow("Bags") { put("name", "Kept") }.toInt() }
        // Any result other than -1 commits. The group_concat of all bags is exactly "Kept" only if
        // the seed makes no bags and neither earlier insert survived.
        assertEquals("Kept", text("select group_concat(name) from Bags"))
    }
}

/*
 * Writes a version 1 database file by hand, opens it through MainActivity and checks that it comes
 * out at version 2 with its rows adjusted. writeVersion1File must run before the activity is
 * built, because the start opens that file. The file holds version 1's tables, some rows that have
 * a predefinedId, one user item whose predefinedId is null, and links from a bag, a template,
 * assistants and a manual deletion. The checks then read the upgraded data through Database and
 * the query objects: the new Properties table works, predefined rows are dropped, renamed, moved
 * or relinked, and user rows stay.
 */
package prirodor.solutions.epack.database

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prirodor.solutions.epack.MainActivity
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.resetDatabase
import prirodor.solutions.epack.texts

@RunWith(RobolectricTestRunner::class)
class DatabaseUpgradeTest {
    @After
    fun tearDown() = resetDatabase()

    /** The version 1 schema: version 2's tables without Properties. */
    private fun writeVersion1File() {
        // getDatabasePath gives the file the app opens under this name, so the start finds this
        // prepared file.
        val path = RuntimeEnvironment.getApplication().getDatabasePath("epack.sdb")
        // The databases directory may not exist yet in a new test app, and openOrCreateDatabase
        // needs it to exist.
        path.parentFile!!.mkdirs()
        // use closes the handle, so the file is complete and carries its version when the app
        // opens it.
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            listOf(
                "create table Templates (id integer primary key, name text not null, predefinedId integer default null)",
                "create table Categories (id integer primary key, name text not null, priority integer not null default 0, predefinedId integer default null)",
                "create table Items (id integer primary key, category integer not null, name text not null, predefinedId integer default null)",
                "create table TemplateItems (template integer not null, item integer not null, count integer not null default 1, primary key(template, item))",
                "create table Bags (id integer primary key, name text not null, priority integer not null default 0, marked integer not null default 0)",
                "create table BagItems (bag integer not null, item integer not null, comment text default null, count integer not null default 1, done integer not null default 0, primary key(bag, item))",
                "create table BagItemsManuallyDeleted (bag integer not null, item integer not null, primary key(bag, item))",
                "create table AssistantItems (assistant integer not null, item integer not null, count integer not null default 1, primary key(assistant, item))",
                "create table BagAssistants (bag integer not null, assistant integer not null, primary key(bag, assistant))",
                "insert into Categories (id, name, priority, predefinedId) values (3, 'Camping', 30, 3), (8, 'Documents', 10, 8), (15, 'Hygiene', 20, 15), (20, 'Various', 40, 20)",
                "insert into Items (id, category, name, predefinedId) values (603, 20, 'Old thing', 603), " +
                        "(437, 15, 'Hydrogen peroxide', 437), (212, 8, 'Foreign passport', 212), (596, 20, 'Soap', 596), " +
                        "(492, 3, 'Rope', 492), (423, 20, 'Sunscreen', 423), (127, 20, 'Hat', 127), (700, 20, 'My own', null)",
                "insert into Templates (id, name, predefinedId) values (17, 'Backpacking', 17), (19, 'Fishing', 19), (21, 'Picnic', 21)",
                "insert into TemplateItems (template, item) values (17, 492), (17, 603), (17, 700)",
                "insert into Bags (id, name) values (1, 'Trip')",
                "insert into BagItems (bag, item) values (1, 603), (1, 437), (1, 700)",
                "insert into BagItemsManuallyDeleted (bag, item) values (1, 603)",
                "insert into AssistantItems (assistant, item) values (4, 212), (22, 603), (22, 700)",
                "insert into BagAssistants (bag, assistant) values (1, 4)"
            ).forEach { db.execSQL(it) }
            // Setting version writes SQLite's user_version, the number read back below as
            // Database.getDatabase().version. It starts at 1 here and must read 2 after the start.
            db.version = 1
        }
    }

    /**
     * Reads one integer. Every query given here is a count or a sum of counts, so it always
     * returns one row.
     */
    private fun count(sql: String) = Database.query(sql).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun aVersion1FileOpenedByTheAppComesOutAtVersion2() {
        writeVersion1File()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the main looper run for 500 ms, so work posted during the start is done before the
        // checks.
        idleMain(500)

        assertEquals(2, Database.getDatabase().version)
        // The start read the page from the new Properties table; it stores and reads back.
        PropertyRepository.setPropertyInt(PrefKey.SelectedPage, 3)
        // Writing 3 and reading it back shows that the new table takes writes as well as reads.
        assertEquals(3, PropertyQueries.getPropertyValue(PrefKey.SelectedPage))
        // The bag made under version 1 is on the Bags page.
        assertTrue(texts(activity.window.decorView).contains("Trip"))

        // Dropped item with all its links; the assistant 4 rows and bag links are gone.
        assertEquals(0, count("select count(*) from Items where id = 603"))
        // Four counts are summed so one assert covers every table. BagItemsManuallyDeleted is
        // counted whole because its only row, (1, 603), pointed at the dropped item.
        assertEquals(0, count("select (select count(*) from BagItems where item = 603) + (select count(*) from TemplateItems where item = 603)" +
                " + (select count(*) from AssistantItems where item = 603) + (select count(*) from BagItemsManuallyDeleted)"))
        // BagAssistants held only the (1, 4) row, so counting the whole table checks that the link
        // went away along with assistant 4.
        assertEquals(0, count("select (select count(*) from AssistantItems where assistant = 4) + (select count(*) from BagAssistants)"))
        // Renamed, moved and relinked rows.
        assertEquals("Antiseptic cream", ItemQueries.getItemName(437))
        assertEquals("Passport", ItemQueries.getItemName(212))
        // Item 596 was written in category 20.
        assertEquals(15, ItemQueries.getItemCategory(596))
        // Template 17 loses its link to 492, while its link to the user's item 700 stays (counted
        // below).
        assertEquals(0, count("select count(*) from TemplateItems where template = 17 and item = 492"))
        // Item 423 had no template links in the file, and now it is in both templates 19 and 21.
        assertEquals(2, count("select count(*) from TemplateItems where item = 423 and template in (19, 21)"))
        // Item 127 had no assistant rows in the file.
        assertEquals(1, count("select count(*) from AssistantItems where assistant = 17 and item = 127"))
        // The user's own item and the bag's other rows stay.
        assertEquals("My own", ItemQueries.getItemName(700))
        // 3 is bag 1's two remaining rows, for 437 and 700, plus template 17's row for 700.
        assertEquals(3, count("select (select count(*) from BagItems where item in (437, 700)) + (select count(*) from TemplateItems where item = 700)"))
        // Assistant 22 keeps its link to 700 after losing the link to 603 along with that item.
        assertEquals(1, count("select count(*) from AssistantItems where item = 700"))
    }
}

package prirodor.solutions.epack.templates

import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prirodor.solutions.epack.MainActivity
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.resetDatabase

@RunWith(RobolectricTestRunner::class)
class TemplatesPageTest {
    @After
    fun tearDown() = resetDatabase()

    private fun openTemplates(): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain(100)
        activity.findViewById<View>(R.id.menu_templates).performClick()
        idleMain(100)
        return activity to activity.findViewById(R.id.templatesList)
    }

    private fun templatesInDatabase(): List<Pair<String, String>> =
        Database.query("select name, (select count(*) from TemplateItems where template = Templates.id) from Templates order by name collate nocase").use {
            generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(1) else null }.toList()
        }

    private fun RecyclerView.shown(position: Int) = row(position).let {
        it.findViewById<TextView>(R.id.title).text.toString() to it.findViewById<TextView>(R.id.count).text.toString()
    }

    private fun RecyclerView.names() = (0 until adapter.itemCount - 1).map { shown(it).first }

    @Test
    fun listsSeededTemplatesWithCountsAddsAndOpensANewOne() {
        val (activity, list) = openTemplates()
        val seeded = templatesInDatabase()
        assertEquals(26, seeded.size)
        assertEquals(seeded, (0 until seeded.size).map { list.shown(it) })
        assertTrue(seeded.all { it.second.toInt() > 0 })

        activity.findViewById<View>(R.id.templatesListAdd).performClick()
        assertFalse(typeName("   "))
        assertFalse(typeName(seeded[3].first.uppercase()))
        assertEquals(View.VISIBLE, latestDialog().findViewById<View>(R.id.error).visibility)
        assertTrue(typeName("Ski week"))
        pressOk()

        assertTrue("Ski week" to "0" in templatesInDatabase())
        assertEquals(templatesInDatabase().map { it.first }, list.names())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(TemplateItemsActivity::class.java.name, opened.component!!.className)
        assertEquals(Database.query("select id from Templates where name = 'Ski week'").use { it.moveToFirst(); it.getInt(0) },
            opened.getIntExtra("id", 0))

        // A tap on a row opens that template.
        list.tapRow(0)
        assertEquals(Database.query("select id from Templates order by name collate nocase").use { it.moveToFirst(); it.getInt(0) },
            shadowOf(activity).nextStartedActivity.getIntExtra("id", 0))
    }

    @Test
    fun renamesAndDeletesBySwipeWithConfirm() {
        val (_, list) = openTemplates()
        val first = list.shown(0).first
        list.tapRow(0, long = true)
        assertFalse(typeName(list.shown(1).first))
        assertTrue(typeName("Zz trip"))
        pressOk()
        val names = templatesInDatabase().map { it.first }
        assertFalse(first in names)
        assertEquals("Zz trip", names.last())
        assertEquals(names, list.names())

        // Cancel or Back keeps the row and the template; Remove drops both.
        list.swipeRow(0)
        latestDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        idleMain(300)
        assertEquals(0f, list.row(0).translationX)
        list.swipeRow(0)
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) latestDialog().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        idleMain(300)
        assertFalse(latestDialog().isShowing)
        assertEquals(0f, list.row(0).translationX)
        assertEquals(names, templatesInDatabase().map { it.first })
        list.swipeRow(0)
        pressOk()
        assertEquals(names.drop(1), templatesInDatabase().map { it.first })
        assertEquals(names.drop(1), list.names())
        assertEquals(0, Database.query("select count(*) from TemplateItems where template not in (select id from Templates)").use { it.moveToFirst(); it.getInt(0) })
    }

    @Test
    fun emptyListShowsItsTextAndARowCountIsReadAgainOnReturn() {
        val (activity, list) = openTemplates()
        val id = Database.query("select id from Templates order by name collate nocase").use { it.moveToFirst(); it.getInt(0) }
        list.tapRow(0)
        val opened = shadowOf(activity).nextStartedActivity
        Database.getCreator().getTemplateCreator().addTemplateItem(id, Database.getCreator().createItem("Ski wax", 1))
        shadowOf(activity).receiveResult(opened, android.app.Activity.RESULT_CANCELED, null)
        idleMain(100)
        assertEquals(templatesInDatabase()[0], list.shown(0))

        Database.getDatabase().execSQL("delete from TemplateItems")
        Database.getDatabase().execSQL("delete from Templates")
        val (again, emptyList) = openTemplates()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.noTemplatesText).visibility)
        assertEquals(View.INVISIBLE, emptyList.visibility)
        again.findViewById<View>(R.id.templatesListAdd).performClick()
        typeName("Ski week")
        pressOk()
        assertEquals(View.GONE, again.findViewById<View>(R.id.noTemplatesText).visibility)
        assertEquals(listOf("Ski week"), emptyList.names())
    }
}

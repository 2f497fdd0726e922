/*
 * Drives TemplateItemsActivity for template 1 and checks, after each user action, that the list
 * shows what the database stores. stored renders the template's rows in list order as "# category"
 * and "name x count" lines. shown and all render the list's rows the same way, so equal lists mean
 * the screen and the database agree. Taps, swipes and dialog presses come from the Gestures
 * helpers. Each action is followed by idling the main looper, so posted work and animations finish
 * before the checks.
 */
package prirodor.solutions.epack.templates

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.leaveWhileLoadingAndReturn
import prirodor.solutions.epack.resetDatabase

@RunWith(RobolectricTestRunner::class)
class TemplateItemsTest {
    @After
    fun tearDown() = resetDatabase()

    /**
     * Template 1 is seeded with items, which the size check in the first test needs.
     */
    private val templateId = 1

    private fun open(): Pair<TemplateItemsActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), TemplateItemsActivity::class.java).putExtra("id", templateId)
        val activity = Robolectric.buildActivity(TemplateItemsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.templateItemsList)
        // The adapter appears only once loading is done, which can take real time as well as
        // looper turns. The loop sleeps and idles in turns for up to 5 seconds, and after that it
        // goes on even if the adapter is still null.
        val until = System.currentTimeMillis() + 5000
        while (list.adapter == null && System.currentTimeMillis() < until) { Thread.sleep(20); idleMain(20) }
        // One more idle, so the first layout and any posted updates happen before rows are read.
        idleMain(100)
        return activity to list
    }

    /** "# category" for a header, "item x count" for an item, as stored. */
    private fun stored(): List<String> = Database.query("select Categories.name, Items.name, TemplateItems.count from TemplateItems, Items, Categories" +
            " where template = $templateId and item = Items.id and Items.category = Categories.id order by Categories.priority, Items.name collate nocase").use {
        // Rows come ordered by category priority and then by item name ignoring case, the order
        // the list must match.
        val rows = ArrayList<String>()
        while (it.moveToNext()) {
            // lastOrNull finds the newest header, so a header is added only when the category
            // changes. For example, rows in Camping, Camping, Hygiene give "# Camping", two item
            // lines, "# Hygiene", one item line.
            if (rows.lastOrNull { r -> r.startsWith("#") } != "# " + it.getString(0)) rows += "# " + it.getString(0)
            rows += it.getString(1) + " x " + it.getInt(2)
        }
        rows
    }

    /**
     * A row that has a categoryTitle view is a header. Any other row is read as an item's title
     * and count.
     */
    private fun RecyclerView.shown(position: Int) = row(position).let {
        val header = it.findViewById<TextView>(R.id.categoryTitle)
        if (header != null) "# " + header.text
        else it.findViewById<TextView>(R.id.itemTitle).text.toString() + " x " + it.findViewById<TextView>(R.id.itemCount).text
    }

    /**
     * The adapter's last position is left out, since the stored rows have nothing to match it.
     */
    private fun RecyclerView.all() = (0 until adapter.itemCount - 1).map { shown(it) }

    /**
     * Matching on "text x " keeps "Ski wax" from matching the row "Ski wax kit x 1".
     */
    private fun RecyclerView.positionOf(text: String) = all().indexOfFirst { it.startsWith("$text x ") }

    @Test
    fun showsItemsByCategoryAndStoresCountsQuickAddEditAndSwipe() {
        val (activity, list) = open()
        // The title view shows the template's stored name.
        assertEquals(Database.getRepositories().getTemplateQueries().getTemplateName(templateId),
            activity.findViewById<TextView>(R.id.templateName).text.toString())
        val before = stored()
        // More than five lines means position 1 is an item right under the first header, and that
        // is where the later steps count and swipe.
        assertTrue(before.size > 5)
        assertEquals(before, list.all())

        // Count up on the first item.
        list.row(1).findViewById<View>(R.id.itemCountIncrement).performClick()
        val counted = before.toMutableList().apply { this[1] = this[1].replace(Regex("x (\\d+)$")) { m -> "x " + (m.groupValues[1].toInt() + 1) } }
        assertEquals(counted, stored())
        // Both the database and the shown row have the new count right after the click, without a
        // reload.
        assertEquals(counted[1], list.shown(1))

        // Quick add of a new item.
        activity.findViewById<View>(R.id.quickAdd).performClick()
        activity.findViewById<EditText>(R.id.quickAddText).setText("Ski wax")
        // The first click opened the panel. This click, with text in the field, adds the item with
        // count 1.
        activity.findViewById<View>(R.id.quickAdd).performClick()
        idleMain(500)
        assertTrue("Ski wax x 1" in stored())
        assertEquals(stored(), list.all())
        activity.findViewById<View>(R.id.quickAdd).performClick() // blank: closes the panel
        assertFalse(activity.findViewById<View>(R.id.quickAddText).isShown)

        // Edit: a long press opens the item dialog; the new name is stored and shown.
        list.tapRow(list.positionOf("Ski wax"), long = true)
        // The long press opened the item dialog, and its name field takes the new name.
        latestDialog().findViewById<EditText>(R.id.name).setText("Ski wax kit")
        pressOk()
        assertTrue("Ski wax kit x 1" in stored())
        assertEquals(stored(), list.all())

        // A swipe removes the item from the template once the undo time has passed.
        val position = list.positionOf("Ski wax kit")
        list.swipeRow(position)
        // The item leaves the stored template only after the undo time, which the 2100 ms idle
        // passes.
        idleMain(2100)
        assertFalse(stored().any { it.startsWith("Ski wax kit") })
        assertEquals(stored(), list.all())

        // Left before the list has loaded, the screen shows it on return.
        val intent = Intent(RuntimeEnvironment.getApplication(), TemplateItemsActivity::class.java).putExtra("id", templateId)
        // Passes once the returned screen has set the list's adapter.
        assertTrue(leaveWhileLoadingAndReturn(Robolectric.buildActivity(TemplateItemsActivity::class.java, intent)) {
            it.findViewById<RecyclerView>(R.id.templateItemsList).adapter != null })
    }

    @Test
    fun quickAddMovesOrFindsItemsUndoKeepsASwipedOneAndABagIsMadeFromTheTemplate() {
        val (activity, list) = open()
        // Counts item lines only, leaving out the headers.
        val count = stored().count { !it.startsWith("#") }
        // Picks an item outside the template whose category differs from that of some template
        // item, so adding it has a category to move from.
        val elsewhere = Database.query("select Items.id, Items.name from Items where category != (select category from Items where id in" +
                " (select item from TemplateItems where template = $templateId) limit 1) and id not in (select item from TemplateItems where template = $templateId) limit 1")
            .use { it.moveToFirst(); it.getInt(0) to it.getString(1) }
        val quickAdd = activity.findViewById<View>(R.id.quickAdd)
        quickAdd.performClick()
        val shown = list.all()
        // The first name is already in the template and the second comes from elsewhere. Both are
        // typed into the same open panel.
        for (name in listOf(shown[1].substringBefore(" x "), elsewhere.second)) {
            activity.findViewById<EditText>(R.id.quickAddText).setText(name)
            quickAdd.performClick()
            idleMain(300)
        }
        // A name already in the template adds nothing; both move into the chosen category.
        assertEquals(count + 1, stored().count { !it.startsWith("#") })
        assertEquals(stored(), list.all())
        // The categories are compared through findItemId of the first name and the id of the
        // outside item.
        assertEquals(Database.getRepositories().getItemQueries().getItemCategory(Database.getRepositories().getItemQueries().findItemId(shown[1].substringBefore(" x "))!!),
            Database.getRepositories().getItemQueries().getItemCategory(elsewhere.first))
        quickAdd.performClick()

        // A tap on a swiped row before the delay ends keeps the item.
        val kept = list.shown(1)
        list.swipeRow(1)
        // The tap comes inside the undo time, so the swipe is undone before the idle below passes
        // it.
        list.tapRow(1)
        idleMain(2100)
        assertTrue(kept in stored())
        // translationX back at 0 shows that the row slid back into place.
        assertEquals(0f, list.row(1).translationX)

        activity.findViewById<View>(R.id.templateCreateBag).performClick()
        val name = Database.getRepositories().getTemplateQueries().getTemplateName(templateId)
        // The bag dialog starts with the template's name filled in.
        assertEquals(name, latestDialog().findViewById<EditText>(R.id.name).text.toString())
        pressOk()
        val bagId = Database.query("select id from Bags where name = ?", arrayOf(name)).use { it.moveToFirst(); it.getInt(0) }
        // The new bag gets one BagItems row for each template item.
        assertEquals(Database.query("select count(*) from TemplateItems where template = $templateId").use { it.moveToFirst(); it.getInt(0) },
            Database.query("select count(*) from BagItems where bag = $bagId").use { it.moveToFirst(); it.getInt(0) })
        // The started screen receives the new bag's id as the "id" extra.
        assertEquals(bagId, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.getIntExtra("id", 0))
    }
}

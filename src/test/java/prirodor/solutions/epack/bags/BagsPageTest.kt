/*
 * Tests the bags page inside MainActivity. Bags are seeded straight into the database before
 * start, then the list, guide, name dialog and swipe-to-delete are driven with clicks and raw
 * MotionEvents. stored() reads names by descending priority and shown() reads the titles on
 * screen; the tests expect both to put the newest bag first. The backup reminder is a stored day
 * number that the guide buttons push forward.
 */
package prirodor.solutions.epack.bags

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prirodor.solutions.epack.MainActivity
import prirodor.solutions.epack.R
import prirodor.solutions.epack.assistant.AssistantFragment
import prirodor.solutions.epack.database.BagCreator
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.PrefKey
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.resetDatabase
import prirodor.solutions.epack.templates.TemplatesSelectionFragment

@RunWith(RobolectricTestRunner::class)
class BagsPageTest {
    @After
    fun tearDown() = resetDatabase()

    private lateinit var activity: MainActivity
    private val list get() = activity.findViewById<RecyclerView>(R.id.bagsList)
    /**
     * Keeps only children that have a title view, dropping any child without one.
     */
    private val rows get() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.title) != null }

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain(100)
    }

    /**
     * Creates one bag per name in the order given and returns their ids in that order, so a later
     * name is a newer bag.
     */
    private fun bagsInDatabase(vararg names: String) =
            names.map { Database.use(RuntimeEnvironment.getApplication()).getCreator().createBag(it) }

    private fun stored() = Database.query("select name from Bags order by priority desc")
            .use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    private fun shown() = rows.map { text(it, R.id.title) }
    private fun row(name: String) = rows.first { text(it, R.id.title) == name }
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun text(id: Int) = text(activity.window.decorView, id)
    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idleMain(100) }
    private fun page() = activity.fragmentManager.findFragmentById(R.id.main_content)
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun nameDialog(name: String) = dialog().apply { findViewById<EditText>(R.id.name).setText(name) }
    private fun AlertDialog.ok() = getButton(AlertDialog.BUTTON_POSITIVE)

    /**
     * A day number kept as a property; the tests expect the guide to add 10 or 365 to it.
     */
    private var reminderDay
        get() = Database.getRepositories().getPropertyQueries().getPropertyValue(PrefKey.RemindGoogleBackupSetupOnDay)
        set(day) = Database.getRepositories().properties.setPropertyInt(PrefKey.RemindGoogleBackupSetupOnDay, day)

    /**
     * Event and down times are both 0, and x and y are in the list's own coordinates.
     */
    private fun touch(action: Int, x: Float, y: Float) =
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun swipe(row: View) {
        // Starts 10 px into the row and ends at 60% of its width, with one move at 60 px in
        // between.
        val (y, end) = row.top + 10f to row.width * 0.6f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f,
                MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end)) touch(action, x, y)
        idleMain(500)
    }

    @Test
    fun rowsShowCountsAndTheMarkedBagAndScroll() {
        // Thirty bags, "Bag 00" to "Bag 29", more than fit on screen, so the scroll position can
        // be checked.
        val ids = bagsInDatabase(*Array(30) { "Bag %02d".format(it) })
        // Each triple is (index into ids, item id, done flag): Bag 01 gets one done and one open
        // item, and Bag 02 gets one done item.
        for ((bag, item, done) in listOf(Triple(1, 1, 1), Triple(1, 2, 0), Triple(2, 3, 1))) {
            BagCreator.addItemToBag(ids[bag], item)
            Database.getRepositories().bags.setBagItemDone(ids[bag], item, done)
        }
        Database.getRepositories().bags.markBag(ids[0])
        start()
        // The page opens scrolled to the marked bag, the oldest one at the bottom.
        assertTrue(shown().toString(), "Bag 00" in shown() && "Bag 29" !in shown())
        val mark = { name: String -> (row(name).findViewById<View>(R.id.mark).background as ColorDrawable).color }
        assertEquals(activity.getColor(R.color.accent), mark("Bag 00"))
        assertFalse(mark("Bag 01") == mark("Bag 00"))
        assertEquals("1 2", text(row("Bag 01"), R.id.countDone) + " " + text(row("Bag 01"), R.id.countTotal))
        // A bag whose items are all done shows the collected mark and hides its done count.
        assertEquals(View.VISIBLE, row("Bag 02").findViewById<View>(R.id.bagCollected).visibility)
        assertEquals(View.INVISIBLE, row("Bag 02").findViewById<View>(R.id.countDone).visibility)
        // Dragging down scrolls back to the newest bag.
        touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        // Sixty moves of 50 px drag 3000 px down, ending where the UP event is sent at y 3010.
        for (y in 1..60) touch(MotionEvent.ACTION_MOVE, 10f, 10f + y * 50)
        touch(MotionEvent.ACTION_UP, 10f, 3010f)
        idleMain(100)
        assertTrue(shown().toString(), "Bag 29" in shown() && "Bag 00" !in shown())
    }

    @Test
    fun emptyListGuideOpensAssistantAndTemplates() {
        start()
        // Waits 15 s before the empty-list guide is expected.
        idleMain(15000)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.guideLayout).visibility)
        assertEquals(activity.getString(R.string.guide_pack_first_bag), text(R.id.guideMainText))
        click(R.id.guideTopButton)
        assertTrue(page() is AssistantFragment)
        assertEquals(activity.getString(R.string.title_assistant), text(R.id.header_title))
        click(R.id.menu_bags)
        idleMain(15000)
        click(R.id.guideBottomButton)
        assertTrue(page() is TemplatesSelectionFragment)
        assertEquals(activity.getString(R.string.title_templates), text(R.id.header_title))
    }

    @Test
    fun addingRefusesBlankOrTakenNamesAndOpensTheNewBag() {
        start()
        // A name is stored trimmed, so the same name typed again is taken.
        for (name in listOf("  Weekend ", "Trip")) {
            click(R.id.bagsListAdd)
            // OK is enabled for a free name before it is clicked.
            nameDialog(name).ok().apply { assertTrue(isEnabled) }.performClick()
            idleMain(100)
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(BagItemsActivity::class.java.name, opened.component!!.className)
            // The opened id must be the one found by the trimmed name.
            assertEquals(Database.getRepositories().getBagQueries().findBagId(name.trim()), opened.getIntExtra("id", -1))
        }
        assertEquals(listOf("Trip", "Weekend"), stored())
        assertEquals(listOf("Trip", "Weekend"), shown())

        click(R.id.bagsListAdd)
        assertFalse(nameDialog("   ").ok().isEnabled)
        // "weekend" is refused although "Weekend" differs only in case.
        assertFalse(nameDialog("weekend").ok().isEnabled)
        val error = dialog().findViewById<TextView>(R.id.error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.error_bag_naming), error.text.toString())
        assertEquals(2, stored().size)
    }

    @Test
    fun longPressRenamesTapOpensAndReturningReloads() {
        // Destructuring keeps only the first id, Weekend's.
        val (weekend) = bagsInDatabase("Weekend", "Trip")
        start()
        touch(MotionEvent.ACTION_DOWN, 10f, row("Weekend").top + 10f)
        // Holding 100 ms past the long-press timeout before lifting opens the rename dialog.
        idleMain(ViewConfiguration.getLongPressTimeout() + 100L)
        touch(MotionEvent.ACTION_UP, 10f, row("Weekend").top + 10f)
        assertFalse(nameDialog("trip").ok().isEnabled)
        nameDialog("Long weekend").ok().performClick()
        idleMain(100)
        // The renamed bag keeps its place in the order.
        assertEquals(listOf("Trip", "Long weekend"), stored())
        assertEquals(listOf("Trip", "Long weekend"), shown())

        // Down and up with no wait between them make a tap, which opens the bag.
        touch(MotionEvent.ACTION_DOWN, 10f, row("Long weekend").top + 10f)
        touch(MotionEvent.ACTION_UP, 10f, row("Long weekend").top + 10f)
        idleMain(100)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(weekend, opened.getIntExtra("id", -1))
        // The bag screen changed the bag; back on the page the row shows the new counts.
        BagCreator.addItemToBag(weekend, 1)
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null)
        idleMain(100)
        assertEquals("1", text(row("Long weekend"), R.id.countTotal))
    }

    @Test
    fun swipeAsksBeforeDeletingAndCancelOrBackRestoresTheRow() {
        bagsInDatabase("Weekend", "Trip")
        start()
        // Back is sent to the dialog as a key down followed by a key up.
        val back = { d: AlertDialog -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { d.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
        // The same checks run once closing with Cancel and once with Back.
        for (close in listOf({ d: AlertDialog -> d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); Unit }, back)) {
            swipe(row("Weekend"))
            close(dialog())
            idleMain(100)
            assertFalse(dialog().isShowing)
            // After cancelling, the swiped row slides back to no offset.
            assertEquals(0f, row("Weekend").translationX)
            assertEquals(listOf("Trip", "Weekend"), stored())
            assertEquals(listOf("Trip", "Weekend"), shown())
        }
        swipe(row("Weekend"))
        assertEquals(activity.getString(R.string.question_bag_remove), shadowOf(dialog()).message.toString())
        dialog().ok().performClick()
        idleMain(100)
        assertEquals(listOf("Trip"), stored())
        assertEquals(listOf("Trip"), shown())
    }

    @Test
    fun backupReminderShowsWithThreeBagsAndIsPostponed() {
        // Three bags, the number the test name ties the reminder to.
        bagsInDatabase("A", "B", "C")
        start()
        idleMain(5000)
        val today = reminderDay
        assertEquals(activity.getString(R.string.guide_check_backup_settings), text(R.id.guideMainText))
        // The bottom button hides the guide and postpones the reminder by 10 days.
        click(R.id.guideBottomButton)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.guideLayout).visibility)
        assertEquals(today + 10, reminderDay)
        // Once due again, asking for details shows the FAQ and postpones it a year.
        reminderDay = today
        click(R.id.menu_templates)
        click(R.id.menu_bags)
        idleMain(5000)
        // The top button opens the FAQ and postpones the reminder by 365 days.
        click(R.id.guideTopButton)
        assertEquals(today + 365, reminderDay)
        assertEquals(activity.getString(R.string.faq_description), text(R.id.header_title))
    }
}

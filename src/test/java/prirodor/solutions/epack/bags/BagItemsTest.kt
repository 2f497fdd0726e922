/*
 * Drives the bag screen with synthetic touch events and reads the outcome back from BagItems,
 * Items, BagItemsManuallyDeleted and Templates. Helpers create a bag named Hike holding given item
 * ids and open the screen once its adapter exists. Other helpers list the shown rows, with
 * category headers in brackets, and build taps, long presses and swipes from raw MotionEvents. The
 * tests cover quick add with suggestions, counts, the edit dialog, checking, swiping and undoing a
 * swipe, the menu, and results from the guide. Many steps idle for a fixed time before asserting,
 * so that delayed row moves have finished.
 */
package prirodor.solutions.epack.bags

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock.uptimeMillis
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import prirodor.solutions.epack.R
import prirodor.solutions.epack.assistant.AssistantActivity
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.leaveWhileLoadingAndReturn
import prirodor.solutions.epack.resetDatabase

@RunWith(RobolectricTestRunner::class)
class BagItemsTest {
    @After
    fun tearDown() = resetDatabase()

    /**
     * Opens the database before creating the bag, so a bag can be seeded before any screen starts.
     */
    private fun bag(vararg items: Int): Int {
        Database.use(RuntimeEnvironment.getApplication())
        return Database.getCreator().createBag("Hike").also { bag -> items.forEach { Database.getCreator().getBagCreator().addItemToBag(bag, it) } }
    }

    /**
     * ready goes into newIntent; the last test shows that ready = true makes the screen show the
     * bag-ready notice as soon as it opens.
     */
    private fun open(bagId: Int, ready: Boolean = false): BagItemsActivity {
        val intent = BagItemsActivity.newIntent(RuntimeEnvironment.getApplication(), bagId, ready)
        val activity = Robolectric.buildActivity(BagItemsActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Waits up to 5 s for the adapter and then 100 ms more; if the adapter never appears,
        // later assertions fail.
        while (activity.list().adapter == null && System.currentTimeMillis() < end) idleMain(10)
        return activity.also { idleMain(100) }
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.bagItemsList)
    private fun Activity.click(id: Int, millis: Long = 100) = findViewById<View>(id).performClick().also { idleMain(millis) }
    private fun Activity.rowViews() = list().let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    private fun Activity.shows(id: Int) = findViewById<View>(id).visibility
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.row(title: String) = rowViews().first { it.findViewById<TextView>(R.id.itemTitle)?.text == title }

    /** Shown rows' titles, headers as "[title]". */
    private fun Activity.shown() = rowViews().mapNotNull {
        // Rows without an item title fall back to the category title, and rows with neither are
        // dropped.
        it.findViewById<TextView>(R.id.itemTitle)?.text?.toString() ?: it.findViewById<TextView>(R.id.categoryTitle)?.text?.let { t -> "[$t]" }
    }

    /** Touches [view] at the middle of its child [row]: dx > 0 swipes, hold > 0 long-presses. */
    private fun gesture(view: View, row: View, dx: Float = 0f, hold: Long = 0) {
        // Every event is sent at the row's vertical middle in the coordinates of view, so row must
        // be a laid-out child of view.
        fun send(action: Int, x: Float) = view.dispatchTouchEvent(MotionEvent.obtain(uptimeMillis(), uptimeMillis(), action, x, row.top + row.height / 2f, 0))
        send(MotionEvent.ACTION_DOWN, 20f)
        // Holding before any move lets a long press fire; the 700 ms used below exceeds the
        // default long-press timeout.
        idleMain(hold)
        // Moves at 20% and 80% of dx come before lifting at the full distance; with dx = 0 the
        // down and up make a plain tap.
        if (dx > 0) listOf(0.2f, 0.8f).forEach { send(MotionEvent.ACTION_MOVE, 20f + dx * it) }
        send(MotionEvent.ACTION_UP, 20f + dx)
        idleMain(100)
    }

    /**
     * Each row becomes its columns joined by "|", with null as empty text, for example
     * "Umbrella|22|1|0".
     */
    private fun rows(sql: String) = Database.query(sql).use { c ->
        (0 until c.count).map { c.moveToPosition(it); (0 until c.columnCount).joinToString("|") { i -> c.getString(i) ?: "" } }
    }

    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun confirm() = alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idleMain(100) }

    /**
     * Opens the bag menu, checks its entry count, then calls the click listener for the entry with
     * the given order instead of tapping the popup. As used below: 1 templates, 2 all items, 3
     * assistant, 4 save as template, 5 check all, 6 uncheck all.
     */
    private fun menu(activity: Activity, order: Int, entries: Int = 6) {
        activity.click(R.id.bagMenuButton)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(entries, popup.menu.size())
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick((0 until entries).map { popup.menu.getItem(it) }.first { it.order == order })
        idleMain(100)
    }

    private fun quickAdd(activity: Activity, name: String, comment: String? = null) {
        activity.findViewById<EditText>(R.id.quickAddText).setText(name)
        // The comment field is only set after the toggle click that reveals it.
        if (comment != null) activity.click(R.id.quickAddToggleComment).also { activity.findViewById<EditText>(R.id.quickAddComment).setText(comment) }
        // Clicking quick add while the field holds text submits it; the 600 ms idle lets the list
        // update.
        activity.click(R.id.quickAdd, 600)
    }

    /** Long press on [title]: the edit dialog takes [name], [comment] and [category] (a tap opens the list, a tap picks). */
    private fun edit(activity: Activity, title: String, name: String, comment: String, category: String) {
        gesture(activity.list(), activity.row(title), hold = 700)
        alert().findViewById<EditText>(R.id.name).setText(name)
        alert().findViewById<EditText>(R.id.comment).setText(comment)
        val categories = alert().findViewById<RecyclerView>(R.id.category)
        gesture(categories, categories.getChildAt(0)).also { idleMain(300) } // no double tap
        // The open list leaves the comment field in view.
        val comment = alert().findViewById<EditText>(R.id.comment)
        // The comment field must have a height, and its bottom edge must fall within the dialog
        // window's height.
        assertTrue(comment.height > 0 && IntArray(2).also { comment.getLocationInWindow(it) }[1] + comment.height <= alert().window!!.decorView.height)
        gesture(categories, (0 until categories.childCount).map { categories.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.categoryName)?.text == category })
        confirm()
    }

    @Test
    fun bagScreenAddsCountsEditsChecksAndRemovesItems() {
        val bagId = bag()
        val activity = open(bagId)
        // Waits 6 s before the guide for an empty bag is expected.
        idleMain(6000)
        assertEquals(View.VISIBLE to activity.getString(R.string.guide_add_items_to_bag), activity.shows(R.id.guideLayout) to activity.text(R.id.guideMainText))

        // Typing part of a name suggests it; the to-buy button picks Shopping (22).
        activity.click(R.id.quickAdd, 600)
        activity.findViewById<EditText>(R.id.quickAddText).setText("mbrel")
        idleMain(100)
        val suggestions = activity.findViewById<RecyclerView>(R.id.quickAddSuggestions)
        val suggested = (0 until suggestions.childCount).map { suggestions.getChildAt(it).findViewById<TextView>(R.id.suggestionTitle).text.toString() }
        assert("Umbrella" in suggested) { suggested }
        activity.click(R.id.quickToBuy)
        quickAdd(activity, "Umbrella")
        // One row: category 22 (Shopping), count 1, not done.
        assertEquals(listOf("Umbrella|22|1|0"), rows("select name, category, count, done from BagItems, Items where item = id and bag = $bagId"))
        assertEquals(listOf("[Shopping]", "Umbrella"), activity.shown().take(2))
        assertEquals(View.GONE, activity.shows(R.id.guideLayout))

        val counter = activity.row("Umbrella")
        listOf(R.id.itemCountIncrement, R.id.itemCountIncrement, R.id.itemCountDecrement).forEach { counter.findViewById<View>(it).performClick() }
        // Starting from 1, the steps +1, +1 and −1 leave 2.
        assertEquals(listOf("2"), rows("select count from BagItems"))

        // Long press: the edit dialog renames, comments and moves.
        edit(activity, "Umbrella", "Big umbrella", "blue", "Travel security")
        // The move to Travel security is stored as category 19.
        assertEquals(listOf("Big umbrella|19|blue"), rows("select name, category, comment from BagItems, Items where item = id"))
        assertEquals(listOf("[Travel security]", "Big umbrella", "blue"), activity.shown().take(2) + activity.row("Big umbrella").findViewById<TextView>(R.id.itemComment).text)

        // A tap checks it and it moves under Packed; another tap unchecks it.
        gesture(activity.list(), activity.row("Big umbrella"))
        // done is written at once, but the row moves under Packed only after the 2100 ms idle.
        assertEquals(listOf("1"), rows("select done from BagItems"))
        idleMain(2100)
        assertEquals(listOf("[Packed]", "Big umbrella"), activity.shown().take(2))
        gesture(activity.list(), activity.row("Big umbrella"))
        assertEquals(listOf("0"), rows("select done from BagItems"))
        idleMain(2100)

        // A swipe removes it, recorded as removed by hand.
        gesture(activity.list(), activity.row("Big umbrella"), dx = 250f)
        idleMain(2100)
        assertEquals(listOf<String>(), rows("select * from BagItems"))
        // The item behind Umbrella is 607, and the swipe records it against this bag.
        assertEquals(listOf("$bagId|607"), rows("select bag, item from BagItemsManuallyDeleted"))
        // Blank titles are ignored, so no item row remains.
        assertEquals(listOf<String>(), activity.shown().filter { it != "" })

        // Left before the list has loaded, the screen shows it on return.
        assertTrue(leaveWhileLoadingAndReturn(Robolectric.buildActivity(BagItemsActivity::class.java,
                BagItemsActivity.newIntent(RuntimeEnvironment.getApplication(), bag(77), false))) { it.list().adapter != null })
    }

    @Test
    fun menuOpensPickersChecksUnchecksAndSavesAsTemplate() {
        // 607 and 608 show up below as Umbrella and Sun umbrella.
        val bagId = bag(607, 608)
        val activity = open(bagId)
        listOf(1 to TemplatesSelectionActivity::class.java, 2 to BagAllItemsPickupActivity::class.java,
                3 to AssistantActivity::class.java).forEach { (order, target) ->
            menu(activity, order)
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(target.name to bagId, started.component!!.className to started.getIntExtra("bagId", 0))
        }
        menu(activity, 5)
        // Check all asks for confirmation first, and so do uncheck all and save as template below.
        confirm()
        assertEquals(listOf("1", "1"), rows("select done from BagItems"))
        assertEquals(listOf("[Packed]", "Sun umbrella", "Umbrella"), activity.shown().take(3))
        menu(activity, 6)
        confirm()
        assertEquals(listOf("0", "0"), rows("select done from BagItems"))
        menu(activity, 4)
        confirm()
        // The template takes the bag's name and holds both of its items.
        assertEquals(listOf("607", "608"), rows("select item from Templates, TemplateItems where template = id and name = 'Hike' order by item"))
        assertEquals(activity.getString(R.string.description_bag_has_been_saved_as_template), shadowOf(alert()).message.toString())
        // An empty bag offers only the three ways to add items.
        menu(open(bag()), 1, entries = 3)
    }

    @Test
    fun guideButtonResultShowsReadyNoticeButMenuResultOnlyReloads() {
        val bagId = bag()
        val activity = open(bagId)
        idleMain(6000)
        // The guide's top button opens the assistant for this bag and waits for its result.
        activity.click(R.id.guideTopButton)
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AssistantActivity::class.java.name to bagId, started.component!!.className to started.getIntExtra("bagId", 0))
        // The item is added straight to the database before the result arrives, so the new row
        // proves that RESULT_OK reloads from storage.
        Database.getCreator().getBagCreator().addItemToBag(bagId, 607)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        idleMain(100)
        assertEquals(listOf("[Various]", "Umbrella"), activity.shown().take(2))
        assertEquals(View.GONE to activity.getString(R.string.guide_bag_is_ready), activity.shows(R.id.guideLayout) to shadowOf(alert()).message.toString())

        alert().dismiss()
        menu(activity, 2)
        Database.getCreator().getBagCreator().addItemToBag(bagId, 608)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        idleMain(100)
        // A result from the menu reloads the list but does not show the ready notice again.
        assertEquals(listOf("[Various]", "Sun umbrella", "Umbrella", "false"), activity.shown().take(3) + "${alert().isShowing}")

        // Opened with the notice asked for, the screen shows it at once.
        val ready = open(bagId, ready = true)
        assertEquals(ready.getString(R.string.guide_bag_is_ready), shadowOf(alert()).message.toString())
    }

    @Test
    fun quickAddMovesOrCreatesNeverDuplicatesEditKeepsItsItemAndSwipeCanBeUndone() {
        val bagId = bag(77, 607)
        val activity = open(bagId)
        // Robolectric never draws the window; drawing binds the sticky header, whose category the panel starts in.
        activity.list().draw(Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)))
        activity.click(R.id.quickAdd, 600)
        val child = activity.getString(R.string.category_child_infant)
        // The quick-add panel starts in the sticky header's category, here the child/infant one.
        assertEquals(child, activity.text(R.id.categoryToAddName))
        // The trimmed, lower-case "umbrella " matches Umbrella, already in the bag, which moves to
        // this category (4) instead of being added again; Rain poncho is new and is created with
        // its comment.
        quickAdd(activity, "umbrella ")
        quickAdd(activity, "Rain poncho", "red")
        val query = "select name, category, comment from BagItems, Items where item = id and bag = $bagId order by item"
        assertEquals(listOf("Stroller umbrella|4|", "Umbrella|4|", "Rain poncho|4|red"), rows(query))
        assertEquals(listOf("[$child]", "Rain poncho", "Stroller umbrella", "Umbrella"), activity.shown().take(4))
        // An edit that moves the row writes the comment to the edited item.
        edit(activity, "Rain poncho", "Rain poncho", "green", "Cooking")
        assertEquals(listOf("Stroller umbrella|4|", "Umbrella|4|", "Rain poncho|6|green"), rows(query))
        assertEquals("green", activity.row("Rain poncho").findViewById<TextView>(R.id.itemComment).text.toString())
        // Done in the comment field keeps a taken name out, as OK does.
        gesture(activity.list(), activity.row("Umbrella"), hold = 700)
        alert().findViewById<EditText>(R.id.name).setText("Stroller umbrella")
        alert().findViewById<EditText>(R.id.comment).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(alert().isShowing)
        alert().dismiss()
        assertEquals(listOf("Stroller umbrella|4|", "Umbrella|4|", "Rain poncho|6|green"), rows(query))
        // A blank name closes the panel; Back closes an open panel, else leaves the screen.
        activity.click(R.id.quickAdd)
        assertEquals(View.INVISIBLE, activity.shows(R.id.quickAddText))
        activity.click(R.id.quickAdd, 600)
        activity.onBackPressed()
        // With the panel open, Back closes the panel and keeps the screen open.
        assertEquals(View.INVISIBLE to false, activity.shows(R.id.quickAddText) to activity.isFinishing)

        // A swiped row tapped within 2 s comes back and stays in the bag.
        val row = activity.row("Umbrella")
        gesture(activity.list(), row, dx = 250f)
        // The same row view is tapped 300 ms after the swipe, inside the 2 s window.
        gesture(activity.list(), row.also { idleMain(300) })
        idleMain(2100)
        assertEquals(0f, row.translationX)
        // Three items stay (Stroller umbrella, Umbrella, Rain poncho), and nothing is recorded as
        // removed by hand.
        assertEquals(3 to 0, rows("select item from BagItems").size to rows("select * from BagItemsManuallyDeleted").size)
        activity.onBackPressed()
        assertEquals(true, activity.isFinishing)
    }
}

/*
 * Exercises the All items page under Robolectric. One test walks the list, the sticky header,
 * quick add, moving an item by name and editing it through ItemEditDialog; the other swipes an
 * item away and checks it is gone from every table that links it. openAllItems must run first,
 * since it sets the activity and waits for the list built off the main thread; rows and taps go
 * through the live RecyclerView, and stored state is read back with Database queries.
 */
package prirodor.solutions.epack.allitems

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import org.robolectric.shadows.ShadowDialog
import prirodor.solutions.epack.ItemEditDialog
import prirodor.solutions.epack.MainActivity
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.BagCreator
import prirodor.solutions.epack.database.Creator
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.resetDatabase
import prirodor.solutions.epack.texts

@RunWith(RobolectricTestRunner::class)
class AllItemsTest {
    @After
    fun tearDown() = resetDatabase()

    /**
     * Set by openAllItems; list looks the view up on every read, so it follows the fragment being
     * shown.
     */
    private lateinit var activity: MainActivity
    private val list get() = activity.findViewById<RecyclerView>(R.id.allItemsList)

    /**
     * Opens the page as the menu title's 3 s hold does (the hold itself: MainWindowTest; the
     * listener reads the wall clock) and waits for the list built off the main thread.
     */
    private fun openAllItems() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        activity.findViewById<TextView>(R.id.header_title).setText(R.string.title_all_items)
        MainActivity.openFragment(activity, AllItemsFragment())
        idleUntil { list?.adapter != null && list.childCount > 0 }
    }

    /**
     * Polls for up to 5 s, giving the looper 20 ms and the background thread 10 ms of real time
     * per round; the final assertTrue fails the test if the condition never held.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idleMain(20)
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /**
     * Casts every child to TextView, so it holds only while category and item rows are both plain
     * text views.
     */
    private fun shownTitles() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    private fun row(name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it as TextView).text.toString() == name }

    /**
     * Both event times are the current uptime, and 50 ms of looper time after each event lets
     * posted work run.
     */
    private fun touch(target: RecyclerView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        idleMain(50)
    }

    private fun itemCategory(name: String) =
            Database.query("select category from Items where name = ?", arrayOf(name)).use { c ->
                if (c.moveToFirst()) c.getInt(0) else null
            }

    private fun tap(target: RecyclerView, child: View) {
        touch(target, MotionEvent.ACTION_DOWN, child.left + 10f, child.top + 5f)
        touch(target, MotionEvent.ACTION_UP, child.left + 10f, child.top + 5f)
    }

    @Test
    fun listsItemsByCategoryQuickAddsMovesAndEditsThroughTheDialog() {
        openAllItems()
        assertEquals(activity.getString(R.string.title_all_items),
                activity.findViewById<TextView>(R.id.header_title).text.toString())
        // Categories by priority: Documents first, its items under it.
        val first = shownTitles()
        assertEquals(activity.getString(R.string.category_documents), first[0])
        assertTrue(first.contains(activity.getString(R.string.item_cash)))

        // The sticky header follows the category of the top row; quick add opens on that category.
        val campingItem = (list.adapter as ItemListAdapter).store.findPosition(29)!!
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(campingItem, 0)
        idleMain()
        // Drawing the list runs the sticky header decoration's onDrawOver, which binds the header
        // to the top row's category before quick add is pressed.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
        activity.findViewById<View>(R.id.quickAdd).performClick()
        idleMain(600)
        assertEquals(activity.getString(R.string.category_camping),
                activity.findViewById<TextView>(R.id.categoryToAddName).text.toString())

        // The to-buy button picks Shopping (22); a new name is stored there and shown.
        activity.findViewById<View>(R.id.quickToBuy).performClick()
        activity.findViewById<EditText>(R.id.quickAddText).setText("Tripod")
        activity.findViewById<View>(R.id.quickAdd).performClick()
        idleMain(100)
        assertEquals(22, itemCategory("Tripod"))
        assertTrue(shownTitles().contains("Tripod"))

        // An existing name under another category is moved, not added twice.
        val tent = activity.getString(R.string.item_tent)
        // Tent starts in category 3, so the quick add must move it to 22.
        assertEquals(3, itemCategory(tent))
        activity.findViewById<EditText>(R.id.quickAddText).setText(tent)
        activity.findViewById<View>(R.id.quickAdd).performClick()
        idleMain(100)
        assertEquals(22, itemCategory(tent))
        assertTrue(shownTitles().contains(tent))
        // The same name again in that category, in other case, only scrolls to it.
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        idleMain()
        activity.findViewById<EditText>(R.id.quickAddText).setText(tent.uppercase())
        activity.findViewById<View>(R.id.quickAdd).performClick()
        idleMain(100)
        // LIKE in SQLite ignores ASCII case, so this finds every spelling of the name; one row,
        // spelled as before, means no copy was added and the name was not changed.
        assertEquals(listOf(tent), Database.query("select name from Items where name like ?", arrayOf(tent)).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() })
        assertTrue(shownTitles().contains(tent))
        activity.findViewById<View>(R.id.quickAdd).performClick()
        idleMain(300)

        // A tap on a row opens the edit dialog: a new name and category are stored and shown.
        tap(list, row("Tripod"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // A refused name turns OK off and says why.
        dialog.findViewById<EditText>(R.id.name).setText(" ")
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        // takeIf yields null while the error is hidden, and null prints as the word null, so the
        // check fails unless the error is shown.
        assertEquals(activity.getString(R.string.error_item_naming), dialog.findViewById<TextView>(R.id.error).takeIf { it.isShown }?.text.toString())
        // The name set back as it was leaves nothing to submit.
        dialog.findViewById<EditText>(R.id.name).setText("Tripod")
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        dialog.findViewById<EditText>(R.id.name).setText("Tripod stand")
        val categories = dialog.findViewById<RecyclerView>(R.id.category)
        tap(categories, categories.getChildAt(0))
        val various = activity.getString(R.string.category_various)
        // texts() gathers nested labels, so a category row matches even when its name sits in a
        // child view.
        tap(categories, (0 until categories.childCount).map { categories.getChildAt(it) }.first { texts(it).contains(various) })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain(100)
        // The new name is stored under 20, the category the row is then shown under, and the old
        // name no longer exists.
        assertEquals(20, itemCategory("Tripod stand"))
        assertEquals(null, itemCategory("Tripod"))
        // The list holds the row under its new category (it scrolls back to the old place).
        val store = (list.adapter as ItemListAdapter).store
        // findItemId gives the new name's id and findPosition its place in the adapter's store;
        // titleOf reports the category title for that place.
        val moved = store.findPosition(Database.getRepositories().getItemQueries().findItemId("Tripod stand")!!)!!
        assertEquals("Tripod stand", store.getItem(moved).title)
        assertEquals(various, store.titleOf(moved))

        // The dialog for adding, with no category, takes a typed name.
        ItemEditDialog(activity, null, {}, null, null)
        val adding = ShadowDialog.getLatestDialog() as AlertDialog
        adding.findViewById<EditText>(R.id.name).setText("T")
        assertTrue(adding.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
    }

    @Test
    fun swipeDeletesAnItemFromBagsTemplatesAndAssistant() {
        openAllItems()
        val cash = activity.getString(R.string.item_cash)
        val itemId = Database.getRepositories().getItemQueries().findItemId(cash)!!
        // The item is linked to a new bag, to template 1 and to assistant 1; insert or ignore lets
        // a link that already exists stand.
        BagCreator.addItemToBag(Creator.createBag("Trip"), itemId)
        Database.getDatabase().execSQL("insert or ignore into TemplateItems (template, item) values (1, $itemId)")
        Database.getDatabase().execSQL("insert or ignore into AssistantItems (assistant, item) values (1, $itemId)")

        // Drags the cash row from x 10 to x 280 in four moves. Once a move runs more across than
        // down, ItemTouchController intercepts and moves the row with the finger; at up, the 270
        // px offset must exceed a third of the row's width to slide it out, and onSwiped runs
        // after the 150 ms animation, inside the 300 ms idle.
        val y = row(cash).top + 5f
        touch(list, MotionEvent.ACTION_DOWN, 10f, y)
        for (x in listOf(40f, 120f, 200f, 280f)) touch(list, MotionEvent.ACTION_MOVE, x, y)
        touch(list, MotionEvent.ACTION_UP, 280f, y)
        idleMain(300)

        // The deletion clears the item from all three link tables and from Items, and the list no
        // longer shows it.
        for (table in listOf("BagItems", "TemplateItems", "AssistantItems"))
            assertEquals(table, 0, Database.query("select count(*) from $table where item = $itemId").use { it.moveToFirst(); it.getInt(0) })
        assertEquals(null, itemCategory(cash))
        assertFalse(shownTitles().contains(cash))
    }
}

/*
 * Checks the screen that lists every catalogue item with a count for one bag. It seeds two bags,
 * waits for the list's adapter, then drives the increment and decrement buttons on each row while
 * reading the stored counts from BagItems. The expected row total is every item plus one header
 * per distinct category. A last step leaves the screen while it is still loading and returns,
 * using the shared leaveWhileLoadingAndReturn helper.
 */
package prirodor.solutions.epack.bags

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.BagCreator
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.leaveWhileLoadingAndReturn
import prirodor.solutions.epack.resetDatabase

@RunWith(RobolectricTestRunner::class)
class BagAllItemsPickupTest {
    @After
    fun tearDown() = resetDatabase()

    /**
     * Returns the first column of the first row as an int, so the query must yield a row; count(*)
     * and the ifnull sum below do so even when nothing matches.
     */
    private fun count(sql: String) = Database.query(sql).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun everyItemShowsItsCountAndChangingItWritesTheBag() {
        val context = RuntimeEnvironment.getApplication()
        Database.use(context)
        val bag = Database.getCreator().createBag("Trip")
        val other = Database.getCreator().createBag("Weekend")
        // The first two items in the list's order: one already in the bag three times.
        val (first, second) = Database.query("select Items.id, Items.name from Items, Categories where Items.category = Categories.id order by Categories.priority, Items.name collate nocase limit 2")
                .use { c -> List(2) { c.moveToNext(); c.getInt(0) to c.getString(1) } }
        BagCreator.addItemToBag(bag, first.first, 3)
        // A count in another bag, used to show that this screen displays and writes only the bag
        // it was opened for.
        BagCreator.addItemToBag(other, second.first, 5)

        val activity = Robolectric.buildActivity(BagAllItemsPickupActivity::class.java,
                Intent(context, BagAllItemsPickupActivity::class.java).putExtra("bagId", bag)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.allItemsList)
        // Polls for up to 5 s, because the adapter is not there right after setup.
        val deadline = System.currentTimeMillis() + 5000
        while (list.adapter == null && System.currentTimeMillis() < deadline) idleMain(10)
        assertNotNull(list.adapter)
        idleMain(100)
        // One row per item plus one header per category: for example 600 items in 20 categories
        // give 620 rows.
        assertEquals(count("select count(*) + (select count(distinct category) from Items) from Items"), list.adapter.itemCount)

        // Only rows laid out as children can be found, which is why the two items at the top of
        // the list are used.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.itemTitle)?.text == name }
        fun shownCount(name: String) = row(name).findViewById<TextView>(R.id.itemCount)
        // ifnull turns a missing row into 0, so a removed item reads as count 0.
        fun stored(item: Int) = count("select ifnull(sum(count), 0) from BagItems where bag = $bag and item = $item")

        assertEquals("3", shownCount(first.second).text.toString())
        assertEquals(View.VISIBLE, shownCount(first.second).visibility)
        // The count of another bag is not shown here.
        assertEquals(View.INVISIBLE, shownCount(second.second).visibility)

        row(second.second).findViewById<View>(R.id.itemCountIncrement).performClick()
        row(second.second).findViewById<View>(R.id.itemCountIncrement).performClick()
        // Two taps from nothing show and store 2, while the other bag keeps its 5.
        assertEquals("2", shownCount(second.second).text.toString())
        assertEquals(2, stored(second.first))
        assertEquals(5, count("select count from BagItems where bag = $other and item = ${second.first}"))

        row(first.second).findViewById<View>(R.id.itemCountDecrement).performClick()
        assertEquals(2, stored(first.first))
        // Two more decrements take the count from 2 to 0. The row is then deleted from BagItems
        // rather than kept at 0, and the count view is hidden.
        row(first.second).findViewById<View>(R.id.itemCountDecrement).performClick()
        row(first.second).findViewById<View>(R.id.itemCountDecrement).performClick()
        idleMain(500)
        assertEquals(View.INVISIBLE, shownCount(first.second).visibility)
        assertEquals(0, count("select count(*) from BagItems where bag = $bag and item = ${first.first}"))

        // Left before the list has loaded, the screen shows it on return.
        assertTrue(leaveWhileLoadingAndReturn(Robolectric.buildActivity(BagAllItemsPickupActivity::class.java,
                Intent(context, BagAllItemsPickupActivity::class.java).putExtra("bagId", bag))) {
            it.findViewById<RecyclerView>(R.id.allItemsList).adapter != null })
    }
}

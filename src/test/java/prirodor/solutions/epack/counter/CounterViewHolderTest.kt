package prirodor.solutions.epack.counter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prirodor.solutions.epack.R
import prirodor.solutions.epack.idleMain

/**
 * The count controls on the rows the screens inflate: up and down move the count between the
 * holder's floor and 20, each change is reported, and the row shows the count.
 */
@RunWith(RobolectricTestRunner::class)
class CounterViewHolderTest {
    /**
     * Holds the count from every change report; sections clear it, so each list covers only its
     * own holder's taps.
     */
    private val reported = ArrayList<Int>()

    private fun bind(layout: Int, floor: Int, count: Int): CounterViewHolder {
        // Shown in a window, so the minus button's slide animations run.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = FrameLayout(activity).also { activity.setContentView(it) }
        // Inflated without attaching, then added by hand, so the row gets the frame's layout
        // params and sits in the activity's window.
        val row = LayoutInflater.from(activity).inflate(layout, list, false).also { list.addView(it) }
        return CounterViewHolder(row, floor).apply {
            // The callback keeps only the reported item's count, which is all the assertions
            // compare.
            bind(ItemList.Item(1, 10, "Socks", count, 0, null)) { reported += it.count }
        }
    }

    private fun CounterViewHolder.tap(id: Int) {
        itemView.findViewById<View>(id).performClick()
        // 500 ms outlasts the minus button's 200 ms slide, so each check sees the finished state.
        idleMain(500)
    }

    /**
     * Null means the count is hidden; the checks expect this whenever the count sits at the
     * holder's floor.
     */
    private fun CounterViewHolder.shownCount(): String? =
        itemView.findViewById<TextView>(R.id.itemCount).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun countStaysBetweenFloorAndTwentyAndIsReported() {
        // Floor 0 (all-items pickup rows): at 0 no number and no minus.
        val pickup = bind(R.layout.bag_all_items_pickup_item, 0, 0)
        assertEquals(null, pickup.shownCount())
        assertEquals(View.INVISIBLE, pickup.itemView.findViewById<View>(R.id.itemCountDecrement).visibility)
        pickup.tap(R.id.itemCountIncrement)
        assertEquals("1", pickup.shownCount())
        assertEquals(View.VISIBLE, pickup.itemView.findViewById<View>(R.id.itemCountDecrement).visibility)
        pickup.tap(R.id.itemCountDecrement)
        // The second minus at 0 reports nothing, so only 1 and 0 are recorded.
        pickup.tap(R.id.itemCountDecrement)
        assertEquals(listOf(1, 0), reported)
        assertEquals(null, pickup.shownCount())

        // Floor 1 (bag and template rows): minus at 1 does nothing.
        reported.clear()
        val bag = bind(R.layout.bag_items_item, 1, 1)
        // At the floor this tap reports nothing; the list below starts at 2.
        bag.tap(R.id.itemCountDecrement)
        bag.tap(R.id.itemCountIncrement)
        assertEquals("2", bag.shownCount())
        bag.tap(R.id.itemCountDecrement)
        assertEquals(listOf(2, 1), reported)
        assertEquals(null, bag.shownCount())

        // Cap: 19 goes up to 20, and no further.
        reported.clear()
        val full = bind(R.layout.template_items_item, 1, 19)
        full.tap(R.id.itemCountIncrement)
        // The second plus at 20 reports nothing.
        full.tap(R.id.itemCountIncrement)
        assertEquals(listOf(20), reported)
        assertEquals("20", full.shownCount())

        // Floor 0: plus within the minus's 200 ms slide-out keeps the new count shown, and a holder
        // bound again after the slide-out shows its minus in place.
        val quick = bind(R.layout.bag_all_items_pickup_item, 0, 1)
        // No idling here, so the following plus lands while the slide-out is still running.
        quick.itemView.findViewById<View>(R.id.itemCountDecrement).performClick()
        quick.tap(R.id.itemCountIncrement)
        assertEquals("1", quick.shownCount())
        quick.tap(R.id.itemCountDecrement)
        // Bound again with a no-op callback, after the earlier taps let the slide-out finish.
        quick.bind(ItemList.Item(1, 11, "Hat", 2, 0, null)) {}
        assertEquals(0f, quick.itemView.findViewById<View>(R.id.itemCountDecrement).translationX)
    }
}

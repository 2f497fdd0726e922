package prirodor.solutions.epack.templates

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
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
import org.robolectric.Shadows.shadowOf
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.MainActivity
import prirodor.solutions.epack.R
import prirodor.solutions.epack.bags.BagItemsActivity
import prirodor.solutions.epack.bags.TemplatesSelectionActivity
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.resetDatabase

@RunWith(RobolectricTestRunner::class)
class TemplatesSelectionTest {
    @After
    fun tearDown() = resetDatabase()

    private fun ints(sql: String) = Database.query(sql).use { generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toList() }

    private fun itemsOf(template: Int) = ints("select item from TemplateItems where template = $template").toSet()

    private fun templateIdAt(position: Int) = ints("select id from Templates order by name collate nocase")[position]

    /** A tap as the selection page reads it (through its gesture detector). */
    private fun RecyclerView.select(position: Int) {
        val row = row(position)
        val y = (row.top + row.bottom) / 2f
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20f, y, 0))
        idleMain(100)
    }

    @Test
    fun twoTemplatesPickedFromTheBagsGuideMakeANewBagAndOpenIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain(4000)
        activity.findViewById<View>(ViewIds.guideBottomButton).performClick()
        idleMain(100)
        assertEquals(activity.getString(R.string.title_templates), activity.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals(activity.getString(R.string.guide_choose_templates_you_need), shadowOf(latestDialog()).message.toString())
        val list = activity.findViewById<RecyclerView>(R.id.templatesList)
        val done = activity.findViewById<View>(ViewIds.templatesDone)
        assertEquals(26, list.adapter.itemCount)
        assertEquals(ints("select count(*) from TemplateItems where template = ${templateIdAt(0)}")[0].toString(),
            list.row(0).findViewById<TextView>(ViewIds.chooseTemplateItemsCount).text.toString())
        assertFalse(done.isEnabled)

        list.select(0)
        assertTrue(done.isEnabled)
        list.select(0)
        assertFalse(done.isEnabled)
        list.select(0)
        list.select(2)
        done.performClick()
        val names = listOf(0, 2).map { Database.getRepositories().getTemplateQueries().getTemplateName(templateIdAt(it)) }
        val suggested = latestDialog().findViewById<EditText>(R.id.name).text.toString()
        assertTrue(suggested, suggested in names)
        pressOk()

        val bagId = ints("select id from Bags where name = '$suggested'").single()
        assertEquals(itemsOf(templateIdAt(0)) + itemsOf(templateIdAt(2)), ints("select item from BagItems where bag = $bagId").toSet())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(BagItemsActivity::class.java.name, opened.component!!.className)
        assertEquals(bagId, opened.getIntExtra("id", 0))
    }

    @Test
    fun fromABagsMenuTheTemplateItemsJoinThatBagKeepingItsOwnCounts() {
        Database.use(RuntimeEnvironment.getApplication())
        val bagId = Database.getCreator().createBag("Trip")
        val template = templateIdAt(1)
        val kept = itemsOf(template).first()
        Database.getCreator().getBagCreator().addItemToBag(bagId, kept, 7)
        val intent = Intent(RuntimeEnvironment.getApplication(), TemplatesSelectionActivity::class.java).putExtra("bagId", bagId)
        val activity = Robolectric.buildActivity(TemplatesSelectionActivity::class.java, intent).setup().get()
        idleMain(100)
        assertEquals("Trip", activity.findViewById<TextView>(ViewIds.templatesTitle).text.toString())

        activity.findViewById<RecyclerView>(R.id.templatesList).select(1)
        activity.findViewById<View>(ViewIds.templatesDone).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(itemsOf(template), ints("select item from BagItems where bag = $bagId").toSet())
        assertEquals(listOf(7), ints("select count from BagItems where bag = $bagId and item = $kept"))
    }
}

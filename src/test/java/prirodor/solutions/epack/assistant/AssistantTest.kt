/*
 * Exercises the packing assistant under Robolectric against the app database. Traits are toggled
 * by clicking their views, and a trait counts as picked when its label turns white. Small SQL
 * helpers read ids straight from AssistantItems, BagItems, BagAssistants and Bags, so the expected
 * sets are built from the stored links plus the rule items each test names. Each test either opens
 * the page from MainActivity's menu or starts AssistantActivity for an existing bag. resetDatabase
 * runs after every test, so bags made in one test do not reach the next.
 */
package prirodor.solutions.epack.assistant

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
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
import prirodor.solutions.epack.bags.BagItemsActivity
import prirodor.solutions.epack.database.AssistantItemRules
import prirodor.solutions.epack.database.BagCreator
import prirodor.solutions.epack.database.BagItems
import prirodor.solutions.epack.database.Creator
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.PrefKey
import prirodor.solutions.epack.database.PropertyQueries
import prirodor.solutions.epack.idleMain
import prirodor.solutions.epack.resetDatabase

@RunWith(RobolectricTestRunner::class)
class AssistantTest {
    /**
     * Each trait's view id is also its button; these three picked together are what enables Done
     * in the first test.
     */
    private val beach = R.id.assistant_beach
    private val plane = R.id.assistant_plane
    private val hot = R.id.assistant_hot

    @After
    fun tearDown() = resetDatabase()

    /**
     * Walks the cursor until moveToNext fails and keeps the first column as ints; repeats collapse
     * because the result is a set, and use closes the cursor.
     */
    private fun ids(sql: String): Set<Int> =
        Database.query(sql).use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toSet() }

    /**
     * Items linked to any of the given trait ids, which are joined into the SQL as "a, b, c".
     */
    private fun linked(vararg traits: Int) = ids("select item from AssistantItems where assistant in (${traits.joinToString()})")

    private fun bagItems(bagId: Int) = ids("select item from BagItems where bag = $bagId")

    /**
     * Starts MainActivity to the resumed state, switches to the assistant page through its menu
     * view, then idles 800 ms; the controller is returned so callers can pause, save or destroy
     * it.
     */
    private fun openPage() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        it.get().findViewById<View>(R.id.menu_assistant).performClick()
        idleMain(800)
    }

    private fun Activity.tap(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }

    /**
     * Picked state is read from the label colour alone: a picked trait shows white text.
     */
    private fun Activity.isPicked(id: Int) = findViewById<TextView>(id).currentTextColor == Color.WHITE

    private fun Activity.doneOn() = findViewById<View>(R.id.assistantDone).isEnabled

    /** Taps Done and returns the name dialog's field. */
    private fun Activity.done(): Pair<AlertDialog, EditText> {
        tap(R.id.assistantDone)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog to dialog.findViewById(R.id.name)
    }

    @Test
    fun doneCreatesABagFromPickedTraitsAndOpensIt() {
        val activity = openPage().get()
        assertFalse(activity.doneOn())
        // Reads the top compound drawable's constant state, so the check can tell that picking
        // swaps the icon and not only the colour.
        val icon = { activity.findViewById<TextView>(R.id.assistant_female).compoundDrawables[1].constantState }
        val plainIcon = icon()
        activity.tap(R.id.assistant_female)
        assertTrue(activity.isPicked(R.id.assistant_female) && icon() != plainIcon)
        assertFalse("a person alone keeps Done off", activity.doneOn())
        activity.tap(R.id.assistant_female)
        assertFalse(activity.isPicked(R.id.assistant_female))

        activity.tap(beach, plane, hot)
        assertTrue(activity.isPicked(beach) && activity.isPicked(plane) && activity.isPicked(hot))
        assertTrue(activity.doneOn())
        val (dialog, name) = activity.done()
        // Beach, Plane and Hot are not among the traits that name a bag
        assertEquals("", name.text.toString())
        name.setText("Sea trip")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()

        // single() fails the test if no bag, or more than one bag, got this name.
        val bagId = ids("select id from Bags where name = 'Sea trip'").single()
        // Creating the bag also opens it, passing the new id under "id".
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BagItemsActivity::class.java.name, started.component!!.className)
        assertEquals(bagId, started.getIntExtra("id", 0))
        // linked items plus the rules for Hot with Plane/Beach (606, 527), Hot with Beach (476, 486)
        assertEquals(linked(16, 9, 42) + setOf(476, 486, 527, 606), bagItems(bagId))
        // The picked traits are stored per bag. The second test treats 16 as Beach and 9 as Plane,
        // which leaves 42 for Hot.
        assertEquals(setOf(9, 16, 42), ids("select assistant from BagAssistants where bag = $bagId"))
        // Once the bag is made, the stored draft of selected traits is empty, so the next visit
        // starts with nothing picked.
        assertEquals("", PropertyQueries.getPropertyText(PrefKey.SelectedAssistants))
    }

    @Test
    fun doneFromABagReplacesItsTraitsAndKeepsHandRemovedItemsOut() {
        // Opens the database directly, because no activity has started yet.
        Database.use(RuntimeEnvironment.getApplication())
        val bagId = BagCreator.createBagWithAssistants("Sea trip", setOf(16, 9, 42))
        val otherBagId = BagCreator.createBagWithAssistants("Other beach", setOf(16))
        // An item that only Plane (9) brings in, not Beach or Hot; first() fails if there is none.
        val planeOnly = (linked(9) - linked(16, 42)).first()
        // removed by hand (the swipe's call): a linked item and a rule item
        for (item in listOf(planeOnly, 606)) assertTrue(BagItems.removeFromBagRecordingDeletion(bagId, item, true))

        // Given "bagId", the assistant edits that bag's traits instead of creating a new bag, and
        // its title shows the bag's name.
        val intent = Intent(RuntimeEnvironment.getApplication(), AssistantActivity::class.java).putExtra("bagId", bagId)
        val controller = Robolectric.buildActivity(AssistantActivity::class.java, intent).setup()
        val activity = controller.get()
        idleMain(800)
        assertEquals("Sea trip", activity.findViewById<TextView>(R.id.assistantTitle).text.toString())
        assertTrue(activity.isPicked(beach) && activity.isPicked(plane) && activity.isPicked(hot))
        activity.tap(beach)
        // A pause keeps the unpicked trait unpicked.
        controller.pause().resume()
        idleMain(800)
        assertFalse(activity.isPicked(beach))
        activity.tap(R.id.assistantDone)
        // For an existing bag, Done finishes the screen and asks for no name.
        assertTrue(activity.isFinishing)

        val items = bagItems(bagId)
        // Only Beach (16) is dropped from the bag's traits.
        assertEquals(setOf(9, 42), ids("select assistant from BagAssistants where bag = $bagId"))
        assertTrue(items.containsAll(linked(9, 42) - planeOnly + 527))
        // Items that only Beach brought in leave the bag; rule items 527 and 606 are left out here
        // and checked on their own.
        assertEquals(emptySet<Int>(), items.intersect(linked(16) - linked(9, 42) - setOf(527, 606)))
        assertFalse(items.contains(planeOnly))
        assertFalse("a rule brings back an item removed by hand", items.contains(606))
        // Dropping a trait from one bag leaves another bag with the same trait as it was.
        assertTrue("another bag keeps its beach items", bagItems(otherBagId).containsAll(linked(16)))
    }

    @Test
    fun rulesAddStagedItemsThenThoseThatDependOnTheBag() {
        Database.use(RuntimeEnvironment.getApplication())
        val bag = Creator.createBag("Rules")
        BagCreator.addItemToBag(bag, 238)
        BagCreator.addItemToBag(bag, 251)
        // 48 with 5 stages 37 and 570 (3 not picked); 12 then finds 37 -> 267 and 238 -> 351; 5 finds 251 -> 646
        AssistantItemRules.collectRelatedItems(bag, setOf(48, 5, 12))
        assertTrue(bagItems(bag).containsAll(setOf(37, 570, 267, 351, 646)))

        val other = Creator.createBag("Other")
        // The same staged traits with 3 in place of 12 show that each staged or dependent item
        // needs its own condition.
        AssistantItemRules.collectRelatedItems(other, setOf(48, 5, 3))
        val items = bagItems(other)
        assertTrue(items.contains(37))
        assertFalse("570 only without 3", items.contains(570))
        assertFalse("no 267 without 12", items.contains(267))
        assertFalse("no 646 without 251 in the bag", items.contains(646))
    }

    @Test
    fun draftAndScrollSurviveARestartAndNameTheBag() {
        // Picks two traits and scrolls, then saves state and destroys the activity. The next
        // MainActivity is built without that Bundle, so the draft and the scroll position must
        // come back from storage.
        val first = openPage()
        first.get().tap(R.id.assistant_hiking, hot)
        first.get().findViewById<ScrollView>(R.id.assistantScrollView).scrollTo(0, 300)
        first.pause().saveInstanceState(Bundle()).stop().destroy()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A longer idle than on the first open, before the restored state is checked.
        idleMain(2000)
        // a frame drawn runs the smooth scroll to the saved position
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        assertTrue(activity.isPicked(R.id.assistant_hiking) && activity.isPicked(hot))
        assertFalse(activity.isPicked(beach))
        assertTrue(activity.doneOn())
        assertEquals(300, activity.findViewById<ScrollView>(R.id.assistantScrollView).scrollY)

        // An existing bag already named "Hiking" makes the proposed name for a Hiking draft take
        // the suffix " (1)".
        Creator.createBag("Hiking")
        assertEquals("Hiking (1)", activity.done().second.text.toString())
    }
}

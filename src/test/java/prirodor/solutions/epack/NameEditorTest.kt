/*
 * Runs one NameEditor dialog end to end: a real MainActivity supplies the context and database, a
 * bag named Beach is stored first, and the dialog's rule is the bag-name validator while accepted
 * names collect in a list. The name field is then set to a blank, a case and space variant of
 * Beach, and a new name, with the OK button and error text checked after each.
 */
package prirodor.solutions.epack

import android.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import prirodor.solutions.epack.database.Database

/**
 * The name dialog with the bag-name rule, opened as the bags page opens it: OK stays off for blank
 * or taken names, a taken name shows the error, and OK hands on a valid name.
 */
@RunWith(RobolectricTestRunner::class)
class NameEditorTest {
    @After
    fun tearDown() = resetDatabase()

    @Test
    fun okStaysOffForBlankOrTakenNamesAndTheErrorShowsForTaken() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        Database.getCreator().createBag("Beach")
        val accepted = ArrayList<String>()
        NameEditor(activity, R.string.title_add_bag, R.string.error_bag_naming, "",
                { Database.getValidators().bagNameValidator.isValidName(it) }, { accepted += it })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = dialog.findViewById<EditText>(AppResourceIds.ViewIds.name)
        val error = dialog.findViewById<TextView>(AppResourceIds.ViewIds.error)
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

        assertFalse(ok.isEnabled)
        name.setText("   ")
        assertFalse(ok.isEnabled)
        assertEquals(View.GONE, error.visibility)

        // Going by these assertions, the bag rule ignores case and surrounding spaces, so this
        // counts as taken.
        name.setText(" bEACH ")
        assertFalse(ok.isEnabled)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.error_bag_naming), error.text.toString())

        name.setText("Beach 2")
        assertTrue(ok.isEnabled)
        assertEquals(View.GONE, error.visibility)
        ok.performClick()
        idleMain()
        // OK hands on the text as typed, once, and closes the dialog.
        assertEquals(listOf("Beach 2"), accepted)
        assertFalse(dialog.isShowing)
    }
}

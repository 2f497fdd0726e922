package prirodor.solutions.epack

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.DatabaseHelper
import java.time.Duration

/**
 * Database keeps its first helper for the life of the process, while Robolectric gives every test a
 * new application and files: each test class calls this after each test, so the next test opens a
 * new database.
 */
fun resetDatabase() {
    val field = helperField()
    (field.get(Database) as DatabaseHelper?)?.close()
    field.set(Database, null)
}

/**
 * The field is private and found by name; renaming it in Database breaks these helpers only when
 * the tests run.
 */
private fun helperField() = Database::class.java.getDeclaredField("helper").apply { isAccessible = true }

/** Runs what the main looper has queued, including delayed posts and coroutines up to [millis]. */
fun idleMain(millis: Long = 0) {
    // With 0 only what is already due runs; delayed posts wait.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Every text shown in [view] and its children, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Opens [controller]'s screen and leaves it (stop) while its list still loads: the test holds the
 * database helper's lock meanwhile, so the background load waits. Then comes back to the screen and
 * runs the main looper until [loaded], for 5 s at most; returns whether it got there.
 */
fun <T : Activity> leaveWhileLoadingAndReturn(controller: ActivityController<T>, loaded: (T) -> Boolean): Boolean {
    // The helper must already exist here; the non-null assertion fails the test otherwise.
    synchronized(helperField().get(Database)!!) { controller.create().start().resume().pause().stop() }
    controller.restart().resume()
    val end = System.currentTimeMillis() + 5000
    // Polls in 10 ms steps until loaded or the 5 s run out.
    while (!loaded(controller.get()) && System.currentTimeMillis() < end) idleMain(10)
    return loaded(controller.get())
}

package prirodor.solutions.epack

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.DatabaseHelper
import java.time.Duration

/**
 * Database keeps its first helper for the life of the process, while Robolectric gives every test a
 * new application and files: each test class calls this after each test, so the next test opens a
 * new database.
 */
fun resetDatabase() {
    val field = Database::class.java.getDeclaredField("helper").apply { isAccessible = true }
    (field.get(Database) as DatabaseHelper?)?.close()
    field.set(Database, null)
}

/** Runs what the main looper has queued, including delayed posts and coroutines up to [millis]. */
fun idleMain(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Every text shown in [view] and its children, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

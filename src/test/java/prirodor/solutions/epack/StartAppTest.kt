/*
 * Starts the app the way a launcher would, by resolving the manifest's launch intent to its
 * activity class and building that class with the intent. It then checks that the first screen is
 * Bags and that a fresh database is seeded. Finally it renders the window into a bitmap, with the
 * NATIVE graphics mode doing real drawing, and writes it as PNG.
 */
package prirodor.solutions.epack

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import prirodor.solutions.epack.database.Database
import java.io.File
import java.time.Duration

/**
 * README's start command: launches the manifest's launcher activity and saves a PNG of its window
 * (-Dscreenshot=FILE, target/epack.png by default).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @Test
    fun launcherOpensBagsOnASeededDatabase() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(context.getString(R.string.title_bags), activity.findViewById<TextView>(R.id.header_title).text.toString())
        // One query with five subselects returns a single row of counts, for categories, items,
        // templates, template items and assistant items.
        val seeded = Database.query("select (select count(*) from Categories), (select count(*) from Items), (select count(*) from Templates), (select count(*) from TemplateItems), (select count(*) from AssistantItems)")
                .use { c -> c.moveToFirst(); (0..4).map { c.getInt(it) } }
        assertTrue("seeded: $seeded", seeded.all { it > 0 })

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot") ?: "target/epack.png")
        // absoluteFile gives a parent even for a bare file name, so mkdirs has a directory to
        // create.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

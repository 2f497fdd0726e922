/*
 * Drives MainActivity under Robolectric through its side menu and checks the fragment in
 * main_content, the header title, the drawer, back handling, the page kept across restarts, the
 * menu title's long hold, and the intents sent for rating, sharing and links. Each test builds the
 * activity with start(), which runs setup() and then the main looper. It acts through click(),
 * which idles after each click so fragment changes land before the next assertion. tearDown resets
 * the database so every test opens a new one.
 */
package prirodor.solutions.epack

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prirodor.solutions.epack.allitems.AllItemsFragment
import prirodor.solutions.epack.assistant.AssistantFragment
import prirodor.solutions.epack.bags.BagsFragment
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.templates.TemplatesFragment

@RunWith(RobolectricTestRunner::class)
class MainWindowTest {
    @After
    fun tearDown() = resetDatabase()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() }

    private fun MainActivity.page() = fragmentManager.findFragmentById(R.id.main_content)

    private fun MainActivity.title() = findViewById<TextView>(R.id.header_title).text.toString()

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idleMain()
    }

    @Test
    fun menuEntriesShowTheirPagesAndTitles() {
        val activity = start()
        assertTrue(activity.page() is BagsFragment)
        assertEquals(activity.getString(R.string.title_bags), activity.title())
        // The list ends on Bags, so the loop leaves the activity on its default page; the FAQ page
        // shows faq_description as its title.
        val pages = listOf(
            Triple(R.id.menu_templates, R.string.title_templates, TemplatesFragment::class.java),
            Triple(R.id.menu_assistant, R.string.title_assistant, AssistantFragment::class.java),
            Triple(R.id.menu_faq, R.string.faq_description, FaqFragment::class.java),
            Triple(R.id.menu_about_us, R.string.title_about_us, AboutFragment::class.java),
            Triple(R.id.menu_bags, R.string.title_bags, BagsFragment::class.java))
        for ((entry, title, page) in pages) {
            activity.click(entry)
            assertEquals(page, activity.page()!!.javaClass)
            assertEquals(activity.getString(title), activity.title())
        }
    }

    @Test
    fun drawerScrollsSoAboutUsCanBeTappedOnTheDefaultScreen() {
        val activity = start()
        activity.click(R.id.menu_show_sidebar)
        val about = activity.findViewById<View>(R.id.menu_about_us)
        // True once the entry's bottom edge, its top in window coordinates plus its height, lies
        // within the decor view's height.
        fun aboutInWindow() = IntArray(2).also { about.getLocationInWindow(it) }[1] + about.height <= activity.window.decorView.height
        // On the default screen size the entry starts below the window's bottom.
        assertFalse(aboutInWindow())
        val menu = activity.findViewById<View>(R.id.sideMenu)
        // An upward drag of 300 px at x 100, from y 400 to y 100, scrolls the menu; 500 ms of
        // looper time lets the scroll settle.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
            menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        idleMain(500)
        assertTrue(aboutInWindow())
        activity.click(R.id.menu_about_us)
        assertTrue(activity.page() is AboutFragment)
    }

    @Test
    fun backClosesTheDrawerElseReturnsToBagsElseLeaves() {
        val activity = start()
        activity.click(R.id.menu_templates)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        activity.click(R.id.menu_show_sidebar)
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        // The bag image shows while the drawer is open and is INVISIBLE, not GONE, once back has
        // closed it.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.menu_image_bag).visibility)

        activity.onBackPressed()
        idleMain()
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.menu_image_bag).visibility)
        assertTrue(activity.page() is TemplatesFragment)

        // A second back, from a page other than Bags, returns to Bags without finishing.
        activity.onBackPressed()
        idleMain()
        assertTrue(activity.page() is BagsFragment)
        assertEquals(activity.getString(R.string.title_bags), activity.title())
        assertFalse(activity.isFinishing)

        // Back on Bags with the drawer closed finishes the activity; isFinishing is set at once,
        // so no idle comes before the check.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lastShownPageComesBackAfterRestart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleMain()
        controller.get().click(R.id.menu_faq)
        controller.saveInstanceState(Bundle()).pause().stop().destroy()
        // By the time the activity is destroyed, row 1 of Properties holds the FAQ page's ordinal.
        assertEquals(PageType.Faq.ordinal, Database.query("select value from Properties where id = 1").use { it.moveToFirst(); it.getInt(0) })
        // start() builds a fresh activity with no saved bundle, so the FAQ page can only come back
        // from the stored value.
        val activity = start()
        assertTrue(activity.page() is FaqFragment)
        assertEquals(activity.getString(R.string.faq_description), activity.title())
    }

    @Test
    fun holdingTheMenuTitleOverThreeSecondsOpensAllItems() {
        val activity = start()
        val title = activity.findViewById<View>(R.id.menu_title)
        // Both events carry time 0, so the hold's length comes only from the real sleep between
        // them; a quick down and up leaves Bags in place.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0)
        title.dispatchTouchEvent(down)
        title.dispatchTouchEvent(up)
        idleMain()
        assertTrue(activity.page() is BagsFragment)

        title.dispatchTouchEvent(down)
        // 3100 ms is just past the three-second hold.
        Thread.sleep(3100)
        title.dispatchTouchEvent(up)
        idleMain()
        assertTrue(activity.page() is AllItemsFragment)
        assertEquals(activity.getString(R.string.title_all_items), activity.title())
    }

    @Test
    fun rateAppSendsTheMarketLinkOrTheStoreLinkWhenNothingHandlesIt() {
        val activity = start()
        activity.click(R.id.menu_rate_app)
        // nextStartedActivity consumes the recorded start, so the later click's intent is read
        // next.
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=prirodor.solutions.epack", market.dataString)

        // With resolution checked and only a browser for https, the market link finds no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val browser = ComponentName("example.browser", "example.browser.Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        // The second click therefore sends the store page's https link instead.
        activity.click(R.id.menu_rate_app)
        assertEquals("https://play.google.com/store/apps/details?id=prirodor.solutions.epack",
            shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun recommendSendsAShareChooser() {
        val activity = start()
        activity.click(R.id.menu_recommend_us)
        // The share intent travels inside the chooser as EXTRA_INTENT; its text only needs to
        // contain the package name.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("prirodor.solutions.epack"))
    }

    @Test
    fun faqAndAboutLinksOpenTheirAddresses() {
        val activity = start()
        // Pairs each page with a link view on it and the string its VIEW intent must carry; FAQ
        // views are found through AppResourceIds.ViewIds, About views through R.id.
        val links = listOf(
            Triple(R.id.menu_faq, AppResourceIds.ViewIds.assistantGuideLink, R.string.site_assistant_guide),
            Triple(R.id.menu_faq, AppResourceIds.ViewIds.backupGuideLink, R.string.site_google_backup_guide),
            Triple(R.id.menu_faq, AppResourceIds.ViewIds.backupGuideImage, R.string.site_google_backup_guide),
            Triple(R.id.menu_about_us, R.id.goToFacebook, R.string.site_facebook),
            Triple(R.id.menu_about_us, R.id.goToWebsite, R.string.site_easy_pack),
            Triple(R.id.menu_about_us, R.id.sendFeedback, R.string.site_feedback),
            Triple(R.id.menu_about_us, R.id.goToRateApp, R.string.site_market))
        for ((page, link, address) in links) {
            // Each link is clicked on a freshly opened page.
            activity.click(page)
            activity.click(link)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // Addresses are formatted with the package name; strings with no placeholder come out
            // unchanged.
            assertEquals(activity.getString(address, activity.packageName), intent.dataString)
        }
    }

    @Test
    fun aboutCarouselScrollsWhileStartedAndStopsWhenStopped() {
        // The controller is kept so the activity can be paused and stopped later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleMain()
        val activity = controller.get()
        activity.click(R.id.menu_about_us)
        val carousel = activity.findViewById<HorizontalScrollView>(R.id.baggageCarousel)
        // After 1600 ms the carousel has moved off 0, and it moves on over the next second; once
        // paused and stopped, its scrollX holds for another second.
        idleMain(1600)
        val early = carousel.scrollX
        idleMain(1000)
        assertTrue("carousel at $early then ${carousel.scrollX}", carousel.scrollX > early && early > 0)
        controller.pause().stop()
        val stopped = carousel.scrollX
        idleMain(1000)
        assertEquals(stopped, carousel.scrollX)
    }
}

/*
 * Hosts one content area and a side drawer that switches between pages. Each drawer item's click
 * handler sets the header title and replaces the fragment in main_content through showFragment,
 * which also records it as currentFragment. onStart reopens the page stored under
 * PrefKey.SelectedPage by simulating a click on that page's drawer item. onSaveInstanceState
 * writes the current page back, so the chosen page survives a stop and restart. The back key
 * closes the drawer first, then returns to Bags, and leaves the activity only from Bags.
 */
package prirodor.solutions.epack

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import prirodor.solutions.epack.allitems.AllItemsFragment
import prirodor.solutions.epack.assistant.AssistantFragment
import prirodor.solutions.epack.bags.BagsFragment
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.PrefKey
import prirodor.solutions.epack.database.PropertyQueries
import prirodor.solutions.epack.database.PropertyRepository
import prirodor.solutions.epack.templates.TemplatesFragment

class MainActivity : AppCompatActivity() {
    /**
     * This is the fragment last passed to showFragment. onStart, onBackPressed and
     * onSaveInstanceState read it to learn which page is shown.
     */
    private var currentFragment: BaseFragment? = null

    companion object {
        /**
         * Forwards to showFragment. The menu handlers go through this helper.
         */
        fun openFragment(activity: MainActivity, fragment: BaseFragment) {
            activity.showFragment(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        // onCreate runs before onStart, so this call always comes before Database.getDatabase.
        Database.use(baseContext)

        // Raises the side menu above its sibling views, so it is drawn on top and gets touches
        // first.
        findViewById<NavigationView>(R.id.sideMenu).bringToFront()

        findViewById<DrawerLayout>(R.id.drawerLayout).setScrimColor(ContextCompat.getColor(this, R.color.sideBarScrim))

        val bagImage = findViewById<ImageView>(R.id.menu_image_bag)
        // The bag image stays hidden until the drawer finishes opening, and the listener below
        // hides it again on close.
        bagImage.visibility = View.INVISIBLE
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                findViewById<ImageView>(R.id.menu_image_bag).visibility = View.INVISIBLE
            }

            override fun onDrawerOpened(drawerView: View) {
                val img = findViewById<ImageView>(R.id.menu_image_bag)
                // Cancels any running animation, then shifts the image one full width left of its
                // resting place. The animate call then slides it back in over two seconds, slowing
                // sharply near the end because of the decelerate factor 6.
                img.clearAnimation()
                findViewById<ImageView>(R.id.menu_image_bag).translationX = -findViewById<ImageView>(R.id.menu_image_bag).width.toFloat()
                findViewById<ImageView>(R.id.menu_image_bag).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.menu_image_bag).animate()
                        .translationX(0F)
                        .setDuration(2000)
                        .setInterpolator(DecelerateInterpolator(6F))
            }
        })

        findViewById<LinearLayout>(R.id.menu_header).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        }
        findViewById<ImageView>(R.id.menu_show_sidebar).setOnClickListener {
            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the soft keyboard before opening the drawer. When nothing has focus, a new
            // unattached View supplies the window token.
            imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
        }
        findViewById<LinearLayout>(R.id.menu_bags).setOnClickListener {
            findViewById<TextView>(R.id.header_title).setText(R.string.title_bags)

            MainActivity.openFragment(this, BagsFragment())
        }
        findViewById<LinearLayout>(R.id.menu_templates).setOnClickListener {
            findViewById<TextView>(R.id.header_title).setText(R.string.title_templates)

            MainActivity.openFragment(this, TemplatesFragment())
        }
        findViewById<LinearLayout>(R.id.menu_assistant).setOnClickListener {
            findViewById<TextView>(R.id.header_title).setText(R.string.title_assistant)

            MainActivity.openFragment(this, AssistantFragment())
        }
        findViewById<LinearLayout>(R.id.menu_faq).setOnClickListener {
            findViewById<TextView>(R.id.header_title).setText(R.string.faq_description)

            MainActivity.openFragment(this, FaqFragment())
        }
        findViewById<LinearLayout>(R.id.menu_rate_app).setOnClickListener {
            // Uses the same store fallback as AboutFragment.openRateApp: the market URI first,
            // then the web store URI if no activity can handle it.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_market, this.getPackageName()))))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_play_google_store, this.getPackageName()))))
            }
        }
        findViewById<LinearLayout>(R.id.menu_about_us).setOnClickListener {
            findViewById<TextView>(R.id.header_title).setText(R.string.title_about_us)

            MainActivity.openFragment(this, AboutFragment())
        }
        findViewById<LinearLayout>(R.id.menu_recommend_us).setOnClickListener {
            // Builds a plain-text ACTION_SEND intent holding the recommendation text with the
            // package name. It shows the intent through a chooser, so the user picks the sharing
            // app.
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, getString(R.string.title_recommend_text, this@MainActivity.getPackageName()))
                type = "text/plain"
            }.let { startActivity(Intent.createChooser(it, getString(R.string.title_recommend_app))) }
        }

        // Holding the menu title for more than three seconds opens the list of all items
        var startTouchTime: Long = 0
        findViewById<TextView>(R.id.menu_title).setOnTouchListener { view: View, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    startTouchTime = System.currentTimeMillis()
                    true
                }
                else if (motionEvent.action == MotionEvent.ACTION_UP) {
                    // Only a release more than 3000 ms after the press counts. A press at 10000 ms
                    // released at 13500 ms gives 3500, so AllItemsFragment opens. A quicker
                    // release does nothing.
                    if (System.currentTimeMillis() - startTouchTime > 3000) {
                        findViewById<TextView>(R.id.header_title).setText(R.string.title_all_items)

                        MainActivity.openFragment(this, AllItemsFragment())

                        false
                    } else {
                        true
                    }
                } else {
                    true
                }
        }
    }

    override fun onStart() {
        super.onStart()

        Database.getDatabase()
        var selectedPage = PropertyQueries.getPropertyValue(PrefKey.SelectedPage)

        // If the shown fragment already matches the stored page, for example when the activity
        // restarts after another app was in front, nothing is replaced.
        if (currentFragment != null && selectedPage == currentFragment!!.pageType.ordinal) {
            return
        }

        // Maps the stored ordinal back to a PageType. An ordinal that matches no entry becomes
        // Unknown, which selectMenuItem treats as Bags.
        selectMenuItem(PageType.values().firstOrNull() { it.ordinal == selectedPage } ?: PageType.Unknown)
    }

    fun showFragment(fragment: BaseFragment?) {
        // A null fragment only clears currentFragment. No transaction runs and the drawer stays as
        // it is.
        currentFragment = fragment

        fragment?.apply {
            this@MainActivity.supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment).commit()
            this@MainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        }
    }

    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        } else if (currentFragment !is BagsFragment) {
            // Clicking the Bags item also sets the header title, which a plain showFragment call
            // would not do.
            findViewById<LinearLayout>(R.id.menu_bags).callOnClick()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Bags is stored when there is no fragment.
        PropertyRepository.setPropertyInt(PrefKey.SelectedPage, (currentFragment?.pageType?.ordinal ?: PageType.Bags.ordinal))
    }

    /**
     * Each branch runs the drawer item's own click handler through callOnClick, so the title and
     * fragment change just as on a user tap. Unknown and every other unlisted page type fall to
     * Bags.
     */
    fun selectMenuItem(pageType: PageType) {
        when (pageType) {
            PageType.Bags -> findViewById<LinearLayout>(R.id.menu_bags).callOnClick()
            PageType.Templates -> findViewById<LinearLayout>(R.id.menu_templates).callOnClick()
            PageType.Assistant -> findViewById<LinearLayout>(R.id.menu_assistant).callOnClick()
            PageType.Faq -> findViewById<LinearLayout>(R.id.menu_faq).callOnClick()
            PageType.About -> findViewById<LinearLayout>(R.id.menu_about_us).callOnClick()
            else -> findViewById<LinearLayout>(R.id.menu_bags).callOnClick()
        }
    }
}

/*
 * Shows one template's items in a sticky-header list where rows can be marked for removal,
 * renamed, moved to another category or quick-added, and from which a new bag can be built.
 * onCreate reads the template id, builds the adapter off the main thread, and only then wires the
 * list, the touch handlers, the empty-state image, the quick-add panel and the buttons. loadJob
 * and quickAddPanel are shared with the lifecycle overrides, and showRenameDialog returns early
 * until the panel exists.
 */
package prirodor.solutions.epack.templates

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import prirodor.solutions.epack.ConsumeTouchListener
import prirodor.solutions.epack.ItemTouchController
import prirodor.solutions.epack.ItemEditDialog
import prirodor.solutions.epack.StickyHeaderDecoration
import prirodor.solutions.epack.NameEditor
import prirodor.solutions.epack.R
import prirodor.solutions.epack.bags.BagItemsActivity
import prirodor.solutions.epack.counter.QuickAddPanel
import prirodor.solutions.epack.database.Database

/**
 * Allows to do actions with a template's items
 */
class TemplateItemsActivity : AppCompatActivity() {
    /**
     * Passed as the panel's onShow and onClosed callbacks, which do nothing here.
     */
    private val NoOpAction = {}

    private var loadJob: Job? = null
    /**
     * Stays null until the load coroutine finishes setup, so rename taps are ignored and Back
     * behaves normally before then.
     */
    private var quickAddPanel: QuickAddPanel? = null

    companion object {
        private val BagNameValidator = { name: String ->
            Database.getValidators().bagNameValidator.isValidName(name)
        }

        private fun showRenameDialog(activity: TemplateItemsActivity, adapter: TemplateItemsAdapter,
                                     position: Int, scrollToPosition: (Int) -> Unit) {
            // Nothing happens without a panel or while its text field is open
            if (activity.quickAddPanel?.isTextFieldVisible() != false) return
            // Category header rows have no item to rename.
            if (adapter.isCategoryPosition(position)) return
            val itemId = adapter.getItemIdAt(position) ?: return
            val oldName = Database.getRepositories().getItemQueries().getItemName(itemId)
            // The id is read again from the position when the dialog confirms, and the local title
            // changes only if the repository reports the rename succeeded; the list scrolls back
            // to the position either way.
            val applyRename: (String) -> Unit = { newName ->
                val id = adapter.getItemIdAt(position)
                if (id != null && Database.getRepositories().items.renameItem(id, newName)) {
                    adapter.items.getItem(position).title = newName
                    adapter.notifyItemChanged(position)
                }
                scrollToPosition(position)
            }
            // The database is written only when the chosen category differs from the row's current
            // one; a successful change reloads the whole list rather than a single row.
            val applyCategoryChange: (Int) -> Unit = { newCategory ->
                val id = adapter.getItemIdAt(position)
                if (id != null && adapter.items.getItem(position).categoryId != newCategory) {
                    if (Database.getRepositories().items.setItemCategory(id, newCategory)) adapter.loadItems()
                }
                scrollToPosition(position)
            }
            // The dialog starts from the stored name and category of the item, not from the
            // adapter's copy.
            ItemEditDialog(activity, oldName, applyRename, Database.getRepositories().getItemQueries().getItemCategory(itemId), applyCategoryChange)
        }
    }

    // onCreate() callback function, called when the activity is created
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.template_items)
        Database.use(baseContext)

        // Get the extras from the intent
        val templateId = intent?.extras?.getInt("id", 0) ?: 0
        val nameField = findViewById<TextView>(R.id.templateName)
        nameField.text = Database.getRepositories().getTemplateQueries().getTemplateName(templateId)

        // The coroutine runs on the main dispatcher, so view calls inside it are allowed. The job
        // is kept so onDestroy can cancel a load that is still running.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            // Async the TemplateItemsAdapter creation
            val adapter = async(Dispatchers.Default) { TemplateItemsAdapter(templateId) }.await()

            // This indicates that changes in the adapter cannot change the layout's size
            findViewById<RecyclerView>(R.id.templateItemsList).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.templateItemsList).layoutManager = LinearLayoutManager(this@TemplateItemsActivity)

            // Scrolls to a specific position
            val headerDecoration = StickyHeaderDecoration(adapter)
            findViewById<RecyclerView>(R.id.templateItemsList).addItemDecoration(headerDecoration)
            // Scrolls the row to an offset of twice the sticky header's height, e.g. 48 when
            // headerHeight is 24.
            val scrollToPosition = { position: Int ->
                val view = findViewById<RecyclerView>(R.id.templateItemsList)
                (view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position,
                    headerDecoration.headerHeight * 2)
            }

            // Sets the adapter and the touch controller
            findViewById<RecyclerView>(R.id.templateItemsList).adapter = adapter
            // The controller gets a tap handler, a group of three handlers (mark, query and unmark
            // an item's id in removeIds, each calling scheduleRemove first), two more rename
            // handlers and a predicate that is true for rows that are not items or are categories.
            ItemTouchController(findViewById(R.id.templateItemsList),
                { i -> showRenameDialog(this@TemplateItemsActivity, adapter, i, scrollToPosition) },
                ItemTouchController.ItemHandlers(
                    { i ->
                        if (adapter.items.isItem(i)) {
                            adapter.scheduleRemove()
                            adapter.removeIds.add(adapter.items.getItem(i).id)
                        }
                    },
                    { i -> adapter.items.isItem(i) && adapter.removeIds.contains(adapter.items.getItem(i).id) },
                    { i ->
                        if (adapter.items.isItem(i)) {
                            // For a non-item the unmark handler does nothing and returns false;
                            // otherwise it returns whether the id was in removeIds.
                            adapter.scheduleRemove()
                            adapter.removeIds.remove(adapter.items.getItem(i).id)
                        } else false
                    }
                ),
                { i -> showRenameDialog(this@TemplateItemsActivity, adapter, i, scrollToPosition) },
                { i -> showRenameDialog(this@TemplateItemsActivity, adapter, i, scrollToPosition) },
                { i -> !adapter.items.isItem(i) || adapter.isCategoryPosition(i) }
            )

            // The empty-state image consumes every touch, so it never scrolls or passes one on.
            findViewById<ScrollView>(R.id.templateNoItemsImage).setOnTouchListener(ConsumeTouchListener)
            adapter.items.setSizeListener { itemCount ->
                findViewById<ScrollView>(R.id.templateNoItemsImage).visibility = when {
                    // Alpha fades linearly with the count: 0 items gives 1, 3 gives about 0.57, 7
                    // gives 0 while still visible, and 8 or more hides the image.
                    itemCount > 7 -> View.INVISIBLE
                    else -> View.VISIBLE
                }
                findViewById<ScrollView>(R.id.templateNoItemsImage).alpha = 1f - (itemCount / 7f)
            }

            // Adds a onClick listener to the back button
            findViewById<ImageView>(R.id.templateBack).setOnClickListener {
                this@TemplateItemsActivity.finish()
            }

            // Configure the quick-add panel
            val itemsView = findViewById<LinearLayout>(R.id.templateItemsView)
            // onShowCategoryId hands the panel the adapter's lastBoundId, and doesContainItem
            // checks template membership in the database.
            quickAddPanel = QuickAddPanel(
                itemsView, false,
                onShow = NoOpAction,
                onShowCategoryId = { adapter.lastBoundId },
                doesContainItem = { itemId -> Database.getRepositories().getTemplateQueries().hasTemplateItem(adapter.templateId, itemId) },
                onAdd = { newItem, _, category ->
                    if (newItem.isNotBlank() && category != null) {
                        // Lookup order is the name within the chosen category, then the name in
                        // any category, which is moved to the chosen one and reloaded, and only
                        // then a newly created item.
                        var itemId = Database.getRepositories().getItemQueries().findItemIdInCategory(newItem, category)
                        if (itemId == null) {
                            itemId = Database.getRepositories().getItemQueries().findItemId(newItem)
                            if (itemId != null) {
                                Database.getRepositories().items.setItemCategory(itemId, category)
                                adapter.loadItems()
                            } else {
                                itemId = Database.getCreator().createItem(newItem, category)
                            }
                        }
                        // An item already in the template is not added twice; the list scrolls to
                        // it if the adapter can find its row.
                        if (Database.getRepositories().getTemplateQueries().hasTemplateItem(adapter.templateId, itemId)) {
                            val existingIdx = adapter.items.findPosition(itemId)
                            if (existingIdx != null) scrollToPosition(existingIdx)
                        } else {
                            Database.getCreator().getTemplateCreator().addTemplateItem(adapter.templateId, itemId)
                            adapter.loadItems()
                            // After the reload, selectedIndex points at the new row, inserted
                            // under its category.
                            scrollToPosition(adapter.items.selectedIndex)
                        }
                    }
                },
                onClosed = NoOpAction
            )

            // Adds an onClick listener to the createBag button
            findViewById<ImageView>(R.id.templateCreateBag).setOnClickListener {
                    // The editor is pre-filled with the template's displayed name made unique
                    // among bags; confirming creates the bag from this template and opens it with
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    NameEditor(
                        this@TemplateItemsActivity,
                        R.string.title_add_bag_from_template, // Getting the name of the bag
                        R.string.error_bag_naming, // Error to show if text is incorrect
                        Database.getRepositories().getBagQueries().uniqueBagName(findViewById<TextView>(R.id.templateName).text.toString()),
                        BagNameValidator,
                        { newName -> startActivity(
                            BagItemsActivity.newIntent(baseContext,
                                Database.getCreator().getBagCreator().createBagFromTemplate(newName, templateId), true
                            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        } // Sets a listener to confirm the name
                    )
                }
        }
    }

    override fun onStop() {
        // The panel is collapsed before the superclass stops the activity.
        quickAddPanel?.collapse()
        super.onStop()
    }

    /**
     * loadJob may already be finished, in which case the cancel has no effect.
     */
    override fun onDestroy() {
        // A load still running is cancelled; one that only outlives a stop still finishes.
        loadJob?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes an open text field in the panel, and only a second press leaves the
        // activity.
        if (quickAddPanel?.isTextFieldVisible() == true) {
            quickAddPanel?.collapse()
        } else {
            super.onBackPressed()
        }
    }
}

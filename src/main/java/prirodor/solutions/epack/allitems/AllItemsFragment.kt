/*
 * Shows all items in a list with sticky headers. The adapter is built off the main thread, then
 * the RecyclerView gets touch handlers, an empty-state toggle and a quick-add panel. Touch
 * callbacks go through moveItemWithDialog, which opens an edit dialog to rename an item or change
 * its category, writes to Database and refreshes the adapter. The quick-add panel scrolls to an
 * item that already exists in the chosen category, moves an item of that name from elsewhere into
 * it, or creates a new one. quickAddPanel is shared between these paths, and onDestroyView cancels
 * the load before collapsing the panel.
 */
package prirodor.solutions.epack.allitems

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.all_items_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import prirodor.solutions.epack.ItemTouchController
import prirodor.solutions.epack.BaseFragment
import prirodor.solutions.epack.ItemEditDialog
import prirodor.solutions.epack.StickyHeaderDecoration
import prirodor.solutions.epack.PageType
import prirodor.solutions.epack.R
import prirodor.solutions.epack.counter.QuickAddPanel
import prirodor.solutions.epack.database.Database

class AllItemsFragment : BaseFragment() {
    /**
     * Stays null until the load coroutine finishes; while it is null, the check in
     * moveItemWithDialog compares null with false, so no edit dialog can open.
     */
    private var quickAddPanel: QuickAddPanel? = null
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.all_items_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The job is kept so onDestroyView can cancel it; without that, the block could touch
        // view references after the view is gone.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            // The adapter is constructed on the Default dispatcher, and await resumes on Main, so
            // all view setup below runs on the main thread.
            val adapter: ItemListAdapter = async(Dispatchers.Default) {
                ItemListAdapter()
            }.await()
            with(allItemsList) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                val decoration = StickyHeaderDecoration(adapter)
                addItemDecoration(decoration)
                // Scrolls so that the target row sits two header heights below the top; with
                // headerHeight 40 the row lands 80 pixels down.
                val scrollTo: (Int) -> Unit = { i ->
                    val layoutManager = allItemsList.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(i, decoration.headerHeight * 2)
                }
                ItemTouchController(this,
                    { i -> moveItemWithDialog(this@AllItemsFragment, adapter, i, scrollTo) },
                    ItemTouchController.ItemHandlers({ i ->
                        if (adapter.store.isItem(i)) {
                            // Only item rows are deleted, never category positions, and the list
                            // is reloaded only when the deleter reports success.
                            val itemId = adapter.store.getItem(i).id
                            if (Database.getDeleter().deleteItem(itemId)) {
                                adapter.loadItems()
                            }
                        }
                    }),
                    { i -> moveItemWithDialog(this@AllItemsFragment, adapter, i, scrollTo) },
                    { i -> moveItemWithDialog(this@AllItemsFragment, adapter, i, scrollTo) },
                    { i -> adapter.isCategoryPosition(i) }
                )
                // With a count of 0 the empty text shows and the list becomes INVISIBLE, so it
                // still takes up its layout space; any other count reverses this.
                adapter.store.setSizeListener { count: Int ->
                    noItemsText.visibility = if (count == 0) View.VISIBLE else View.GONE
                    allItemsList.visibility = if (count == 0) View.INVISIBLE else View.VISIBLE
                }
                this.adapter = adapter
                this@AllItemsFragment.quickAddPanel =
                    QuickAddPanel(
                        allItemsView,
                        false,
                        {},
                        {adapter.lastCategoryId},
                        {_ -> true},
                        { name, _, categoryId ->
                            if (name.isNotBlank() && categoryId != null) {
                                // Gives the list position of an item with this name in the chosen
                                // category, or null if the database has no such item or the store
                                // cannot place it.
                                val found: Int? = Database.getRepositories().getItemQueries().findItemIdInCategory(name, categoryId)?.let { id ->
                                    adapter.store.findPosition(
                                        id
                                    )
                                }
                                if (found != null) {
                                    scrollTo(found)
                                } else {
                                    // When the name is not in that category, an item with this
                                    // name elsewhere is moved into the category; otherwise a new
                                    // item is created. Either way the list reloads and scrolls to
                                    // the store's selected index.
                                    val itemId: Int? = Database.getRepositories().getItemQueries().findItemId(name)
                                    if (itemId != null)
                                        Database.getRepositories().items.setItemCategory(itemId, categoryId)
                                    else Database.getCreator().createItem(name, categoryId)
                                    adapter.loadItems()
                                    scrollTo(adapter.store.selectedIndex)
                                }
                            }
                        },
                        {}
                    )
            }
        }
    }

    override fun onDestroyView() {
        loadJob?.cancel()
        quickAddPanel?.collapse()
        super.onDestroyView()
    }

    override val pageType: PageType
        get() = PageType.AllItems

    companion object {
        private fun moveItemWithDialog(
            fragment: AllItemsFragment, adapter: ItemListAdapter, i: Int,
            onMoved: (Int) -> Unit
        ) {
            // The dialog opens only when the panel exists, its text field is hidden and the
            // position is not a category header.
            if (fragment.quickAddPanel?.isTextFieldVisible() == false && !adapter.isCategoryPosition(i)) {
                val itemId = adapter.getDatabaseItemId(i)
                ItemEditDialog(fragment.requireContext(),
                    Database.getRepositories().getItemQueries().getItemName(itemId),
                    { newName ->
                        if (Database.getRepositories().items.renameItem(adapter.getDatabaseItemId(i), newName)) {
                            // On a successful rename, only the cached title and that one row are
                            // refreshed, with no full reload; onMoved runs even if the rename
                            // fails.
                            adapter.store.getItem(i).title = newName
                            adapter.notifyItemChanged(i)
                        }
                        onMoved(i)
                    }, Database.getRepositories().getItemQueries().getItemCategory(itemId),
                    { newCategory ->
                        if (adapter.store.getItem(i).categoryId != newCategory) {
                            // The category is written only when it differs, and the full reload
                            // follows only on success because the item moves to another section.
                            if (Database.getRepositories().items.setItemCategory(adapter.getDatabaseItemId(i), newCategory))
                                adapter.loadItems()
                        }
                        onMoved(i)
                    })
            }
        }
    }
}

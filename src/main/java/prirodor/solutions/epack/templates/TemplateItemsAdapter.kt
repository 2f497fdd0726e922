/*
 * Shows the items of one template, grouped by category under sticky headers, with one extra bottom
 * row after them. Rows come from a database query into ItemList, whose callbacks drive the
 * RecyclerView notify calls. Each view type is a layout resource id, and inflateViewHolder
 * inflates that id directly. Ids placed in removeIds are deleted from the template by a delayed
 * task after scheduleRemove, and the list reloads only when a deletion succeeds.
 */
package prirodor.solutions.epack.templates

import android.os.Handler
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import prirodor.solutions.epack.StickyHeaderDecoration
import prirodor.solutions.epack.R
import prirodor.solutions.epack.counter.ItemList
import prirodor.solutions.epack.database.Database

class TemplateItemsAdapter(val templateId: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderDecoration.HeaderCallbacks<RecyclerView.ViewHolder> {

    /**
     * The four callbacks map ItemList's insert, remove, change and full-reset events onto the
     * matching adapter notifications.
     */
    val items = ItemList({ notifyItemInserted(it) }, { notifyItemRemoved(it) },
            { notifyItemChanged(it) }, { notifyDataSetChanged() })
    /**
     * A Handler built with no arguments posts to the looper of the thread that first touches it.
     */
    private val removeHandler by lazy { Handler() }
    val removeIds by lazy { HashSet<Int>() }
    /**
     * Holds the category id of the last header bound, so bindCategoryHeader skips a repeat bind of the
     * same category; the quick-add panel opens on this category.
     */
    var lastBoundId = 20

    init {
        // The database query runs as soon as the adapter is constructed.
        loadItems()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup) =
            inflateViewHolder(parent, R.layout.all_items_list_category)

    /**
     * viewType holds the layout id returned by getItemViewType.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int) =
            inflateViewHolder(group, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // inflateViewHolder only ever builds an ItemViewHolder, so this cast holds even for the
        // bottom row, which fails isValidIndex and gets nothing bound.
        val itemHolder = holder as ItemViewHolder
        if (items.isValidIndex(position)) {
            if (isCategoryPosition(position)) {
                itemHolder.setCategoryTitle(items.getItem(position).title)
            } else {
                itemHolder.bind(items.getItem(position)) {
                    // Each click writes the item's current count to the template at once, keyed by
                    // its item id.
                    Database.getRepositories().templates.setTemplateItemCount(templateId,
                            it.id,
                            it.count)
                }
            }
        }
    }

    override fun bindCategoryHeader(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        // Data is bound only when the category differs from the last one bound, or when the holder
        // has not been bound yet.
        if (items.isValidIndex(position) && (lastBoundId != items.getItem(position).categoryId || itemHolder.firstBind)) {
            lastBoundId = items.getItem(position).categoryId
            itemHolder.setCategoryTitle(items.titleOf(position))
        }
    }

    fun loadItems() {
        items.loadItems {
            with(Database.query("select Items.category, Items.id, Items.name," +
                    " TemplateItems.count, Categories.name from TemplateItems, Items, Categories" +
                    " where TemplateItems.template = $templateId and TemplateItems.item = Items.id" +
                    " and Items.category = Categories.id " +
                    "order by Categories.priority, Items.name collate nocase")) {
                if (moveToFirst()) {
                    do {
                        // Columns map as 0 category id, 1 item id, 4 category name, 2 item name, 3
                        // count; names and count are passed as lambdas that read the current
                        // cursor row.
                        it.add(getInt(0),
                                getInt(1), { getString(4) },
                                { getString(2) },
                                { getInt(3) }
                        )
                    } while (moveToNext())
                }
                // The cursor is closed even when the query returns no rows.
                close()
            }
        }
    }

    override fun isEmpty() = items.size == 0

    /**
     * The extra position is the bottom row, so 5 items give 6 positions and position 5 uses
     * bottom_list_item.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = when {
        !items.isValidIndex(position) -> R.layout.bottom_list_item
        isCategoryPosition(position) -> R.layout.all_items_list_category
        else -> R.layout.template_items_item
    }

    override fun isCategoryPosition(position: Int) = items.isHeaderAt(position)

    /**
     * Returns null for the bottom row.
     */
    fun getItemIdAt(position: Int): Int? {
        return if (items.isValidIndex(position)) {
            items.getItem(position).id
        } else null
    }

    fun scheduleRemove() {
        // Cancelling the pending run first restarts the 2000 ms delay, so several calls within
        // that window lead to one removal pass.
        removeHandler.removeCallbacks(removeRunnable)
        removeHandler.postDelayed(removeRunnable, 2000)
    }

    // Checks the queued item ids after the delay and reloads the list when needed
    private val removeRunnable = Runnable {
        if (removeIds.isNotEmpty()) {
            var needReload = false
            for (id in removeIds) {
                if (Database.getDeleter().getTemplateItems().removeFromTemplate(templateId, id))
                    needReload = true
            }
            // Ids are dropped whether or not their removal succeeded.
            removeIds.clear()
            if (needReload) {
                loadItems()
            }
        }
    }

    companion object {
        private fun inflateViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int): ItemViewHolder {
            val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches holder views itself.
            val view = layoutInflater.inflate(layoutId, parent, false)
            return ItemViewHolder(view)
        }
    }
}

/*
 * Shows database items in a RecyclerView, grouped under category rows, and supplies the sticky
 * category header. An ItemList holds the rows and reports each insert, removal, change or full
 * reload back to the matching RecyclerView notify method. loadItems fills that store from a query
 * sorted by category, and isCategoryPosition drives both the view type and the binding.
 * bindCategoryHeader keeps lastCategoryId between calls so the header is refilled only when the
 * category changes.
 */
package prirodor.solutions.epack.allitems

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.StickyHeaderDecoration
import prirodor.solutions.epack.R
import prirodor.solutions.epack.counter.ItemList
import prirodor.solutions.epack.database.Database

class ItemListAdapter : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>(), StickyHeaderDecoration.HeaderCallbacks<ItemListAdapter.ItemViewHolder>  {
    val store : ItemList
    /**
     * Category id of the item whose category title was last written into the sticky header.
     */
    var lastCategoryId = 18

    /**
     * The store must be built before loadItems runs, so that loading can already call the notify
     * callbacks.
     */
    init {
        // list changes are forwarded to the adapter's own notification methods
        store = ItemList({ itemPosition ->
                notifyItemInserted(itemPosition)
            },{ itemPosition ->
                notifyItemRemoved(itemPosition)
            },{ itemPosition ->
                notifyItemChanged(itemPosition)
            },{
                notifyDataSetChanged()
            })
        loadItems()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup) = inflateHolder(parent, R.layout.all_items_list_category)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return inflateHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        with(holder.itemView) {
            // Category rows and item rows use different layouts, so each looks up its own TextView
            // id.
            if (isCategoryPosition(position)) {
                findViewById<TextView>(ViewIds.categoryTitle).text = store.getItem(position).title
            } else {
                findViewById<TextView>(ViewIds.itemTitle).text = store.getItem(position).title
            }
        }
    }

    override fun bindCategoryHeader(holder: ItemViewHolder, position: Int) {
        // lastCategoryId persists across calls, so the header text is rewritten only when the item
        // at position belongs to a different category than the last one bound, or the header has no
        // text yet. Category rows never update it.
        if (store.isItem(position) && (lastCategoryId != store.getItem(position).categoryId ||
                holder.itemView.findViewById<TextView>(ViewIds.categoryTitle).text.isEmpty())) {
            lastCategoryId = store.getItem(position).categoryId
            holder.itemView.findViewById<TextView>(ViewIds.categoryTitle).text = store.titleOf(position)
        }
    }

    fun loadItems() {
        store.loadItems{
            // Rows come out ordered by category priority and then by item name ignoring case, so
            // each category's items are contiguous. Column 0 is the category id, 1 the item id, 2
            // the item name and 3 the category name. The names are passed as lambdas reading the
            // current cursor row.
            with(Database.query("select Items.category, Items.id, Items.name, Categories.name from Items, Categories where Items.category = Categories.id order by Categories.priority, Items.name collate nocase")) {
                if (moveToFirst()) {
                    do {
                        it.add(getInt(0),
                                getInt(1),
                                { getString(3) },
                                { getString(2) })
                    } while (moveToNext())
                }
                // The cursor is closed once every row has been handed to the store, including when
                // the result is empty.
                close()
            }
        }
    }

    override fun isEmpty(): Boolean {
        return store.size == 0
    }

    override fun getItemCount() = store.size

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder can inflate it
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isCategoryPosition(position)) {
            R.layout.all_items_list_category
        } else {
            R.layout.all_items_list_item
        }
    }

    override fun isCategoryPosition(position: Int): Boolean {
        return store.isHeaderAt(position)
    }

    private fun inflateHolder(parent: ViewGroup, layoutId: Int) =
            ItemViewHolder(LayoutInflater.from(parent.context)
                    .inflate(layoutId, parent, false))

    /**
     * Only item rows map to a database id; a category position throws IllegalArgumentException.
     */
    fun getDatabaseItemId(position : Int) : Int {
        if (!store.isItem(position))
            throw IllegalArgumentException()
        return store.getItem(position).id
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Shows one bag's items with category title rows, a sticky header and an extra footer row.
 * loadItems runs one SQL query listing pending items and then done ones under group 23, feeding
 * each row into itemList, which reports changes back through the adapter's notify methods. Counts
 * changed in a row are saved straight to the database. Ids added to removeIds are deleted in one
 * batch two seconds after the last scheduleRemove call, then the list reloads if anything left.
 */
package prirodor.solutions.epack.bags

import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import prirodor.solutions.epack.StickyHeaderDecoration.HeaderCallbacks
import prirodor.solutions.epack.R
import prirodor.solutions.epack.counter.ItemList
import prirodor.solutions.epack.database.Database

class BagItemsAdapter(val bagId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    HeaderCallbacks<RecyclerView.ViewHolder> {

    /**
     * Category of the sticky header, where quick add opens; 20 stands in whenever the header shows
     * the done group.
     */
    var headerCategoryId = 20

    private var currentCategory: Int = -1

    /**
     * Read once when the adapter is built and used as the done group's title in the query.
     */
    private val doneCategoryName = Database.getRepositories().getCategoryQueries().getPackedCategoryName()

    val doneHandler: Handler by lazy { Handler() }

    val removeIds: HashSet<Int> by lazy { HashSet<Int>() }

    val itemList = ItemList(::notifyItemInserted, ::notifyItemRemoved, ::notifyItemChanged, ::notifyDataSetChanged)

    val reloadRunnable = Runnable {
        loadItems()
    }

    /**
     * Each queued id is removed with deletion recorded; the queue is cleared even for ids whose
     * removal returned false, and the list reloads only if one returned true.
     */
    private val removeRunnable = Runnable {
        if (removeIds.isNotEmpty()) {
            var deletedFromList = false
            for (id in removeIds) {
                if (Database.getDeleter().getBagItems().removeFromBagRecordingDeletion(bagId, id, true)) {
                    deletedFromList = true
                }
            }
            removeIds.clear()
            if (deletedFromList) {
                loadItems()
            }
        }
    }

    init {
        loadItems()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = inflateViewHolder(parent, R.layout.all_items_list_category)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = inflateViewHolder(parent, viewType)

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val holder = vh as BagItemViewHolder
        if (itemList.isValidIndex(position)) {
            if (isCategoryPosition(position)) {
                holder.bindCategoryTitle(itemList.getItem(position).title)
            } else {
                holder.bind(itemList.getItem(position)) {
                    Database.getRepositories().bags.setBagItemCount(bagId, it.id, it.count)
                }
            }
        }
    }

    override fun bindCategoryHeader(vh: RecyclerView.ViewHolder, position: Int) {
        val holder = vh as BagItemViewHolder
        if (itemList.isValidIndex(position)) {
            // Repeated calls for the same category do nothing unless the holder has never shown a
            // title.
            if (currentCategory != itemList.getItem(position).categoryId || holder.firstBind) {
                currentCategory = itemList.getItem(position).categoryId

                holder.bindCategoryTitle(itemList.titleOf(position))

                headerCategoryId = if (currentCategory == 23) 20 else currentCategory
            }
        }
    }

    // Items not yet done are grouped by category; done items follow under category 23
    fun loadItems() {
        itemList.loadItems {
            // Each subquery keeps its own ORDER BY, so pending items come first by category
            // priority then name ignoring case, then done items by name. Single quotes in the done
            // title are doubled to keep the SQL literal intact. Columns: 0 category, 1 id, 2 name,
            // 3 comment, 4 count, 5 category name, 6 done.
            Database.query("select * from (" +
                "select Items.category, Items.id, Items.name, BagItems.comment, BagItems.count, Categories.name, BagItems.done " +
                    "from BagItems, Items, Categories " +
                    "where BagItems.bag = $bagId and BagItems.item = Items.id and Items.category = Categories.id and BagItems.done = 0 " +
                    "order by Categories.priority, Items.name collate nocase " +
                        ") union all " +
                "select * from (" +
                "select 23, Items.id, Items.name, BagItems.comment, BagItems.count, '${doneCategoryName.replace("'", "''")}', BagItems.done " +
                    "from BagItems, Items, Categories " +
                    "where BagItems.bag = $bagId and BagItems.item = Items.id and Items.category = Categories.id and BagItems.done <> 0 " +
                    "order by Items.name collate nocase" +
                    ")").apply {
                if (moveToFirst()) {
                    do {
                        // Category and id are read now; the other columns are passed as lambdas
                        // over the current cursor row.
                        it.add(
                            getInt(0),
                            getInt(1),
                            { getString(5) },
                            { getString(2) },
                            { getInt(4) },
                            { getInt(6) },
                            { getString(3) },
                        )
                    } while (moveToNext())
                }
                close()
            }
        }
    }

    override fun isEmpty() = itemList.size == 0

    /**
     * The extra last position is the footer, which gets the bottom layout and is never bound.
     */
    override fun getItemCount(): Int = itemList.size + 1

    /**
     * The view type is the layout id itself, inflated directly by onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = if (itemList.isValidIndex(position)) {
        if (isCategoryPosition(position)) {
            R.layout.all_items_list_category
        } else {
            R.layout.bag_items_item
        }
    } else {
        R.layout.bottom_list_item
    }

    override fun isCategoryPosition(position: Int): Boolean {
        return itemList.isHeaderAt(position)
    }

    /**
     * Every layout, footer included, gets a BagItemViewHolder, so the casts in the bind methods
     * hold.
     */
    private fun inflateViewHolder(parent: ViewGroup, resId: Int): BagItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return BagItemViewHolder(view)
    }

    fun getItemIdAt(position: Int): Int? {
        return if (itemList.isValidIndex(position)) {
            itemList.getItem(position).id
        } else {
            null
        }
    }

    fun hasItems() = itemList.size > 0

    fun scheduleRemove() {
        // Cancelling the pending run restarts the 2000 ms wait, so a burst of calls yields one
        // removal.
        doneHandler.removeCallbacks(removeRunnable)
        doneHandler.postDelayed(removeRunnable, 2000)
    }

}

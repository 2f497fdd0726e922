/*
 * Shows every item of every category with its count in one bag, under sticky category headers, and
 * lets the user change those counts. The activity builds the adapter on a background dispatcher,
 * because building it runs the database query, and then attaches the adapter and its header
 * decoration on the main thread. The adapter's ItemList mixes header and item positions, and any
 * change to a count is written straight to the bags repository.
 */
package prirodor.solutions.epack.bags

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.StickyHeaderDecoration
import prirodor.solutions.epack.R
import prirodor.solutions.epack.counter.CounterViewHolder
import prirodor.solutions.epack.counter.ItemList
import prirodor.solutions.epack.database.Database

class BagAllItemsPickupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bag_all_items_pickup_activity)

        // Database needs a context before the adapter's query and the repository writes can run.
        Database.use(this.baseContext)

        // If the intent, its extras or the key is missing, the bag id is 0.
        val bagId = this.intent?.extras?.getInt("bagId", 0) ?: 0

        findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            finish()
        }

        findViewById<FloatingActionButton>(ViewIds.closeButton).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(ViewIds.allItemsList).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.allItemsList).layoutManager = LinearLayoutManager(this)

        // The job is kept so onDestroy can cancel it. Awaiting the Default async keeps the
        // adapter's query off the UI thread, while the view calls stay on Main.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            val adapter = async(Dispatchers.Default) { ItemsAdapter(bagId) }.await()

            findViewById<RecyclerView>(ViewIds.allItemsList).addItemDecoration(StickyHeaderDecoration(adapter))
            findViewById<RecyclerView>(ViewIds.allItemsList).adapter = adapter
        }
    }

    private var loadJob: Job? = null

    /**
     * Cancelling here stops a pending load from attaching an adapter after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }

    class ItemsAdapter(val bagId: Int) : RecyclerView.Adapter<ItemsAdapter.ItemViewHolder>(), StickyHeaderDecoration.HeaderCallbacks<ItemsAdapter.ItemViewHolder> {

        class ItemViewHolder(view: View) : CounterViewHolder(view) {

            override fun bind(viewData: ItemList.Item, selectedCallback: ((ItemList.Item) -> Unit)?) {
                super.bind(viewData, selectedCallback)
                itemView.findViewById<TextView>(ViewIds.itemTitle).text = viewData.title
            }
            
            fun showCategoryTitle(title: String) {
                itemView.findViewById<TextView>(ViewIds.categoryTitle).text = title
                firstBind = false
            }
        }

        // Every item grouped by category, with its count in this bag
        private val sections: ItemList = ItemList({}, {}, {}) {
            // When ItemList calls this last callback, every row is redrawn.
            this@ItemsAdapter.notifyDataSetChanged()
        }.also {
            // Each row holds the category id, item id, item name, category name and the item's
            // count in this bag. Rows are ordered by category priority, then by item name ignoring
            // case.
            it.loadItems { itemViewData ->

                val cursor = Database.query("select Items.category, Items.id, Items.name, Categories.name, (select count from BagItems where bag = $bagId and item = Items.id) as count from Items, Categories where Items.category = Categories.id order by Categories.priority, Items.name collate nocase")
                if (cursor.moveToFirst()) {
                    do {
                        // Note the column order: the category name is column 3 and the item name
                        // is column 2. The texts and the count are passed as lambdas, not as
                        // values.
                        itemViewData.add(cursor.getInt(0), cursor.getInt(1), { cursor.getString(3) }, { cursor.getString(2) }, { cursor.getInt(4) })
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
        }

        /**
         * This is the category whose title the sticky header shows now. bindCategoryHeader
         * compares against it.
         */
        private var selectedCategory: Int = 8

        override fun onCreateHeaderViewHolder(parent: ViewGroup): ItemViewHolder = inflateHolder(parent, R.layout.all_items_list_category)

        /**
         * typeCode is the layout id that getItemViewType returned, so it is inflated directly.
         */
        override fun onCreateViewHolder(parent: ViewGroup, typeCode: Int): ItemViewHolder = inflateHolder(parent, typeCode)

        override fun onBindViewHolder(viewHolder: ItemViewHolder, index: Int) {
            if (!sections.isValidIndex(index)) 
                return

            if (isCategoryPosition(index)) {
                // At a header position, the item's title holds the category name.
                viewHolder.showCategoryTitle(sections.getItem(index).title)
                return
            }

            // The selection callback saves the item's new count for this bag.
            viewHolder.bind(sections.getItem(index)) {
                Database.getRepositories().bags.setBagItemCount(bagId, it.id, it.count)
            }
        }

        override fun bindCategoryHeader(viewHolder: ItemViewHolder, index: Int) {
            if (!sections.isValidIndex(index)) 
                return

            // The title is set again only when the category changes or this holder has never shown
            // one. For example, scrolling within one category leaves the header text as it is.
            if (selectedCategory != sections.getItem(index).categoryId || viewHolder.firstBind) {
                selectedCategory = sections.getItem(index).categoryId
                viewHolder.showCategoryTitle(sections.titleOf(index))
            }
        }
        
        override fun isEmpty(): Boolean = sections.size == 0

        override fun getItemCount(): Int = sections.size

        override fun isCategoryPosition(index: Int): Boolean = sections.isHeaderAt(index)

        /**
         * Layout ids serve as view types, so onCreateViewHolder needs no lookup.
         */
        override fun getItemViewType(index: Int): Int {

            if (isCategoryPosition(index))
                return R.layout.all_items_list_category
            else
                return R.layout.bag_all_items_pickup_item
        }

        private fun inflateHolder(parent: ViewGroup, viewType: Int) : ItemViewHolder =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false).let { ItemViewHolder(it) }
    }
}

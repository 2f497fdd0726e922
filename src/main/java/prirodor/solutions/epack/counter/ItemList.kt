/*
 * Keeps a flat, ordered list in which each category header (id 0) is followed by its items. The
 * list is updated in place from a fresh pass over the data, and each change is reported through
 * position callbacks. loadItems gives the caller an ItemViewDataBuilder. Each add call moves a
 * position forward, syncs a header when the category changes and then syncs the item at that spot;
 * afterwards loadItems drops every entry past the last position reached. Header titles are also
 * kept in titles by category id for titleOf. A load that fills an empty list fires onDataSet
 * instead of one insert callback per row.
 */
package prirodor.solutions.epack.counter

class ItemList(val onItemInserted : (position: Int) -> Unit,
               val onItemRemoved : (position: Int) -> Unit,
               val onItemChanged : (position: Int) -> Unit,
               private val onDataSet : () -> Unit) {
    /**
     * equals compares all six fields, so an entry whose count or done state has changed is not
     * equal to its old copy.
     */
    class Item(val categoryId: Int,
               val id: Int,
               var title: String,
               var count: Int,
               var doneState: Int,
               var comment: String?) {
        fun isDone(): Boolean { return doneState != 0 }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is Item)
                return false

            return this.categoryId == other.categoryId && this.id == other.id &&
                    this.title == other.title && this.count == other.count &&
                    this.doneState == other.doneState && this.comment == other.comment
        }

        override fun hashCode(): Int {
            var result = (categoryId * 31 + id)
            result = result * 31 + title.hashCode()
            result = result * 31 + count
            result = result * 31 + doneState
            // Kotlin's hashCode on a nullable value gives 0 for null, so a null comment hashes
            // without throwing.
            result = result * 31 + comment.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(categoryId=$categoryId, id=$id, title=$title, " +
                    "count=$count, doneState=$doneState, comment=$comment)"
        }
    }

    private var sizeBeforeLoad : Int = 0
    private var sizeListener : ((size : Int) -> Unit)? = null
    /**
     * The indices into this list are the positions passed to the insert, remove and change
     * callbacks.
     */
    val items: MutableList<Item> = ArrayList(700)
    val titles: HashMap<Int, String> = HashMap(30)
    /**
     * Position of the last entry inserted by the latest load, or -1 when that load inserted none.
     */
    var selectedIndex: Int = -1

    fun setSizeListener(listener : ((size : Int) -> Unit)?) {
        sizeListener = listener
        // The new listener is called at once with the current size, not only after the next load.
        sizeListener?.invoke(size)
    }

    val size: Int get() { return items.size }
    fun getItem(index: Int): Item { return items[index] }

    /**
     * Matches on id alone and returns the first hit; since every header has id 0, findPosition(0)
     * returns the first header.
     */
    fun findPosition(id: Int): Int? {
        val lastIndex = size - 1
        if (lastIndex < 0)
            return null

        for (i in 0..lastIndex)
            if (items[i].id == id)
                return i

        return null
    }
    fun isHeaderAt(index: Int): Boolean {
        return isValidIndex(index) && items[index].id == 0
    }
    fun isItem(index: Int): Boolean {
        return isValidIndex(index) && items[index].id != 0
    }
    /**
     * Throws if no header for this category was ever inserted, because titles is filled only when
     * a header is inserted and is never cleared.
     */
    fun titleOf(index: Int): String { return titles[items[index].categoryId]!! }
    fun isValidIndex(index: Int) : Boolean {
        val lastIndex = size - 1

        return index in 0..lastIndex
    }

    fun loadItems(doLoadViewData : (data: ItemViewData) -> Unit) {
        // Saved before any change so that syncItem can tell a first load, whose appends go
        // unreported, from a refresh.
        sizeBeforeLoad = size
        selectedIndex = -1
        val modelCollector = ItemViewDataBuilder()
        doLoadViewData(modelCollector)

        // Removes from the end downward so that each reported index is the one that was actually
        // removed; for example, with size 5 and the builder stopping at 3, index 4 is removed
        // first, then index 3.
        var i = size - 1
        while (i >= modelCollector.position) {
            items.removeAt(i)
            onItemRemoved(i)

            i--
        }

        // Only a load that takes the list from empty to filled fires onDataSet, which covers the
        // appends that were not reported one by one.
        if (sizeBeforeLoad == 0 && size > 0)
            onDataSet()

        sizeListener?.invoke(size)
    }

    interface ItemViewData {
        fun add(categoryId: Int,
                id: Int, getCategoryTitle : () -> String, getItemTitle : () -> String,
                getCount: (() -> Int)? = null,
                getDoneState: (() -> Int)? = null,
                getComment: (() -> String?)? = null)
    }

    inner class ItemViewDataBuilder : ItemViewData {
        /**
         * Index where the entry from the next add must end up; after the load it equals the number
         * of entries kept.
         */
        var position: Int = 0
        /**
         * Null at the start of each load, because every load makes a new builder, so the first add
         * always syncs a header.
         */
        private var lastCategoryId: Int? = null

        fun insertItem(index: Int,
                       categoryId: Int, id: Int, title: String,
                       count: Int, doneState: Int, comment: String?) {
            if (id == 0)
                titles[categoryId] = title

            items.add(index,
                Item(categoryId, id, title, count, doneState, comment))
            selectedIndex = index
        }

        // Brings the entry at position in line with (categoryId, id): inserts it,
        // drops the stale entries in front of it, or updates it in place.
        private fun syncItem(position : Int, categoryId: Int, id: Int, onInsert: (index: Int) -> Unit, onUpdate: (index: Int) -> Boolean) {
            // An append at the end is reported only if the list held entries before this load.
            if (position == size) {
                onInsert(position)
                if (sizeBeforeLoad > 0 )
                    onItemInserted(position)
                return
            }

            // The search starts at position, so entries before it, which are already synced, are
            // never matched again.
            var itemIndex = size
            if (position < size)
                for (i in position until size)
                    if (items[i].categoryId == categoryId && items[i].id == id) {
                        itemIndex = i
                        break
                    }

            when {
                // The entry was not found further down, so it is new and is inserted before the
                // current entry; for example, [H, A, C] at position 2 with item B gives [H, A, B,
                // C].
                itemIndex >= size -> {
                    onInsert(position)
                    onItemInserted(position)
                }

                // The entry was found further down, so everything between position and it is gone
                // from the data; removes downward so indices stay valid, then updates the entry
                // itself, which now sits at position.
                itemIndex > position -> {
                    // Example: with [H, A, B, C] at position 1 and B requested, B is found at 2,
                    // so A at 1 is removed and B, now at 1, is updated.
                    for (i in itemIndex-1 downTo position) {
                        items.removeAt(i)
                        onItemRemoved(i)
                    }
                    if (onUpdate(position))
                        onItemChanged(position)
                }

                itemIndex == position ->
                    if (onUpdate(position))
                        onItemChanged(position)
            }
        }

        override fun add(categoryId: Int,
                         id: Int, getCategoryTitle : () -> String,
                         getItemTitle : () -> String, getCount: (() -> Int)?,
                         getDoneState: (() -> Int)?,
                         getComment: (() -> String?)?) {
            // A header is synced whenever the category differs from the previous add, so items of
            // one category given in separate runs each get a header of their own.
            if (lastCategoryId == null || lastCategoryId != categoryId) {
                lastCategoryId = categoryId

                // The header's update step always returns false, so a changed category title is
                // never applied to a header that already exists.
                syncItem(position, categoryId, 0, { index ->
                    insertItem(index, categoryId, 0, getCategoryTitle(), 0, 0, null) }, { false })
                position++
            }

            // A new item takes its count and done state from the getters, or 0 when a getter is
            // null. For an existing item only count and done state are compared and updated, never
            // the title or the comment.
            syncItem(position, categoryId, id, { index ->
                    insertItem(index, categoryId, id, getItemTitle(),
                        getCount?.invoke() ?: 0, getDoneState?.invoke() ?: 0, getComment?.invoke()) },
                { index ->
                    if ((getCount == null || items[index].count == getCount()) &&
                        (getDoneState == null || items[index].doneState == getDoneState())) {
                        false
                    }
                    else {
                        // Example: the stored count is 3 and getCount gives 5, so count becomes 5
                        // and returning true makes syncItem call onItemChanged.
                        if (getCount != null)
                            items[index].count = getCount()

                        if (getDoneState != null)
                            items[index].doneState = getDoneState()

                        true
                    }
                }
            )
            position++
        }

    }
 }

/*
 * Shows bags read from Database in a RecyclerView, followed by one extra footer row. loadBags
 * fills the shared bags list on construction and again on reload, which clears the list first and
 * then notifies the view. getItemViewType returns a layout resource id, which onCreateViewHolder
 * inflates directly, so any position past the last bag gets the bottom_list_item layout.
 * onBindViewHolder fills only bag rows with the mark color, title and done/total counts, and
 * getBagId maps a position back to a bag id, or null for the footer.
 */
package prirodor.solutions.epack.bags

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.Database

/**
 * Адаптер списка коробок
 */
class BagListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onCountChanged: ((Int) -> Unit)? = null

    val bags = ArrayList<Bag>(50)

    init {
        loadBags()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself a layout resource id from getItemViewType, so it can be inflated
        // as is.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BagViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BagViewHolder

        if (position < 0) {
            return
        }

        // The footer position equals bags.size, so it fails this test and is left exactly as
        // inflated.
        if (bags.lastIndex >= position) {
            val bag = bags[position]

            holder.itemView.findViewById<View>(ViewIds.mark).setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.context, if (bag.marked) R.color.accent else R.color.commonForeground))
            holder.itemView.findViewById<TextView>(ViewIds.title).text = bag.name

            // When every item is done, a check image replaces the done count: 3 of 3 shows the
            // image and the total "3", while an empty bag (0 of 0) hides the image and shows an
            // empty total.
            if (bag.doneCount == bag.totalCount) {
                holder.itemView.findViewById<ImageView>(ViewIds.bagCollected).visibility = if (bag.doneCount > 0) View.VISIBLE else View.INVISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.countDone).visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.countTotal).text = if (bag.totalCount > 0) bag.totalCount.toString() else ""
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.bagCollected).visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.countDone).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.countDone).text = bag.doneCount.toString()
                holder.itemView.findViewById<TextView>(ViewIds.countTotal).text = bag.totalCount.toString()
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra position is added for the footer row, so even an empty list still has one
        // item.
        return bags.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < 0 || bags.lastIndex < position) {
            R.layout.bottom_list_item
        }
        else {
            R.layout.bag_list_item
        }
    }

    /**
     * Получить ид коробки по ее позиции в списке
     */
    fun getBagId(position: Int): Int? {
        return when {
            // Negative positions and the footer position have no bag behind them, so null is
            // returned.
            position < 0 || bags.lastIndex < position -> null
            else -> bags[position].id
        }
    }

    /**
     * Перезагружает данные в адаптере
     */
    fun reload() {
        // Clearing before loading keeps rows from being duplicated, since loadBags only appends to
        // bags.
        bags.clear()
        loadBags()
        notifyDataSetChanged()
    }

    /**
     * Класс, описывающий сумку
     */
    data class Bag (
            val id: Int,
            var name: String,
            private var priority: Int,
            var doneCount: Int = 0,
            var totalCount: Int = 0,
            var marked : Boolean = false
    )

    /**
     * Вьюхолдер для коробки
     */
    class BagViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Заполняет список коробок данными из БД
     */
    private fun loadBags() {
        /**
         * Each row's doneCount and totalCount come from correlated subqueries over BagItems, and
         * rows arrive highest priority first, which sets the list order.
         */
        val cursor = Database.query("" +
                "select id, name, priority," +
                "(select count(*) from BagItems where bag = Bags.id and done <> 0) as doneCount," +
                "(select count(*) from BagItems where bag = Bags.id) as totalCount, " +
                "marked from Bags order by priority desc"
        )

        /**
         * moveToFirst returns false on an empty result, which leaves bags empty.
         */
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(0)
                val name = cursor.getString(1)
                val priority = cursor.getInt(2)
                val doneCount = cursor.getInt(3)
                val totalCount = cursor.getInt(4)
                // Any positive stored value counts as marked.
                val marked = (cursor.getInt(5) > 0)

                bags.add(Bag(id, name, priority, doneCount, totalCount, marked))
            }
            while (cursor.moveToNext())
        }
        cursor.close()
    }
}

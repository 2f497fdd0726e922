/*
 * Fills one bag row, or a category title row, from an ItemList.Item on top of the counter row's
 * binding. bind lets the base class set up the count first, withholding the increment callback for
 * category 18, then lays out title and comment, and finally paints the row as done or pending.
 * Rows are recycled, so each branch sets visibility, padding and colours both ways.
 */
package prirodor.solutions.epack.bags

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.R
import prirodor.solutions.epack.counter.CounterViewHolder
import prirodor.solutions.epack.counter.ItemList
import prirodor.solutions.epack.dpToPx

class BagItemViewHolder(view: View) : CounterViewHolder(view, 1) {

    /**
     * Clearing firstBind marks this holder as already showing a title, which the adapter's header
     * binding checks.
     */
    fun bindCategoryTitle(title: String) {
        itemView.findViewById<TextView>(ViewIds.categoryTitle).text = title
        firstBind = false
    }

    override fun bind(listItem: ItemList.Item, onIncrement: ((ItemList.Item) -> Unit)?) {
        // Passing null for category 18 leaves those rows without an increment action from the base
        // class.
        super.bind(listItem, if (listItem.categoryId == 18) null else onIncrement)

        itemView.findViewById<TextView>(ViewIds.itemTitle).text = listItem.title

        val comment = listItem.comment
        // With a non-blank comment outside category 18, the title is cut to one line with 30 dp
        // right padding; otherwise it gets two lines and no padding.
        if (listItem.categoryId != 18 && comment != null && !comment.isBlank()) {
            itemView.findViewById<TextView>(ViewIds.itemComment).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.itemComment).text = listItem.comment
            itemView.findViewById<TextView>(ViewIds.itemTitle).maxLines = 1
            itemView.findViewById<TextView>(ViewIds.itemTitle)
                .setPadding(0, 0, itemView.context.dpToPx(30), 0)
        } else {
            itemView.findViewById<TextView>(ViewIds.itemComment).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.itemTitle).maxLines = 2
            itemView.findViewById<TextView>(ViewIds.itemTitle).setPadding(0, 0, 0, 0)
        }

        if (listItem.isDone()) {
            val itemLayout = itemView.findViewById<RelativeLayout>(ViewIds.itemLayout)
            itemLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.c1))

            itemView.findViewById<View>(ViewIds.itemBackground).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.itemBackground).background =
                ContextCompat.getDrawable(
                    itemView.context,
                    when (listItem.id % 5) {
                        1 -> R.drawable.image_item_highlighted_2
                        2 -> R.drawable.image_item_highlighted_3
                        3 -> R.drawable.image_item_highlighted_4
                        4 -> R.drawable.image_item_highlighted_5
                        else -> R.drawable.image_item_highlighted_1
                    }
                )

            // Done rows drop their count click listeners so the count cannot change.
            itemView.findViewById<TextView>(ViewIds.itemCountIncrement).setOnClickListener(null)
            itemView.findViewById<TextView>(ViewIds.itemCountIncrement).isClickable = false
            itemView.findViewById<TextView>(ViewIds.itemCountDecrement).setOnClickListener(null)
            itemView.findViewById<View>(ViewIds.itemCountHighlight).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(ViewIds.itemCount)
                .setTextColor(ContextCompat.getColor(itemView.context, android.R.color.tab_indicator_text))
            itemView.findViewById<TextView>(ViewIds.itemComment)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.textCommentCrossedOut))
        } else {
            // Restores what a recycled done row may have set.
            itemView.findViewById<View>(ViewIds.itemBackground).visibility = View.INVISIBLE
            val itemLayout = itemView.findViewById<RelativeLayout>(ViewIds.itemLayout)
            itemLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.commonForeground))
            itemView.findViewById<TextView>(ViewIds.itemCount)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.commonForeground))
            itemView.findViewById<TextView>(ViewIds.itemComment)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.textComment))
        }
    }
}

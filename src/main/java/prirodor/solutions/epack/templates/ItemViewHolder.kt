package prirodor.solutions.epack.templates

import android.widget.TextView
import prirodor.solutions.epack.R
import prirodor.solutions.epack.counter.CounterViewHolder
import prirodor.solutions.epack.counter.ItemList
import prirodor.solutions.epack.dpToPx
import android.view.View

class ItemViewHolder(view: View) : CounterViewHolder(view, 1) {

    /**
     * Clearing firstBind means a later header bind on this holder is skipped when the category
     * matches the last one bound.
     */
    fun setCategoryTitle(title: String) {
        itemView.findViewById<TextView>(R.id.categoryTitle).text = title
        firstBind = false
    }

    // Items in category 18 (to do) get no click handler and no end padding
    override fun bind(viewData: ItemList.Item, onClick: ((ItemList.Item) -> Unit)?) {
        super.bind(viewData, if (viewData.categoryId == 18) null else onClick)
        itemView.findViewById<TextView>(R.id.itemTitle).text = viewData.title
        itemView.findViewById<TextView>(R.id.itemTitle).setPadding(
                itemView.findViewById<TextView>(R.id.itemTitle).paddingLeft,
                0,
                if (viewData.categoryId == 18) 0 else itemView.context.dpToPx(84), 0
        )
    }
}

/*
 * Turns a RecyclerView into a category chooser built on CategoryListAdapter. The selected row uses
 * a layout with two quick-select buttons and its own tap area, while every other row shows a plain
 * name. Tapping any row selects it, reports the picker through onClick and scrolls to that row;
 * the quick buttons select fixed category ids through selectAndScroll. The list counts as
 * collapsed only when its height is exactly itemHeight, and the layout manager blocks vertical
 * scrolling in that state. For this reason selectAndScroll and scrollToSelected pass itemHeight to
 * setHeight.
 */
package prirodor.solutions.epack.categories

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.R
import prirodor.solutions.epack.setHeight

class CategoryPicker(context: Context, val recyclerView: RecyclerView, onClick: (categoryPicker: CategoryPicker) -> Unit) {
    /**
     * Read once at construction; if the list is laid out at any other height, isCollapsed reports
     * it as expanded.
     */
    val itemHeight = context.resources.getDimensionPixelSize(R.dimen.quickAddToCategoryHeight)

    init {
        recyclerView.setLayoutManager(object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                // The list scrolls only while it is expanded; collapsed to one row it stays put.
                return !isCollapsed() && super.canScrollVertically()
            }
        })

        recyclerView.adapter = object : CategoryListAdapter() {
            private val quickToBuyClick = View.OnClickListener { selectAndScroll(22) }
            private val quickToDoClick = View.OnClickListener { selectAndScroll(18) }
            // Selects the row before calling onClick, so the callback already sees the new
            // selection through the adapter.
            private val categoryClick = View.OnClickListener { view ->
                val position = recyclerView.getChildAdapterPosition(view)
                selectPosition(position)
                onClick(this@CategoryPicker)
                recyclerView.scrollToPosition(position)
            }

            // Listeners are set again on every bind because a view holder can be reused for
            // another row. Each quick button shows its picked background only when the selected
            // row's category is the one that button selects.
            override fun bindCategory(viewHolder: ViewHolder, position: Int) {
                if (isSelected(position)) {
                    val view = viewHolder.itemView.findViewById<TextView>(ViewIds.categoryToAddName)
                    view.text = getTitle(position)
                    viewHolder.itemView.findViewById<View>(ViewIds.quickToBuy)
                            .setOnClickListener(quickToBuyClick)
                    viewHolder.itemView.findViewById<View>(ViewIds.quickToDo)
                            .setOnClickListener(quickToDoClick)
                    viewHolder.itemView.findViewById<LinearLayout>(ViewIds.categoryToAdd)
                            .setOnClickListener(categoryClick)

                    viewHolder.itemView.findViewById<View>(ViewIds.quickToBuy)
                            .background = ContextCompat.getDrawable(viewHolder.itemView.context,
                        if (getCategoryId(position) == 22)
                            R.mipmap.ic_category_to_buy_picked
                        else R.mipmap.ic_category_to_buy)

                    viewHolder.itemView.findViewById<View>(ViewIds.quickToDo)
                            .background = ContextCompat.getDrawable(viewHolder.itemView.context,
                        if (getCategoryId(position) == 18)
                            R.mipmap.ic_category_to_do_picked
                        else R.mipmap.ic_category_to_do)

                    return
                }

                val view = viewHolder.itemView.findViewById<TextView>(ViewIds.categoryName)
                view.text = getTitle(position)
                viewHolder.itemView.findViewById<LinearLayout>(ViewIds.categoryLayout)
                        .setOnClickListener(categoryClick)
            }

            // Returning a layout id here lets the inherited onCreateViewHolder inflate this
            // picker's own layout for the selected row, in place of the base adapter's.
            override fun getItemViewType(position: Int): Int {
                return if (isSelected(position))
                            R.layout.all_items_item_editor_category_to_add
                       else R.layout.all_items_item_editor_category
            }
        }
    }

    /**
     * The picker is collapsed when its height equals one item height.
     */
    fun isCollapsed() = recyclerView.height == itemHeight
    /**
     * Scrolls and sets the height only when the selection changes; choosing the category that is
     * already selected leaves the list as it is.
     */
    fun selectAndScroll(categoryId: Int) {
        (recyclerView.adapter as CategoryListAdapter).selectCategory(categoryId) { position ->
            recyclerView.scrollToPosition(position)
            recyclerView.setHeight(itemHeight)
        }
    }

    /**
     * Unlike selectAndScroll, this always sets the height and scrolls, even when the selection has
     * not changed.
     */
    fun scrollToSelected() {
        recyclerView.setHeight(itemHeight)
        recyclerView.scrollToPosition((recyclerView.adapter as CategoryListAdapter).selectedPosition)
    }
}

/*
 * Shows category rows read once from the database, sorted by name without regard to case and with
 * one predefinedId value left out, and keeps track of a single selected row. getItemViewType
 * returns a layout resource id, and onCreateViewHolder inflates that id directly, so the selected
 * row gets its own layout and bindCategory fills whichever name view that layout holds. Row
 * positions map to cursor rows, and every lookup moves the shared cursor first. selectCategory
 * finds a row by category id, and selectPosition swaps the selection and refreshes both rows.
 */
package prirodor.solutions.epack.categories

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.Database

open class CategoryListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Column 0 holds the id and column 1 the name; the getters below read the columns by these
     * indices.
     */
    private val cursor = Database.query("select id, name from Categories " +
            "where predefinedId <> 23 " +
            "order by name collate nocase")
    /**
     * -1 means no row is selected, because no adapter position equals it.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCategory(holder as ViewHolder, position)
    }

    override fun getItemCount(): Int {
        return cursor.count
    }

    override fun getItemId(position: Int): Long {
        // A position outside the cursor, such as -1 when nothing is selected, fails the move, so
        // the method returns -1.
        val id = if (cursor.moveToPosition(position)) cursor.getLong(0) else null
        return id ?: -1
    }

    open fun bindCategory(viewHolder: ViewHolder, position: Int) {
        if (isSelected(position)) {
            val view = viewHolder.itemView.findViewById<TextView>(ViewIds.selectedCategoryName)
            view.text = getTitle(position)
            return
        }

        val view = viewHolder.itemView.findViewById<TextView>(ViewIds.categoryName)
        view.text = getTitle(position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isSelected(position))
                    R.layout.all_items_item_editor_category_selected
               else R.layout.all_items_item_editor_category
    }

    protected fun isSelected(position: Int) = position == selectedPosition

    protected fun getTitle(position: Int): String? {
        if (cursor.moveToPosition(position))
            return cursor.getString(1)

        return null
    }

    protected fun getCategoryId(position: Int): Int? {
        if (cursor.moveToPosition(position))
            return cursor.getInt(0)

        return null
    }

    /**
     * With no selection this calls getItemId(-1), which returns -1.
     */
    fun getSelectedCategoryId() = getItemId(selectedPosition).toInt()

    fun selectCategory(categoryId : Int, selectedViewPosition : (position: Int) -> Unit) {
        var position : Int? = null

        // Scans the rows in order and stops at the first match; if no row has the id, position
        // stays null and the selection becomes -1.
        if (cursor.moveToFirst())
            do {
                if (cursor.getInt(0) == categoryId) {
                    position = cursor.position
                    break
                }
            } while (cursor.moveToNext())

        // The callback runs only when the selection actually changed, and it receives the new
        // position.
        if (selectPosition(position ?: -1)) {
            selectedViewPosition(selectedPosition)
        }
    }

    fun selectPosition(position: Int) : Boolean {
        if (position != selectedPosition) {
            // Both the old row and the new row are refreshed, so each one picks its layout again
            // through getItemViewType.
            notifyItemChanged(selectedPosition)
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            return true
        }

        return false
    }
}

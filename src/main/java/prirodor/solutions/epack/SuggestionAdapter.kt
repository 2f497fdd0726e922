/*
 * Binds rows of a database cursor to suggestion list items in a RecyclerView. Column 0 supplies
 * the title, column 1 the category, and column 3 an integer that the showItemAsUsed callback turns
 * into gray or normal styling. The caller assigns cursor and query directly and must notify the
 * adapter itself, since neither property setter refreshes the list. The first case-insensitive
 * match of query in the title is shown bold and underlined.
 */
package prirodor.solutions.epack

import android.database.Cursor
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * showItemAsUsed receives the row's column 3 integer; true selects the gray colors and background.
 */
class SuggestionAdapter(private val showItemAsUsed: (Int) -> Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Null means an empty list: getItemCount reports 0 and binding does nothing.
     */
    var cursor: Cursor? = null
    var query: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.suggestion_list_item, parent, false)
        return SuggestionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // List positions map one to one onto cursor rows; binding is skipped when there is no
        // cursor or moveToPosition fails.
        cursor?.let { cursor ->
            if (cursor.moveToPosition(position)) {

                val spannableTitle = SpannableStringBuilder(cursor.getString(0))
                // Example: query "an" in title "Banana" gives start 1, so characters 1 to 2 get
                // both spans; later matches stay plain.
                val start = spannableTitle.indexOf(query, 0, ignoreCase = true)

                // Highlight the part of the title that matches the current query
                if (start >= 0) {
                    spannableTitle.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        start + query.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableTitle.setSpan(
                        UnderlineSpan(),
                        start,
                        start + query.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // The view holder keeps no view references, so both text views are looked up on
                // every bind.
                val title = viewHolder.itemView.findViewById<TextView>(R.id.suggestionTitle)
                title.text = spannableTitle
                val category = viewHolder.itemView.findViewById<TextView>(R.id.suggestionCategory)
                category.text = cursor.getString(1)

                // Both branches set the title background, category text color and category
                // background, so a recycled view never keeps the colors of a previous row.
                if (showItemAsUsed(cursor.getInt(3))) {
                    title.setBackgroundColor(
                        ContextCompat.getColor(
                            viewHolder.itemView.context,
                            R.color.suggestionGray
                        )
                    )
                    category.setTextColor(
                        ContextCompat.getColor(
                            viewHolder.itemView.context,
                            R.color.suggestionGray
                        )
                    )
                    category.background = ContextCompat.getDrawable(
                        viewHolder.itemView.context,
                        R.drawable.suggestion_category_background_gray
                    )
                } else {
                    title.setBackgroundColor(
                        ContextCompat.getColor(
                            viewHolder.itemView.context,
                            R.color.suggestion
                        )
                    )
                    category.setTextColor(
                        ContextCompat.getColor(
                            viewHolder.itemView.context,
                            R.color.suggestion
                        )
                    )
                    category.background = ContextCompat.getDrawable(
                        viewHolder.itemView.context,
                        R.drawable.suggestion_category_background
                    )
                }
            }
        }
    }

    override fun getItemCount() = cursor?.count ?: 0
}

package prirodor.solutions.epack

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * List decoration that keeps a category header stuck on top of the list, showing the category of
 * the row under it; the next category's own header row pushes it up as it arrives.
 */
class StickyHeaderDecoration<VH : RecyclerView.ViewHolder>(private val callbacks: HeaderCallbacks<VH>) :
    RecyclerView.ItemDecoration() {

    /**
     * Implemented by the list's adapter: it creates and binds the sticky header like its own rows.
     */
    interface HeaderCallbacks<VH : RecyclerView.ViewHolder> {
        fun onCreateHeaderViewHolder(parent: ViewGroup): VH
        fun bindCategoryHeader(holder: VH, position: Int)
        fun isCategoryPosition(position: Int): Boolean
        fun isEmpty(): Boolean
    }

    /**
     * One holder, created on the first draw and rebound on every frame.
     */
    private var header: VH? = null

    /**
     * Height of the sticky header, known once it has been drawn (0 before).
     */
    var headerHeight: Int = 0
        private set

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (callbacks.isEmpty())
            return

        val top = parent.paddingTop
        // The first child whose bottom lies below the top padding, so a row scrolled partly out
        // still counts as the top row.
        val row = (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull { it.bottom > top }
            ?: return
        val position = parent.getChildAdapterPosition(row)
        // Nothing is drawn for a row without an adapter position, such as one being removed.
        if (position == RecyclerView.NO_POSITION)
            return

        val holder = header ?: callbacks.onCreateHeaderViewHolder(parent).also { header = it }
        // A category row on top is bound through its first item, which shares its category.
        callbacks.bindCategoryHeader(holder, if (callbacks.isCategoryPosition(position)) position + 1 else position)
        val view = holder.itemView
        // A fixed layout height is used exactly; wrap, match or missing params measure the header
        // unbounded.
        val height = view.layoutParams?.height ?: 0
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY),
            if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        headerHeight = view.measuredHeight

        // The next category's header row pushes the sticky one up once it reaches its bottom edge.
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            // Example: top 0, header 48, next category row at 30, so offset -18 and the header is
            // drawn 18 px higher.
            if (childPosition > position && callbacks.isCategoryPosition(childPosition) &&
                child.top < top + headerHeight) {
                offset = child.top - top - headerHeight
                break
            }
        }

        // save and restore keep this translation from reaching later drawing on the canvas.
        c.save()
        c.translate(parent.paddingLeft.toFloat(), (top + offset).toFloat())
        view.draw(c)
        c.restore()
    }
}

package prirodor.solutions.epack

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Turns gestures on list rows into callbacks. A long press calls onLongPress; a tap calls
 * callbacks.onUndo on a row marked for removal, onNameClick where isNamePosition holds, else
 * onClick; a horizontal swipe slides the row out and calls callbacks.onSwiped (never where
 * isNamePosition holds). A swiped row stays out until the adapter reports a change and the row is
 * not marked. Touches on clickable views inside a row, such as count buttons, are left to them.
 */
class ItemTouchController(
    private val recyclerView: RecyclerView,
    private val onLongPress: (Int) -> Unit,
    private val callbacks: ItemHandlers,
    private val onClick: (Int) -> Unit,
    private val onNameClick: (Int) -> Unit,
    private val isNamePosition: (Int) -> Boolean
) : RecyclerView.SimpleOnItemTouchListener() {

    /**
     * onSwiped marks a row for removal (or asks to remove it); isMarked and onUndo, when given,
     * let a tap on a marked row undo it.
     */
    class ItemHandlers(
        val onSwiped: (Int) -> Unit,
        val isMarked: (Int) -> Boolean = { false },
        val onUndo: (Int) -> Boolean = { false }
    )

    /**
     * Non-null only while a gesture on a row is being followed; null makes the rest of the gesture
     * pass through to the list and the row's own views.
     */
    private var row: View? = null
    private var position = RecyclerView.NO_POSITION
    /**
     * Holders, not positions, are kept, so a slid-out row can be found again after the adapter
     * shifts positions.
     */
    private val swiped = HashSet<RecyclerView.ViewHolder>()
    private var observedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * The long press reports the position taken on the last ACTION_DOWN.
     */
    private val tapDetector = TapGestureDetector(recyclerView.context, { onTap() }, { onLongPress(position) })

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = restoreRows()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = restoreRows()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = restoreRows()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = restoreRows()
    }

    init {
        recyclerView.addOnItemTouchListener(this)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Registered once per adapter, on the first press after it is set, since the
                // adapter can be null or replaced after construction.
                if (rv.adapter !== observedAdapter) {
                    observedAdapter = rv.adapter
                    rv.adapter?.registerAdapterDataObserver(dataObserver)
                }
                // Rows are found by their laid-out place, so a swiped-out row can still be tapped.
                row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull {
                    e.x >= it.left && e.x < it.right && e.y >= it.top && e.y < it.bottom
                }
                val view = row ?: return false
                // Made relative to the row, with its slide removed, so they match the frame its
                // children's left and top use.
                if (hasClickableChildAt(view, e.x - view.left - view.translationX, e.y - view.top)) {
                    row = null
                    return false
                }
                position = rv.getChildAdapterPosition(view)
                tapDetector.onTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                if (row == null)
                    return false
                tapDetector.onTouchEvent(e)
                // Decides only once the detector has given up on a tap and no long press fired: a
                // mostly horizontal drag is taken over, anything else is dropped.
                if (!tapDetector.tapPending && !tapDetector.longPressed) {
                    val dx = Math.abs(e.x - tapDetector.downX)
                    val dy = Math.abs(e.y - tapDetector.downY)
                    if (dx > dy && !isNamePosition(position) && !callbacks.isMarked(position)) {
                        // Keeps parents such as a drawer from taking the horizontal drag.
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                    // A vertical drag is the list's scroll.
                    row = null
                }
            }
            MotionEvent.ACTION_UP -> {
                if (row == null)
                    return false
                // An UP after a long press is consumed too, so it does not also reach the row as a
                // click.
                val handled = tapDetector.onTouchEvent(e) || tapDetector.longPressed
                row = null
                return handled
            }
            MotionEvent.ACTION_CANCEL -> {
                tapDetector.onTouchEvent(e)
                row = null
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val view = row ?: return
        when (e.actionMasked) {
            // The row follows the finger from where it went down, left or right.
            MotionEvent.ACTION_MOVE -> view.translationX = e.x - tapDetector.downX
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                row = null
                // A row dragged past a third of its width slides out; a shorter drag slides back.
                if (e.actionMasked == MotionEvent.ACTION_UP && Math.abs(view.translationX) > view.width / 3f) {
                    // Copied because position is overwritten by any press during the 150 ms slide.
                    val swipedPosition = position
                    swiped.add(rv.getChildViewHolder(view))
                    // Example: width 300, drag -120, beyond 100, so the row slides to -300.
                    view.animate().translationX(Math.signum(view.translationX) * view.width).setDuration(150)
                        .withEndAction { callbacks.onSwiped(swipedPosition) }
                } else {
                    view.animate().translationX(0f).setDuration(150)
                }
            }
        }
    }

    private fun onTap(): Boolean {
        if (callbacks.isMarked(position)) {
            if (callbacks.onUndo(position))
                restoreRows()
        } else if (isNamePosition(position)) {
            onNameClick(position)
        } else {
            onClick(position)
        }
        return true
    }

    // Puts back every swiped row that is no longer marked, by the position its holder last showed.
    private fun restoreRows() {
        val iterator = swiped.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            // Once a holder's row is gone from the adapter, adapterPosition is NO_POSITION and is
            // passed to isMarked as is.
            if (!callbacks.isMarked(holder.adapterPosition)) {
                // Cancelled first so a running slide-out cannot undo the reset when it ends.
                holder.itemView.animate().cancel()
                holder.itemView.translationX = 0f
                iterator.remove()
            }
        }
    }

    /**
     * x and y are relative to view and are shifted into each child's frame; any visible clickable
     * descendant under the point counts.
     */
    private fun hasClickableChildAt(view: View, x: Float, y: Float): Boolean {
        if (view !is ViewGroup)
            return false
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child.visibility == View.VISIBLE && x >= child.left && x < child.right &&
                y >= child.top && y < child.bottom &&
                (child.isClickable || hasClickableChildAt(child, x - child.left, y - child.top)))
                return true
        }
        return false
    }
}

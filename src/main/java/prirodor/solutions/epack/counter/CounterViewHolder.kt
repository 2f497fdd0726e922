/*
 * Runs the count controls of one list row: an increment button, a decrement button that slides in
 * from the right, and a count shown over a highlight that turns into an icon at the floor. bind
 * stores the item and change callback and lays the row out from the item's count. onClick then
 * changes that same item's count in place, reports it through the callback and animates the row
 * directly. With a floor of zero the decrement button stays shown while the count is above zero;
 * with any other floor it appears only after an increment and slides away three seconds after the
 * last tap.
 */
package prirodor.solutions.epack.counter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import prirodor.solutions.epack.R

/**
 * minCount is the floor that decrement stops at; whether it is zero also picks between the two row
 * styles set by the flags below.
 */
open class CounterViewHolder(view: View , private val minCount: Int = 0) : RecyclerView.ViewHolder(view), View.OnClickListener {
    /**
     * The item from the last bind; onClick changes its count field on this same object, so whoever
     * passed it in sees the new count.
     */
    private var viewData : ItemList.Item? = null
    /**
     * Called with the item after each count change; a null callback passed to bind makes the row
     * read-only.
     */
    private var onCountChanged : ((data : ItemList.Item) -> Unit)? = null
    /**
     * With a zero floor the floor icon is the increment icon; otherwise it is the one icon.
     */
    private val useIncrementIcon = minCount == 0
    /**
     * With a zero floor, decrement stays visible while the count is above the floor; otherwise it
     * is shown only for a while after a tap.
     */
    private val decrementEnabled = minCount == 0
    /**
     * Cleared at the end of each bind, so it is true only before the holder's first bind.
     */
    var firstBind = true

    // Hides the decrement button once its slide-out animation has finished
    class HideDecrementListener(private val holder: CounterViewHolder) : AnimatorListenerAdapter() {
        /**
         * Only visibility changes here; the slid-out offset stays until the next slide-in or bind
         * resets it.
         */
        override fun onAnimationEnd(animation: Animator) {
            holder.itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility = View.INVISIBLE
        }
    }

    /**
     * A reused holder may still show an earlier item, so every visibility, background and listener
     * is set again here. Example with floor 1: count 1 gives hidden number, hidden decrement and
     * the one icon; count 3 gives "3" over the count background, with decrement still hidden.
     */
    open fun bind(data : ItemList.Item, onCountChanged : ((data : ItemList.Item) -> Unit)?) {
        viewData = data
        this.onCountChanged = onCountChanged
        if (onCountChanged != null) {
            itemView.findViewById<TextView>(R.id.itemCountIncrement).setOnClickListener(this)
            // A slide left running from the holder's earlier row is stopped and its offset undone.
            itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().setListener(null).cancel()
            itemView.findViewById<TextView>(R.id.itemCountDecrement).translationX = 0f
            // Only a zero floor shows decrement at bind; with another floor it waits for an
            // increment tap.
            itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility = if (decrementEnabled && data.count > minCount) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.itemCountDecrement).setOnClickListener(this)
            itemView.findViewById<TextView>(R.id.itemCount).text = data.count.toString()
            // The highlight carries both the count background and the floor icon, so it is shown
            // whenever the row is editable.
            itemView.findViewById<View>(R.id.itemCountHighlight).visibility = View.VISIBLE
            if (data.count > minCount) {
                itemView.findViewById<TextView>(R.id.itemCount).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.itemCountHighlight).background = ContextCompat.getDrawable(itemView.context, R.drawable.item_count_background)
            } else {
                // At the floor the number is hidden and the icon alone stands for it.
                if (useIncrementIcon) {
                    itemView.findViewById<TextView>(R.id.itemCount).visibility = View.INVISIBLE
                    itemView.findViewById<View>(R.id.itemCountHighlight).background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_item_count_increment)
                } else {
                    itemView.findViewById<TextView>(R.id.itemCount).visibility = View.INVISIBLE
                    itemView.findViewById<View>(R.id.itemCountHighlight).background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_item_count_one)
                }
            }
        } else {
            // Without a callback both click listeners are removed, so onClick can no longer change
            // the count.
            itemView.findViewById<TextView>(R.id.itemCount).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.itemCountHighlight).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.itemCountIncrement).setOnClickListener(null)
            itemView.findViewById<TextView>(R.id.itemCountDecrement).setOnClickListener(null)
        }
        firstBind = false
    }

    /**
     * Tells the buttons apart by comparing against the views found in itemView; clicks from any
     * other view do nothing.
     */
    override fun onClick(v: View?) {
        if (v == itemView.findViewById<TextView>(R.id.itemCountIncrement)) {
            // Decrement is hidden: it is made visible one button width to the right of its place
            // and slides in over 200 ms.
            if (itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility == View.INVISIBLE) {
                itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.itemCountDecrement).clearAnimation()
                itemView.findViewById<TextView>(R.id.itemCountDecrement).translationX = itemView.findViewById<TextView>(R.id.itemCountDecrement).width.toFloat()
                itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().setStartDelay(0).translationX(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // After the slide-in, a nonzero floor starts the hide timer: wait 3000 ms,
                        // slide right by one width, then HideDecrementListener hides it.
                        if (!decrementEnabled) {
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().setListener(null)
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).clearAnimation()
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).translationX = 0f
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().translationX(itemView.findViewById<TextView>(R.id.itemCountDecrement).width.toFloat()).setStartDelay(3000).setDuration(200).setListener(HideDecrementListener(this@CounterViewHolder))
                        }
                    }
                })
            } else if (!decrementEnabled) {
                // Already visible with a nonzero floor: the pending slide-out is replaced by a new
                // one, so the 3-second wait restarts from this tap.
                itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().setListener(null)
                itemView.findViewById<TextView>(R.id.itemCountDecrement).clearAnimation()
                itemView.findViewById<TextView>(R.id.itemCountDecrement).translationX = 0f
                itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().translationX(itemView.findViewById<TextView>(R.id.itemCountDecrement).width.toFloat()).setStartDelay(3000).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility = View.INVISIBLE
                    }
                })
            } else {
                // A slide-out still running from the floor is stopped, so its end cannot hide the
                // new count.
                itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().setListener(null).cancel()
                itemView.findViewById<TextView>(R.id.itemCountDecrement).translationX = 0f
            }
            // The decrement animation above runs whether or not this tap changes the count; at 20
            // only the button moves.
            viewData?.let {
                // the count is capped at 20
                if (it.count < 20) {
                    // The count is changed before the callback runs, so the callback receives the
                    // updated item.
                    it.count++
                    onCountChanged?.invoke(it)
                    itemView.findViewById<TextView>(R.id.itemCount).text = it.count.toString()
                    // The number and count background are set here, replacing the floor icon when
                    // the count leaves the floor.
                    itemView.findViewById<TextView>(R.id.itemCount).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.itemCountHighlight).background = ContextCompat.getDrawable(itemView.context, R.drawable.item_count_background)
                }
            }
        } else if (v == itemView.findViewById<TextView>(R.id.itemCountDecrement)) {
            viewData?.let {
                // At or below the floor a decrement tap changes nothing.
                if (it.count > minCount) {
                    it.count--
                    onCountChanged?.invoke(it)
                    // Reaching the floor slides decrement out at once, and only when that 200 ms
                    // slide ends is the number swapped for the floor icon. Example, floor 0 and
                    // count 1: the count becomes 0, the callback runs, then the row shows the
                    // increment icon.
                    if (it.count == minCount) {
                        // The earlier listener and offset are dropped so the slide-out starts from
                        // the resting position with only this end handler attached.
                        itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().setListener(null)
                        itemView.findViewById<TextView>(R.id.itemCountDecrement).clearAnimation()
                        itemView.findViewById<TextView>(R.id.itemCountDecrement).translationX = 0f
                        itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().translationX(itemView.findViewById<TextView>(R.id.itemCountDecrement).width.toFloat()).setStartDelay(0).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility = View.INVISIBLE
                                itemView.findViewById<TextView>(R.id.itemCount).visibility = View.INVISIBLE
                                itemView.findViewById<View>(R.id.itemCountHighlight).background = ContextCompat.getDrawable(itemView.context, if (useIncrementIcon) R.drawable.ic_item_count_increment else R.drawable.ic_item_count_one)
                            }
                        })
                    } else {
                        // Above the floor the number is updated and stays shown.
                        itemView.findViewById<TextView>(R.id.itemCount).text = it.count.toString()
                        itemView.findViewById<TextView>(R.id.itemCount).visibility = View.VISIBLE
                        itemView.findViewById<View>(R.id.itemCountHighlight).background = ContextCompat.getDrawable(itemView.context, R.drawable.item_count_background)
                        // With a nonzero floor each decrement tap restarts the 3-second wait, so
                        // taps in quick succession keep the button on screen.
                        if (!decrementEnabled) {
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().setListener(null)
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).clearAnimation()
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).translationX = 0f
                            itemView.findViewById<TextView>(R.id.itemCountDecrement).animate().translationX(itemView.findViewById<TextView>(R.id.itemCountDecrement).width.toFloat()).setStartDelay(3000).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    itemView.findViewById<TextView>(R.id.itemCountDecrement).visibility = View.INVISIBLE
                                }
                            })
                        }
                    }
                }
            }
        }
    }
}

/*
 * Recognizes single taps, and long presses when a long-press callback is given, from a stream of
 * touch events. ACTION_DOWN saves a copy of the event and its position, then posts a delayed
 * message to a Handler on the constructing thread's looper. If that message fires before release,
 * the companion marks the gesture long-pressed and reports the saved down event. Moving past the
 * touch slop or a cancel drops both the pending tap and the message, and ACTION_UP calls onTap
 * only while the tap is still pending and no long press fired.
 */
package prirodor.solutions.epack

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.ViewConfiguration

class TapGestureDetector(
    context: Context,
    internal val onTap: (MotionEvent) -> Boolean,
    private val onLongPress: ((MotionEvent) -> Unit)? = null
) {

    companion object TapDetectorCompanion {
        // Marks the gesture as a long press and reports the initial down event
        internal fun triggerLongPress(detector: TapGestureDetector) {
            detector.longPressed = true
            // downEvent is a copy made with MotionEvent.obtain, so it stays usable after the
            // framework recycles the original event.
            detector.downEvent?.let {
                detector.onLongPress?.invoke(it)
            }

        }
    }

    internal var longPressed: Boolean = false
    /**
     * True from ACTION_DOWN until movement beyond the slop, a cancel, or the ACTION_UP that
     * consumes it.
     */
    internal var tapPending: Boolean = false
    internal var downEvent: MotionEvent? = null
    internal var lastEvent: MotionEvent? = null
    internal var downX: Float = 0f
    internal var downY: Float = 0f
    internal var lastX: Float = 0f
    internal var lastY: Float = 0f
    /**
     * Squared so the move check compares squared distances without a square root; a slop of 8 px
     * gives 64.
     */
    internal val touchSlopSquared =
        ViewConfiguration.get(context).scaledTouchSlop * ViewConfiguration.get(context).scaledTouchSlop
    internal val hasLongPressListener = onLongPress != null
    internal val longPressTimeout = ViewConfiguration.getLongPressTimeout()

    @SuppressLint("HandlerLeak")
    internal val longPressHandler = LongPressHandler()

    /**
     * Feeds one touch event. Returns what onTap returned when the event completes a tap, else
     * false; moving farther than the touch slop cancels both the tap and the pending long press.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The previous copy is recycled before a new one is taken, so at most one copy is
                // held.
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                downX = event.x
                downY = event.y
                longPressed = false
                tapPending = true
                // Clears any message left from an earlier gesture before a new one is scheduled.
                longPressHandler.removeMessages(1)
                if (hasLongPressListener)
                    longPressHandler.sendEmptyMessageDelayed(1, longPressTimeout.toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // Example: with touchSlopSquared 64, a move of dx 6 and dy 6 gives 72, which
                // exceeds 64 and cancels the tap.
                if (dx * dx + dy * dy > touchSlopSquared) {
                    tapPending = false
                    longPressHandler.removeMessages(1)
                }
            }
            MotionEvent.ACTION_UP -> {
                longPressHandler.removeMessages(1)
                // After a long press the release is swallowed and the method returns false.
                if (tapPending && !longPressed) {
                    tapPending = false
                    return onTap(event)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                longPressHandler.removeMessages(1)
                tapPending = false
            }
        }
        lastX = event.x
        lastY = event.y
        return false
    }

    /**
     * Handler() with no looper argument binds to the looper of the thread that builds the
     * detector; message 1 is the only one it acts on.
     */
    inner class LongPressHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> triggerLongPress(this@TapGestureDetector)
            }
        }

    }


}

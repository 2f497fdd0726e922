package prirodor.solutions.epack.templates

import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import prirodor.solutions.epack.R
import prirodor.solutions.epack.idleMain

/** The shown row of [position] in the list (scrolled to first). */
fun RecyclerView.row(position: Int): View {
    // Measure and layout run by hand because no frame pass lays out the list between the scroll
    // and the lookup.
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
    // first throws if the position was not laid out as a child.
    return (0 until childCount).map { getChildAt(it) }.first { getChildAdapterPosition(it) == position }
}

private fun RecyclerView.touch(action: Int, x: Float, y: Float) {
    // Down and event time 0, no meta state; the dispatch ignores real time.
    dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
}

/** A tap (or, held past the long-press timeout, a long press) on the left part of the row. */
fun RecyclerView.tapRow(position: Int, long: Boolean = false) {
    val row = row(position)
    val y = (row.top + row.bottom) / 2f
    touch(MotionEvent.ACTION_DOWN, 20f, y)
    // The extra 100 ms makes sure the long-press callback fires before the up.
    if (long) idleMain(ViewConfiguration.getLongPressTimeout() + 100L)
    touch(MotionEvent.ACTION_UP, 20f, y)
    idleMain(100)
}

/** Drags the row to the right past half its width and lets it slide out. */
fun RecyclerView.swipeRow(position: Int) {
    val row = row(position)
    val y = (row.top + row.bottom) / 2f
    touch(MotionEvent.ACTION_DOWN, 20f, y)
    // Moved in steps rather than one jump, ending at 0.7 of the width, past half.
    for (x in listOf(60f, 120f, width * 0.7f)) touch(MotionEvent.ACTION_MOVE, x, y)
    touch(MotionEvent.ACTION_UP, width * 0.7f, y)
    // 300 ms for the row to slide out.
    idleMain(300)
}

/**
 * The cast throws if the latest dialog is not an AlertDialog.
 */
fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

/** Types [text] into the open name dialog and returns whether its OK button is enabled. */
fun typeName(text: String): Boolean {
    val dialog = latestDialog()
    dialog.findViewById<EditText>(R.id.name).setText(text)
    // The OK button's enabled state reflects whether the typed name is accepted.
    return dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled
}

fun pressOk() {
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idleMain(100)
}

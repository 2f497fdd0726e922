/*
 * Extension helpers for views, dialogs and contexts. Size setters modify the view's existing
 * layout params and reassign them, the blink and typewriter effects drive alpha and text over
 * time, and the synthetic tap runs as a coroutine on the main dispatcher after a short delay.
 */
package prirodor.solutions.epack

import android.content.Context
import android.os.SystemClock
import android.support.v7.app.AlertDialog
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * The cast fails unless the view's layout params are MarginLayoutParams.
 */
fun View.getBottomWithMargin(): Int = this.bottom + (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

/**
 * BlinkInterpolator flips alpha between 1 and 0 at each half cycle; 30001 runs of 700 ms last
 * about 5.8 hours.
 */
fun View.startBlinking() {
    val animation = AlphaAnimation(1.0f, 0.0f).apply {
        duration = 700
        interpolator = BlinkInterpolator()
        repeatCount = 30000
        repeatMode = Animation.REVERSE
    }
    startAnimation(animation)
}

// Reveals the text one character at a time with a randomized pause between characters
suspend fun TextView.typeText(s: String, interval: Int = 80) {
    // The range includes s.length so the last step shows the whole string; each pause is interval
    // plus a random 0 to interval-1 ms, so 80 to 159 ms by default.
    for (i in 0..s.length) {
        text = s.subSequence(0, i)
        delay((interval + Random.nextLong(interval.toLong())).toLong())
    }
}

/**
 * Reassigning layoutParams makes the view request a new layout, which writing the field alone
 * would not.
 */
fun View.setHeight(height: Int) {
    val layoutParams = this.layoutParams
    layoutParams.height = height
    this.layoutParams = layoutParams
}

fun View.setWidth(width: Int) {
    val layoutParams = this.layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
}

/**
 * Dispatches a down then an up event 20 ms later on the main thread, with x taken from the view's
 * right property and y 0.
 */
fun View.simulateTap() {
    GlobalScope.launch(Dispatchers.Main) {
        delay(20)
        this@simulateTap.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                this@simulateTap.right.toFloat(),
                0f,
                0
            )
        )
        this@simulateTap.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                this@simulateTap.right.toFloat(),
                0f,
                0
            )
        )
    }
}

/**
 * Returns the InputMethodManager result, true when a keyboard was actually hidden.
 */
fun View.hideKeyboard(): Boolean {
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Evaluates to null when the dialog has no window yet; otherwise the window resizes for the
 * keyboard and asks for it to be shown.
 */
fun AlertDialog.setAdjustResize() =
    this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

fun Context.getDisplayMetrics(): DisplayMetrics {
    val metrics = DisplayMetrics()
    (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
    return metrics
}

/**
 * Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.625 gives 26.25 + 0.5, which
 * truncates to 26.
 */
fun Context.dpToPx(dp: Int) = (dp * this.getDisplayMetrics().density + 0.5f).toInt()

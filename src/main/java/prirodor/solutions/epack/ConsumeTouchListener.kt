/*
 * Consumes every touch event, so the attached view never handles touches itself.
 */
package prirodor.solutions.epack

import android.view.MotionEvent
import android.view.View

object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }
}

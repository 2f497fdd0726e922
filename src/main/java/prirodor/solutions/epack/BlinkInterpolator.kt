/*
 * Maps linear progress to a hard step: 0 up to the midpoint, then 1.
 */
package prirodor.solutions.epack

import android.view.animation.LinearInterpolator

class BlinkInterpolator : LinearInterpolator() {
    override fun getInterpolation(input: Float): Float {
        return if (input > 0.5f) {
            1f
        } else {
            0f
        }
    }
}

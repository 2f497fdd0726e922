/*
 * Animator listener that ignores every callback, including the overridden animation end.
 */
package prirodor.solutions.epack

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class EmptyAnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {}
}

/*
 * Hides the held view with INVISIBLE, which keeps its layout space, when an animation ends.
 */
package prirodor.solutions.epack

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEnd(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }
}

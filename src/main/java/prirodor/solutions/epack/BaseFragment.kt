package prirodor.solutions.epack

import android.support.v4.app.Fragment

/**
 * Base for the app's fragments; subclasses that don't override pageType report Bags.
 */
open class BaseFragment : Fragment() {
    open val pageType: PageType
        get() = PageType.Bags

    /**
     * Throws ClassCastException if the host returned by getActivity() is not a MainActivity.
     */
    val mainActivity: MainActivity
        get() = super.getActivity() as MainActivity
}

/*
 * Shows the FAQ page and makes its guide link and images open web pages whose addresses come from
 * string resources.
 */
package prirodor.solutions.epack

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds

class FaqFragment : BaseFragment() {
    override val pageType: PageType
        get() = PageType.Faq

    /**
     * The layout is inflated without attaching, since the fragment manager adds the returned view
     * to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.faq, group, /* attachToRoot = */ false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view is non-null here only because this runs after onCreateView() has returned the inflated layout.
        view!!.findViewById<ImageView>(ViewIds.assistantGuideLink).setOnClickListener {
            // The URI is handed to whatever app handles ACTION_VIEW; if none is installed,
            // startActivity throws ActivityNotFoundException.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_assistant_guide))))
        }

        // The backup guide text and its image open the same page, so either one can be tapped.
        view!!.findViewById<TextView>(ViewIds.backupGuideLink).setOnClickListener {
            startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_google_backup_guide))))
        }

        view!!.findViewById<ImageView>(ViewIds.backupGuideImage).setOnClickListener {
            startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_google_backup_guide))))
        }
    }
}

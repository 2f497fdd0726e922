/*
 * Shows the name of the bag in the intent's bagId extra as the title, and the back and close
 * buttons both finish the activity. Database.use comes first because the name is read
 * synchronously on the main thread, and missing extras give bag id 0.
 */
package prirodor.solutions.epack.bags

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.Database

class TemplatesSelectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.templates_selection_activity)
        Database.use(this.baseContext)
        findViewById<TextView>(ViewIds.templatesTitle).let {
            it.text = Database.getRepositories().getBagQueries().getBagName(this.intent?.extras?.getInt("bagId", 0) ?: 0)
        }
        findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(ViewIds.closeButton)
                .setOnClickListener {
                    finish()
                }
    }
}

package prirodor.solutions.epack.assistant

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.Database

class AssistantActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the shared helper before any repository call, including those of the fragment the
        // layout inflates; without it getDatabase fails with an error.
        Database.use(baseContext)
        setContentView(R.layout.assistant_activity)

        val assistantTitle = findViewById<TextView>(AppResourceIds.ViewIds.assistantTitle)
        // A missing intent, extras or key all fall back to bag id 0.
        val bagId = intent?.extras?.getInt("bagId", 0) ?: 0
        assistantTitle.text = Database.getRepositories().getBagQueries().getBagName(bagId)

        // Обработка кнопки "Назад"
        findViewById<ImageView>(AppResourceIds.ViewIds.assistantBack).setOnClickListener {
            // Back and close both just end the activity; the caller sees no result.
            finish()
        }

        // Обработка кнопки "Закрыть"
        findViewById<ImageView>(AppResourceIds.ViewIds.assistantClose).setOnClickListener {
            finish()
        }
    }
}

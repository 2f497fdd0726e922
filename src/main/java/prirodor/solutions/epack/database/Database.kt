/*
 * Holds one process-wide SQLite helper and serves as the entry point to the data layer. use must
 * run with a Context before getDatabase, query or any repository call, because each of these fails
 * with an error otherwise. The getters return the singleton query, create, delete and validation
 * objects.
 */
package prirodor.solutions.epack.database

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

@SuppressLint("StaticFieldLeak")
object Database {
    private var helper: DatabaseHelper? = null
    fun use(context: Context): Database {
        // Later calls keep the first helper, so a different Context passed afterwards is ignored.
        if (helper == null) {
            helper = DatabaseHelper(context)
        }
        return this
    }

    fun getDatabase(): SQLiteDatabase =
            (helper
                    ?: error("Initialize database first. Call Database.use(Context)"))
                    .writableDatabase

    /**
     * Passes null as the args, so the SQL must contain no ? placeholders.
     */
    fun query(query: String): Cursor = query(query, null)

    fun query(query: String, args: Array<String>?): Cursor {
        return getDatabase().rawQuery(query, args)
    }

    fun getRepositories(): Repositories {
        return Repositories
    }

    fun getCreator(): Creator {
        return Creator
    }

    fun getDeleter(): Deleter {
        return Deleter
    }

    fun getValidators(): Validators {
        return Validators
    }


}

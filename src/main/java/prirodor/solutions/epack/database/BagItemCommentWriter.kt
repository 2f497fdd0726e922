/*
 * Fills the comment column of a ContentValues row, storing null instead of an empty or blank
 * comment.
 */
package prirodor.solutions.epack.database

import android.content.ContentValues

internal class BagItemCommentWriter(val comment: String?) : (ContentValues) -> Unit {
    override operator fun invoke(contentValues: ContentValues) {
        contentValues.put(
            "comment",
            if (comment.isNullOrBlank()) null else comment
        )
    }
}

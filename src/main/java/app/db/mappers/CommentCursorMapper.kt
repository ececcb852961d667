/*
 * Reads one comment from the cursor's current row into an ApiComment, looking up each column by
 * name. It builds an author only when an author id is stored.
 */
package app.db.mappers

import android.database.Cursor
import app.db.CursorReader
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiUser

/** The comment of the cursor's current row. */
object CommentCursorMapper {
    @JvmStatic
    fun fromCursor(cursor: Cursor): ApiComment {
        // A null author id gives a null author, even when a full name is stored for the row.
        val authorId = CursorReader.getString(cursor, "comment_author_id")
        // The liked flag is true for any non-zero stored value; for example, 1 and 2 both read as
        // liked.
        return ApiComment(
            CursorReader.getString(cursor, "comment_id"),
            CursorReader.getString(cursor, "comment_content_id"),
            authorId?.let { ApiUser(it, CursorReader.getString(cursor, "comment_author_full_name")) },
            CursorReader.getString(cursor, "comment_text"),
            CursorReader.getInt(cursor, "comment_likes_count", 0),
            CursorReader.getInt(cursor, "comment_is_liked", 0) != 0,
        )
    }
}

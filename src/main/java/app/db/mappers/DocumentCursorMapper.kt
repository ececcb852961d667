package app.db.mappers

import android.database.Cursor
import app.db.CursorReader
import com.calvinor.android.http.model.ApiLocalizedDocument
import localization.LocalizedString

/** The document of a comment in the cursor's current row: its id, and its name and description as one text. */
object DocumentCursorMapper {
    @JvmStatic
    fun fromCursor(cursor: Cursor): ApiLocalizedDocument = ApiLocalizedDocument(
        id = CursorReader.getString(cursor, "comment_document_id").orEmpty(),
        uuid = null,
        createdAt = null,
        description = CursorReader.getString(cursor, "comment_document_description")?.let { LocalizedString(mapOf("" to it)) },
        docPath = null,
        files = null,
        croppedFiles = null,
        name = CursorReader.getString(cursor, "comment_document_name")?.let { LocalizedString(mapOf("" to it)) },
        provider = null,
        updatedAt = null,
    )
}

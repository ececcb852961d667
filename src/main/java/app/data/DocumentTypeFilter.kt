package app.data

import android.database.Cursor
import app.db.CursorIterable

/** Keeps the rows of a comment's documents of one type, primary (its files) or secondary. */
enum class DocumentTypeFilter : CursorIterable.Filter {
    PRIMARY,
    SECONDARY;

    override fun accept(cursor: Cursor, column: Int) = column >= 0 && cursor.getString(column) == name
}

package app.db.filters

import app.db.CursorIterable

/** Keeps the rows with a value in the column. */
object NonNullFilter : CursorIterable.Filter {
    override fun accept(cursor: android.database.Cursor, column: Int) = column >= 0 && !cursor.isNull(column)
}

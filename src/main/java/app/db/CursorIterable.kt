package app.db

import android.database.Cursor

/**
 * The rows of a cursor that pass every filter on their column; iterating moves the cursor to
 * each row in turn.
 */
class CursorIterable private constructor(
    private val cursor: Cursor,
    private val filters: List<Pair<Int, Filter>>,
) : Iterable<Cursor> {

    /** Whether a row's value in a column is one to keep. */
    fun interface Filter {
        fun accept(cursor: Cursor, column: Int): Boolean
    }

    fun where(column: Int, filter: Filter) = CursorIterable(cursor, filters + (column to filter))

    /** Each row kept, read by [mapper]. */
    fun <T> map(mapper: (Cursor) -> T): List<T> = iterator().asSequence().map(mapper).toList()

    override fun iterator(): Iterator<Cursor> = (0 until cursor.count).asSequence()
        .filter { position -> cursor.moveToPosition(position) && filters.all { (column, filter) -> filter.accept(cursor, column) } }
        .map { cursor }
        .iterator()

    companion object {
        @JvmStatic
        fun of(cursor: Cursor) = CursorIterable(cursor, emptyList())
    }
}
